package app.options;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * An {@link IOException} that carries an http status code, or -1 when none is known.
 */
public final class HttpException extends IOException {
  private final int statusCode;

  public HttpException(int statusCode) {
    // The message embeds the code, for example "Http request failed with status code: 404".
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public HttpException(String message) {
    // -1 stands for an unknown status code.
    this(message, -1 /*statusCode*/);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null /*cause*/);
  }

  public HttpException(String message, int statusCode, @Nullable Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }

  /** Returns the http status code, or -1 when none is known. */
  public int getStatusCode() {
    return statusCode;
  }
}
