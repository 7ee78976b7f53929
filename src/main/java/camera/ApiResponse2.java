/*
 * Holds a response body and status code; it counts as successful only when the status is 200 and
 * the body is non-null.
 */
package camera;

final class ApiResponse2 {
   public final String body;
   private final int statusCode;

   ApiResponse2(String body, int statusCode) {
      this.statusCode = statusCode;
      this.body = body;
   }

   final boolean isSuccessful() {
      return this.statusCode == 200 && this.body != null;
   }
}
