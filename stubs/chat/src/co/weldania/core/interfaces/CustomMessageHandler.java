/*
 * Stands in for the chat core's custom message handler (co.weldania.core, not served): binds a
 * message of a custom kind into a message row.
 */
package co.weldania.core.interfaces;

import android.content.Context;

import co.weldania.core.dao.Message;

public interface CustomMessageHandler {
    void a(Message message, Object viewHolder, Context context);
}
