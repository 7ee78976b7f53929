/*
 * Stateless singleton factory that fetches Defaults from the resolver and wraps it in a new Holder
 * on each create call.
 */
package app.provider;

import common.Defaults;
import common.Holder;
import component.Factory;
import component.Resolver;

public final class WrapperProvider implements Factory {

    public static final WrapperProvider INSTANCE = new WrapperProvider();

    private WrapperProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new Holder(resolver.get(Defaults.class));
    }
}
