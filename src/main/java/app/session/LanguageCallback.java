/*
 * Continues the bootstrap chain once the language settings arrive. It ignores the returned
 * resources and requests menu info with the locale the handler stored on the loader. The
 * MenuInfoCallback it passes along finishes the load.
 */
package app.session;

import app.resources.RemoteResources;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;

class LanguageCallback extends ErrorAwareListener<RemoteResources> {
    final BootstrapResponseHandler<?> handler;
    final BootstrapConfig config;

    LanguageCallback(BootstrapResponseHandler<?> handler, Class<RemoteResources> clazz, BootstrapConfig config) {
        super(clazz);
        this.handler = handler;
        this.config = config;
    }

    @Override
    public void onResponse(RemoteResources language) {
        BootstrapLoader.loadMenuInfo(handler.loader.getPresenter(), MscApplication.getConfiguration(), new MenuInfoCallback(this, MenuInfoResponse.class), handler.loader.locale);
    }
}
