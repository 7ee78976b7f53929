/*
 * Stateless singleton factory that builds a new Gateway on each create call, passing it the Config
 * obtained from the resolver.
 */
package app.provider;

import common.Config;
import component.Factory;
import component.Resolver;
import gateway.Gateway;

public final class GatewayProvider implements Factory {

    public static final GatewayProvider INSTANCE = new GatewayProvider();

    private GatewayProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new Gateway(resolver.get(Config.class));
    }
}
