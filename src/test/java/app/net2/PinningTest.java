/*
 * Checks that a PinningTrustManager, filled from the bundled certificate assets by
 * Configuration.populatePinning, accepts the bundled certificate and refuses a newly generated
 * self-signed one for the same host. Both certificates are first written to a temporary PKCS12
 * file and set as the JVM's trust store through system properties, so the platform accepts either
 * one and only the pin can tell them apart. The After method clears those properties so later
 * tests get the default store back.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.accenture.msc.model.config.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Job 38, certificate pinning with the certificates bundled in assets/certificate: a server showing the pinned key
 * for its host is accepted, one showing another key for that host is refused even when the platform trusts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PinningTest {

    /**
     * The generated certificate uses this name for both its CN and its DNS SAN, so it claims the
     * same host as the pinned one.
     */
    private static final String HOST = "valretia.shipline.example";

    @After
    public void forgetTrustStore() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void acceptsThePinnedKeyAndRefusesAnother() throws Exception {
        PinningTrustManager pins = new PinningTrustManager();
        // Must run before the checks below, since the trust manager starts empty.
        Configuration.populatePinning(pins, null);

        X509Certificate pinned;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("certificate/valretia_certificate.cer")) {
            pinned = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        X509Certificate other = newCertificate(HOST);
        // Trusting both certificates means the refusal of other cannot come from the platform
        // chain check.
        trustOnPlatform(pinned, other);

        // Passes only if no exception is thrown.
        pins.checkServerTrusted(new X509Certificate[] {pinned}, "RSA");
        try {
            pins.checkServerTrusted(new X509Certificate[] {other}, "RSA");
            fail("another key for " + HOST + " was accepted");
        } catch (CertificateException e) {
            // The exact message is compared, so a refusal raised elsewhere with different wording
            // fails the test.
            assertEquals("Not trusted", e.getMessage());
        }
    }

    /** A fresh self-signed certificate for the host, made by the JDK's keytool. */
    private static X509Certificate newCertificate(String host) throws Exception {
        File store = new File(Files.createTempDirectory("pin").toFile(), "other.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "other", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + host,
                "-ext", "SAN=dns:" + host, "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // The merged output is read before waitFor so keytool cannot block on a full pipe, and it
        // becomes the failure message if the exit code is not 0.
        byte[] output = keytool.getInputStream().readAllBytes();
        assertEquals(new String(output), 0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        return (X509Certificate) keyStore.getCertificate("other");
    }

    /** The platform trust store (which PinningTrustManager checks first) holding the given certificates. */
    private static void trustOnPlatform(X509Certificate... certificates) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading with null sets up an empty keystore, which setCertificateEntry requires.
        trusted.load(null, null);
        // The index-based aliases keep every entry distinct.
        for (int i = 0; i < certificates.length; i++) trusted.setCertificateEntry("c" + i, certificates[i]);
        File file = new File(Files.createTempDirectory("trust").toFile(), "trust.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
