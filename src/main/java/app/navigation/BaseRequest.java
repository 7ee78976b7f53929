/*
 * Adds nothing to AppWebViewClient and only passes the owning fragment to its constructor.
 */
package app.navigation;

import app.common.BaseFragment;
import app.webview.AppWebViewClient;

public class BaseRequest extends AppWebViewClient {
    public BaseRequest(final BaseFragment fragment) {
        super(fragment);
    }
}
