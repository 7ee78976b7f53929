/*
 * Subclasses BaseInterfaceAdapter without adding members; its constructor passes the context
 * straight to the base class.
 */
package co.weldania.xmpp.ui;

import android.content.Context;

import co.weldania.ui.manager.BaseInterfaceAdapter;

public class XMPPInterfaceAdapter extends BaseInterfaceAdapter {

    public XMPPInterfaceAdapter(Context context) {
        super(context);
    }

}
