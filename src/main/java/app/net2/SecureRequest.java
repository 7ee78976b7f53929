/*
 * Marker subtype of TypedRequest that adds no methods.
 */
package app.net2;

public interface SecureRequest<T> extends TypedRequest<T> {}
