/*
 * Stateless singleton factory whose create wraps the resolver's provider for Settings2, not a
 * Settings2 instance, in a new Wrapper.
 */
package app.provider;

import common.Settings2;
import common.Wrapper;
import component.Factory;
import component.Resolver;

public final class EngineProvider implements Factory {

    public static final EngineProvider INSTANCE = new EngineProvider();

    private EngineProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new Wrapper(resolver.getProvider(Settings2.class));
    }
}
