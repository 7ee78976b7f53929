/*
 * Collects trust and stack options and turns them into a Volley HTTP stack in build. The chosen
 * trust manager, if any, is wrapped in a TLSv1.2 SSL context whose socket factory goes to the
 * stack; otherwise the stack gets a null factory. Call order matters: trustAll replaces any pins,
 * and a later addPin replaces the trust-all manager but leaves the hostname flag set.
 */
package app.net2;

import app.http.NoRedirectHttpStack;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/*
 Builds the HTTP stack, optionally with public key pinning or
 with the platform's default certificate and hostname checks.
 */
public class NetworkClientBuilder {

    private TrustManager trustManager = null;
    private boolean useAlternateStack = false;
    private boolean allowAllHostnames = false;

    public static NetworkClientBuilder create() {
        return new NetworkClientBuilder();
    }

    /**
     * The first call creates a pinning manager in per-host mode; later calls add to that manager,
     * and a repeated hostname replaces its earlier hash.
     */
    public NetworkClientBuilder addPin(String hostname, String publicKeyHash) {
        if (trustManager instanceof PinningTrustManager) {
            ((PinningTrustManager) trustManager).addPin(hostname, publicKeyHash);
        } else {
            trustManager = new PinningTrustManager(hostname, publicKeyHash);
        }
        return this;
    }

    public com.android.volley.toolbox.BaseHttpStack build() {
        try {
            SSLSocketFactory sslFactory = null;
            if (trustManager != null) {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = new TrustManager[] { trustManager };
                // Null key managers mean no client certificate is offered; null randomness selects
                // the default source.
                sslContext.init(null, trustManagers, null);
                sslFactory = sslContext.getSocketFactory();
            }
            LenientHttpStack stack;
            if (useAlternateStack) {
                stack = new NoRedirectHttpStack(null, sslFactory);
            } else {
                stack = new LenientHttpStack(null, sslFactory);
            }
            stack.setAllowAllHostnames(allowAllHostnames);
            return stack;
        } catch (RuntimeException ex) {
            // Runtime failures pass through unchanged, while checked ones such as an unsupported
            // protocol are wrapped.
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public NetworkClientBuilder setAlternateStack(boolean useAlternateStack) {
        this.useAlternateStack = useAlternateStack;
        return this;
    }

    public NetworkClientBuilder trustAll() {
        trustManager = new TrustAllManager();
        allowAllHostnames = true;
        return this;
    }
}
