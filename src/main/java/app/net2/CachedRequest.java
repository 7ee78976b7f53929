/*
 * Marker interface: a request factory tagged as cached, adding no methods.
 */
package app.net2;

public interface CachedRequest<T> extends RequestFactory<T> {}
