/*
 * Wraps an SSLSocketFactory so that every socket it creates is limited to TLSv1.2, and installs
 * such a factory into an OkHttp builder on Android API 21 and lower. enableTls12 builds a TLSv1.2
 * SSLContext through createTls12Context, wraps that context's socket factory and sets it on the
 * builder. Each createSocket overload delegates and then passes the result through
 * enableProtocols, while cipher suite queries go straight to the delegate.
 */
package com.brinovo.android.backspin.common.network;

import android.os.Build;

import com.brinovo.android.backspin.common.log.Logger;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Enables TLS v1.2 when creating SSLSockets.
 *
 * @see SSLSocketFactory
 */
public class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * A shared single-element array; passing it to setEnabledProtocols disables every other
     * protocol version on the socket.
     */
    private static final String[] enabledProtocols = new String[] { "TLSv1.2" };

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(final SSLSocketFactory base) {
        this.delegate = base;
    }

    /**
     * Creates and returns an SSL context to support TLS v1.2.
     *
     * @return SSL context; null if not constructed
     */
    public static SSLContext createTls12Context() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and random source.
            // Any failure is logged and turns into a null return.
            sslContext.init(null, null, null);
            return sslContext;
        } catch (final Exception exc) {
            Logger.Network.e("Error while trying to enforce TLS v1.2", exc);
        }
        return null;
    }

    /**
     * Enables listed protocols (TLSv1.2).
     *
     * @return provided http client builder; null if the socket factory could not be set
     */
    public static OkHttpClient.Builder enableTls12(final OkHttpClient.Builder client) {
        // Newer API levels get the builder back unchanged, and so does a null context here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            final SSLContext sslContext = createTls12Context();

            if (sslContext != null) {
                try {
                    client.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));
                } catch (final Exception exception) {
                    Logger.Network.e("Error while trying to enforce TLS v1.2", exception);
                    // A null return signals failure, so callers must check it before building the
                    // client.
                    return null;
                }
            }
        }

        return client;
    }

    private Socket enableProtocols(final Socket socket) {
        // Sockets that are not SSLSockets are returned without changes.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }

        return socket;
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; the protocol restriction applies to the new
        // wrapping socket.
        return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
