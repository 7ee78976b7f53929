/*
 * Rewrites an auth key into the form DataConfig stores. It keeps the text before "basic", trims it
 * and cuts trailing "=" parts as StringUtil splits them, then wraps the result as "Basic " plus
 * that text plus "==".
 */
package com.brinovo.android.backspin.common.config;

import com.brinovo.android.backspin.common.utils.StringUtil;

public final class DataConfigKt {
   public static final String formatAuthKey(String authKey) {
      return normalizeBasicAuth(authKey);
   }

   private static final String normalizeBasicAuth(String authKey) {
      CharSequence truncated = StringUtil.splitAtFirst(authKey, "basic").before;
      // strip characters up to and including the space from both ends
      int end = truncated.length() - 1;
      int start = 0;
      boolean startFound = false;
      while (start <= end) {
         // The flag moves the check from the front index to the back index. The loop stops once
         // both ends hold a non-blank character. An all-blank input ends with start past end,
         // which leaves an empty slice.
         boolean blank = truncated.charAt(!startFound ? start : end) <= ' ';
         if (!startFound) {
            if (!blank) {
               startFound = true;
            } else {
               start++;
            }
         } else {
            if (!blank) {
               break;
            }
            end--;
         }
      }
      String stripped = StringUtil.splitAtLast(StringUtil.splitAtLast(truncated.subSequence(start, end + 1).toString(), "=").before, "=").before;
      return "Basic " + stripped + "==";
   }
}
