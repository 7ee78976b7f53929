/*
 * Stateless singleton factory that builds a new ClientImpl on every create call from the Config
 * the resolver supplies.
 */
package app.provider;

import client.ClientImpl;
import common.Config;
import component.Factory;
import component.Resolver;

public final class ClientProvider implements Factory {

    public static final ClientProvider INSTANCE = new ClientProvider();

    private ClientProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new ClientImpl(resolver.get(Config.class));
    }
}
