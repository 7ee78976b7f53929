/*
 * Marker subtype of RequestFactory for typed requests, adding no methods.
 */
package app.net2;

public interface TypedRequest<T> extends RequestFactory<T> {}
