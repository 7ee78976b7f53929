/*
 * Stands in for the chat core's entry point (co.weldania.core, not served). o(...) starts it with a
 * configuration, the UI adapter and the network adapter (the XMPP handlers); the short static
 * getters hand out the parts the app calls:
 *   w()/shared() the instance (i()/context() its context, c a disposable the app keeps on it),
 *   g() configuration, k() current user, l() event stream, e() authentication, f() blocking,
 *   h() contacts, x() threads, u() read receipts (none), q() last online, d() audio messages (none),
 *   y() UI adapter; r(e)/s(e) log an error.
 */
package co.weldania.core.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import co.weldania.core.dao.User;
import co.weldania.core.events.EventSource;
import co.weldania.ui.manager.BaseInterfaceAdapter;
import co.weldania.xmpp.XMPPManager;
import co.weldania.xmpp.handlers.XMPPNetworkAdapter;

import io.reactivex.disposables.Disposable;

public class ChatSDK {
    private static final ChatSDK instance = new ChatSDK();

    private Configuration config;
    private BaseInterfaceAdapter interfaceAdapter;
    private XMPPNetworkAdapter networkAdapter;
    private final EventSource events = new EventSource();
    /** A subscription the app keeps here (the local notification one). */
    public Disposable c;

    public static ChatSDK shared() { return instance; }

    public static ChatSDK w() { return instance; }

    public static void o(Configuration config, BaseInterfaceAdapter interfaceAdapter, XMPPNetworkAdapter networkAdapter) {
        instance.config = config;
        instance.interfaceAdapter = interfaceAdapter;
        instance.networkAdapter = networkAdapter;
        XMPPManager.shared().configure(config);
        // As the chat core does on starting: it watches the app's activities (anew) to know when the app goes to the background.
        co.weldania.core.utils.AppBackgroundMonitor.j().g(false, null);
        co.weldania.core.utils.AppBackgroundMonitor.j().g(true, config.context);
    }

    public Context context() {
        return config == null || config.context == null ? null : config.context.getApplicationContext();
    }

    public Context i() { return context(); }

    public SharedPreferences getPreferences() {
        return context().getSharedPreferences("chat_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static Configuration g() {
        if (instance.config == null) instance.config = new Configuration();
        return instance.config;
    }

    public static User k() { return XMPPManager.shared().currentUser(); }

    public static EventSource l() { return instance.events; }

    public static XMPPNetworkAdapter.Auth e() { return adapter().auth; }

    public static XMPPNetworkAdapter.Blocking f() { return adapter().blocking; }

    public static XMPPNetworkAdapter.Contacts h() { return adapter().contacts; }

    public static XMPPNetworkAdapter.Threads x() { return adapter().threads; }

    public static XMPPNetworkAdapter.ReadReceipts u() { return adapter().readReceipts; }

    public static XMPPNetworkAdapter.LastOnline q() { return adapter().lastOnline; }

    public static XMPPNetworkAdapter.Audio d() { return adapter().audio; }

    public static BaseInterfaceAdapter y() {
        if (instance.interfaceAdapter == null) instance.interfaceAdapter = new BaseInterfaceAdapter(null);
        return instance.interfaceAdapter;
    }

    private static XMPPNetworkAdapter adapter() {
        if (instance.networkAdapter == null) instance.networkAdapter = new XMPPNetworkAdapter();
        return instance.networkAdapter;
    }

    public static void r(Throwable t) { s(t); }

    public static void s(Throwable t) {
        Log.e("ChatSDK", "Chat error", t);
    }
}
