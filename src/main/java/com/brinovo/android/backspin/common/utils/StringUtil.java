/*
 * Static string helpers: null and blank checks, uppercase hex encoding with SHA-1 built on it,
 * case-insensitive splitting into a Truncated pair, padding, and a key-value Builder whose
 * toString joins its map entries.
 */
package com.brinovo.android.backspin.common.utils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility for strings.
 */
public class StringUtil {
	protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * True for null and for the empty string.
	 */
	public static boolean isEmpty(String string) {
		return string == null || string.isEmpty();
	}

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF turns
	 * negative bytes positive, so -1 gives v = 255 and "FF".
	 */
	public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = HEX_DIGITS[v >>> 4];
	        hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	/**
	 * Returns 0 for an empty list.
	 */
	public static int maxLength(List<String> keys) {
		int length = 0;
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).length() > length) {
				length = keys.get(i).length();
			}
		}
		return length;
	}

	/**
	 * Adds one space per repetition, alternating right and left: "ab" with 3 gives "ab ", then "
	 * ab ", then " ab  ".
	 */
	public static String padAlternating(String string, int repetitions) {
		for (int i = 0; i < repetitions; i++) {
			string = i % 2 == 0 ? string + " " : " " + string;
		}
		return string;
	}

	public static Truncated splitAtLast(String input, String key) {
		return splitAtLastOpts(input,key,false);
	}

	/**
	 * Uses the last case-insensitive match. includeKey puts the key in before, otherwise it goes
	 * in after. Without a match, before is the whole input and after is empty.
	 */
	public static Truncated splitAtLastOpts(String input, String key, boolean includeKey) {
		String before = input;
		String after = "";
		String lowerKey = key.toLowerCase();
		String inputLower = input.toLowerCase();
		int index = inputLower.lastIndexOf(lowerKey);
		if (index >= 0) {
			int cutPoint = includeKey ? index + key.length() : index;
			before = input.substring(0, cutPoint);
			after = input.substring(cutPoint);
		}
		return new Truncated(before, after);
	}

	public static Truncated splitAtFirst(String input, String key) {
		return splitAtFirstOpts(input,key,false);
    }

	/**
	 * For "Name: Bob" and ": " the cut falls at 6, returning before = "Bob" and after = "Name: ".
	 * With excludeKey the cut is at the key's start instead. Without a match, before holds the
	 * input.
	 */
	public static Truncated splitAtFirstOpts(String input, String key, boolean excludeKey) {
		String before = "";
		String after = input;
		String lowerKey = key.toLowerCase();
        String inputLower = input.toLowerCase();
		int index = inputLower.indexOf(lowerKey);
		if (index >= 0) {
            int cutPoint = excludeKey ? index : index + key.length();
			before = input.substring(0, cutPoint);
			after = input.substring(cutPoint);
		}
		// the remaining part comes first, the cut-off prefix second
		return new Truncated(after, before);
    }

	/**
	 * 	Wrapper class for the two parts of a split string.
	 */
	public static class Truncated {
		
		public final String before, after;
		
		public Truncated(String before, String after) {
			this.before = before;
			this.after = after;
		}

	}

	/**
	 *	Builder pattern to create string in format:
	 *  <k,v><seperator><k,v>
	 *
	 */
	public static class Builder {
		
		/**
		 * Because this is a HashMap, toString lists the entries in no guaranteed order.
		 */
		private Map<String, Object> entires;
		private String separator;
		private String keyValueSeparator;
		
		public Builder() {
			entires = new HashMap<>();
			separator = ", ";
			keyValueSeparator = ": ";
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			
			Iterator<Map.Entry<String,Object>> iterator = entires.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String,Object> entry = iterator.next();
				
				builder.append(entry.getKey());
				builder.append(keyValueSeparator);
				builder.append(entry.getValue());
				
				// Appends the separator only when another entry follows, so there is no trailing
				// separator.
				if (iterator.hasNext()) {
					builder.append(separator);
				}
			}
			
			return builder.toString();
		}
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Any exception, including a null message, is printed and null is returned.
	 */
	public static String sha1Hex(String message) {
		String digest = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("SHA-1");
			byte[] bytes = message.getBytes("UTF-8");
			digester.update(bytes, 0, bytes.length);
			bytes = digester.digest();
			digest = StringUtil.toHex(bytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return digest;
	}
}
