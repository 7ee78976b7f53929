/*
 * Stands in for the chat core's configuration (co.weldania.core, not served), built with
 * Configuration.Builder as ChatManager.initChatSdk does: the XMPP server (domain, host, port,
 * resource), the bubble colours (K my bubble, M my text, L others' bubble, N others' text), the
 * largest image side in pixels (T), image cropping (V) and group details screens (G).
 */
package co.weldania.core.session;

import android.content.Context;

public class Configuration {
    public Context context;
    public String appName;
    public String dateFormat;
    public String xmppDomain;
    public String xmppHost;
    public int xmppPort = 5222;
    public String xmppResource;
    public String environment;
    public int notificationIcon;
    public int notificationColor;
    public boolean debug;
    public boolean pushEnabled;
    public boolean autoReconnect;
    public boolean readReceipts;
    public boolean contactsEnabled;
    public boolean publicRoomsEnabled;
    public int K;
    public int L;
    public int M;
    public int N;
    public int T = 1024;
    public boolean V = true;
    public boolean G = true;

    public static class Builder {
        private final Configuration config = new Configuration();

        public Builder(Context context) {
            config.context = context;
        }

        /** App name. */
        public Builder c(String name) { config.appName = name; return this; }

        /** Date format of the message times. */
        public Builder o(String dateFormat) { config.dateFormat = dateFormat; return this; }

        /** Debug mode. */
        public Builder i(boolean value) { config.debug = value; return this; }

        /** XMPP domain, host, port and resource. */
        public Builder q(String domain, String host, int port, String resource) {
            config.xmppDomain = domain;
            config.xmppHost = host;
            config.xmppPort = port;
            config.xmppResource = resource;
            return this;
        }

        public Builder k(int color) { config.K = color; return this; }

        public Builder m(int color) { config.M = color; return this; }

        public Builder l(int color) { config.L = color; return this; }

        public Builder n(int color) { config.N = color; return this; }

        /** Public rooms. */
        public Builder f(boolean value) { config.publicRoomsEnabled = value; return this; }

        /** Contacts. */
        public Builder j(boolean value) { config.contactsEnabled = value; return this; }

        /** Automatic reconnection. */
        public Builder p(boolean value) { config.autoReconnect = value; return this; }

        /** Notification icon. */
        public Builder h(int icon) { config.notificationIcon = icon; return this; }

        /** Notification colour. */
        public Builder g(int color) { config.notificationColor = color; return this; }

        /** Push notifications. */
        public Builder d(boolean value) { config.pushEnabled = value; return this; }

        /** Environment name. */
        public Builder e(String environment) { config.environment = environment; return this; }

        /** Read receipts. */
        public Builder b(boolean value) { config.readReceipts = value; return this; }

        public Configuration a() { return config; }
    }
}
