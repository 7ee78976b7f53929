/*
 * Lists two decode format choices and names PREFER_ARGB_8888 as DEFAULT.
 */
package app.options;

public enum DecodeFormat {
  PREFER_ARGB_8888,
  PREFER_RGB_565;

  public static final app.options.DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
