/*
 * Stands in for the chat UI's message box callbacks (co.weldania.ui, not served): E() the options
 * button, P() options hidden, g()/J() keyboard shown/hidden, m(text) send pressed, r(recording) an
 * audio message recorded.
 */
package co.weldania.ui.chat;

import co.weldania.core.audio.Recording;

public interface TextInputDelegate {
    void E();

    void P();

    void g();

    void J();

    void m(String text);

    void r(Recording recording);
}
