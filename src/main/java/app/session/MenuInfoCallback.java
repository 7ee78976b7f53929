/*
 * Final link of the bootstrap chain: whatever menu info arrives, it hands the bootstrap kept by
 * LanguageCallback to notifyBootstrapLoaded, together with the original request's callback.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;

class MenuInfoCallback extends ErrorAwareListener<MenuInfoResponse> {
    final LanguageCallback languageCallback;

    MenuInfoCallback(LanguageCallback languageCallback, Class<MenuInfoResponse> clazz) {
        super(clazz);
        this.languageCallback = languageCallback;
    }

    @Override
    public void onResponse(MenuInfoResponse response) {
        languageCallback.handler.loader.notifyBootstrapLoaded(languageCallback.handler.callback, languageCallback.config);
    }
}
