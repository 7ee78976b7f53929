/*
 * Stands in for the chat UI library's interface adapter (co.weldania.ui, not served): the custom
 * message handlers (a()), and whether a local notification is shown for a thread (b(thread)), which
 * the app decides with the handler it sets through c(handler).
 */
package co.weldania.ui.manager;

import android.content.Context;

import co.weldania.core.dao.Thread;
import co.weldania.core.interfaces.CustomMessageHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseInterfaceAdapter {
    public interface LocalNotificationHandler {
        boolean showLocalNotification(Thread thread);
    }

    protected final Context context;
    private final List<CustomMessageHandler> customMessageHandlers = new ArrayList<>();
    private LocalNotificationHandler localNotificationHandler;

    public BaseInterfaceAdapter(Context context) {
        this.context = context;
    }

    public List<CustomMessageHandler> a() {
        return customMessageHandlers;
    }

    public boolean b(Thread thread) {
        return localNotificationHandler == null || localNotificationHandler.showLocalNotification(thread);
    }

    public void c(LocalNotificationHandler handler) {
        localNotificationHandler = handler;
    }
}
