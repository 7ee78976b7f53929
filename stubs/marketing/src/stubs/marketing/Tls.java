/*
 * Part of the marketing stand-in, also used by the sign-in stand-in: the HTTPS certificate. The
 * real service is reached over https only, so the stand-in serves TLS too, with a self-signed
 * certificate made at start by the JDK's keytool for the host names it answers; a client that is
 * to reach it trusts that certificate through clientContext(), or every stand-in's through trustingAll().
 */
package stubs.marketing;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Tls {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    /** The certificates made in this JVM, for a client reaching several stand-ins. */
    private static final java.util.List<java.security.cert.Certificate> MADE = new java.util.ArrayList<>();

    public final SSLContext serverContext;
    public final SSLContext clientContext;

    /**
     * @param hosts the DNS names the certificate is made for (wildcards allowed), 127.0.0.1 is added
     */
    public Tls(String... hosts) throws Exception {
        File dir = Files.createTempDirectory("stub-tls").toFile();
        File store = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("ip:127.0.0.1");
        for (String host : hosts) {
            san.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + (hosts.length > 0 ? hosts[0] : "localhost"), "-ext", "SAN=" + san,
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        byte[] output = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(output));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("stub", keyStore.getCertificate("stub"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        synchronized (MADE) {
            MADE.add(keyStore.getCertificate("stub"));
        }
        store.delete();
        dir.delete();
    }

    /** A client context trusting the certificates of every stand-in started in this JVM. */
    public static SSLContext trustingAll() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        synchronized (MADE) {
            for (int i = 0; i < MADE.size(); i++) {
                trusted.setCertificateEntry("stub" + i, MADE.get(i));
            }
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }
}
