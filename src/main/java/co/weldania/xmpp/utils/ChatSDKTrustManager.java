/*
 * Delegates every X.509 trust check to the platform's default trust manager, which is resolved
 * once per instance. Certificate failures come back as unchecked IllegalStateException rather than
 * CertificateException.
 */
package co.weldania.xmpp.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChatSDKTrustManager implements X509TrustManager
{
    /**
     * Resolved when the object is constructed, so construction itself throws IllegalStateException
     * if no default X509TrustManager can be obtained.
     */
    private final X509TrustManager platformTrustManager = defaultTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // Wrapping keeps the overridden signature free of a checked exception; the original
            // CertificateException stays as the cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            platformTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used and any others are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
