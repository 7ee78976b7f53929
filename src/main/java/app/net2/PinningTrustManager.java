/*
 * Validates a server chain first against every trust manager of the platform's default store, then
 * compares the leaf certificate's public key, as a hex string, with configured values. It works in
 * one of two modes: a set of accepted key strings, chosen by the no-argument constructor, or a map
 * from hostname to key string, chosen by the other constructor and by addPin. The request URL is
 * read from LenientHttpStack's per-thread slot, for logging only.
 */
package app.net2;

import com.accenture.base.util.Logger2;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the server chain against the system trust store and then pins the
 * public key of the leaf certificate per hostname.
 */
public final class PinningTrustManager implements X509TrustManager {

    /**
     * Maps each hostname to its expected key string; hosts absent from the map are not pinned.
     */
    private HashMap<String, String> pinnedHosts = new HashMap<>();
    private HashSet<String> pinnedHashes = new HashSet<>();
    private boolean publicKeyPinning = false;

    public PinningTrustManager() {
        publicKeyPinning = true;
    }

    public PinningTrustManager(String hostname, String publicKeyHash) {
        publicKeyPinning = false;
        pinnedHosts.put(hostname, publicKeyHash);
    }

    public PinningTrustManager addPin(String hostname, String publicKeyHash) {
        publicKeyPinning = false;
        pinnedHosts.put(hostname, publicKeyHash);
        return this;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // Null unless LenientHttpStack has executed a request on this thread.
        String url = LenientHttpStack.getCurrentUrl();
        Logger2.warnWithTag("PINNING TRUST MANAGER", "Url -> " + url);

        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Validate the default OS store.
        try {
            TrustManagerFactory trustService =
                    TrustManagerFactory.getInstance("X509");

            // null selects the platform's default trust store
            trustService.init((KeyStore) null);
            for ( TrustManager trustManager: trustService.getTrustManagers() ) {
                // check certificate using system trust manager
                ((X509TrustManager)trustManager)
                        .checkServerTrusted(chain, authType);
            }

        } catch (Exception e) {
            // Any failure, including a rejection by the system store, surfaces as a
            // CertificateException carrying the original exception's string form.
            throw new CertificateException(e.toString());
        }

        PublicKey key = chain[0].getPublicKey();
        // Signum 1 reads the encoded key bytes as unsigned, so the hex has no sign and no leading
        // zeros; for example, bytes 30 0A give "300a".
        String encoded = new BigInteger(1 /* positive */, key.getEncoded()).toString(16);

        if (publicKeyPinning) {
            if (!pinnedHashes.contains(encoded)) {
                throw new CertificateException("Not trusted");
            }
            return;
        }

        // Each entry is a two-element list of type code and value. The value's string form is
        // looked up exactly, so a mismatch for any listed name rejects the chain, while names with
        // no pin are accepted.
        Collection<?> list = chain[0].getSubjectAlternativeNames();
        for (Object entry : list) if (entry instanceof List) {
            List<?> altName = (List<?>) entry;
            if (altName.size() == 2) {
                String hostname = altName.get(1).toString();
                Logger2.warnWithTag("PINNING TRUST MANAGER", "Hostname -> " + hostname);
                String pinnedPublicKeyHash = pinnedHosts.get(hostname);
                if (pinnedPublicKeyHash != null && !pinnedPublicKeyHash.equals(encoded)) {
                    throw new CertificateException("Not trusted");
                }
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
