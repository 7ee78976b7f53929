/*
 * A Loader that, when constructed, registers RemoteResourcesImpl as the implementation to use for
 * RemoteResources.
 */
package app.account;

import app.network.Loader;
import app.resources.RemoteResources;
import app.resources.impl.RemoteResourcesImpl;

public class AppTypeRegistry extends Loader {
    public AppTypeRegistry() {
        register(RemoteResources.class, RemoteResourcesImpl.class);
    }

}
