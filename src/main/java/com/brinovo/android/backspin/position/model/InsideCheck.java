/*
 * Immutable pair produced by the zone-dwell check: whether a zone was seen on enough steps and how
 * many steps counted. Equality and hashing use both fields, so (true, 3) hashes to 1 * 31 + 3 = 34
 * and equals any other (true, 3).
 */
package com.brinovo.android.backspin.position.model;

final class InsideCheck {
   private boolean longEnoughInside;
   private int insideCount;

   public InsideCheck(boolean longEnoughInside, int insideCount) {
      this.longEnoughInside = longEnoughInside;
      this.insideCount = insideCount;
   }

   public final boolean isLongEnoughInside() {
      return longEnoughInside;
   }

   public final int getInsideCount() {
      return insideCount;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof InsideCheck) {
            InsideCheck check = (InsideCheck)other;
            if (longEnoughInside == check.longEnoughInside && insideCount == check.insideCount) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      int hash = longEnoughInside ? 1 : 0;
      return hash * 31 + insideCount;
   }

   public String toString() {
      return "LongEnoughInside(longEnoughInside=" + longEnoughInside + ", insideCount=" + insideCount + ")";
   }
}
