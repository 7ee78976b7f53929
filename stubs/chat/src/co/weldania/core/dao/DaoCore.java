/*
 * Stands in for the chat core's storage helper (co.weldania.core, not served). ORDER_ASC / ORDER_DESC
 * are the orders Thread.getMessagesWithOrder takes.
 */
package co.weldania.core.dao;

import co.weldania.core.session.StorageManager;

public class DaoCore {
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;

    /** Removes a message (from its thread) or a thread from storage. */
    public static void deleteEntity(Object entity) {
        if (entity instanceof Message) {
            Message m = (Message) entity;
            if (m.getThread() != null) m.getThread().removeMessage(m);
        } else if (entity instanceof Thread) {
            StorageManager.i().remove((Thread) entity);
        }
    }
}
