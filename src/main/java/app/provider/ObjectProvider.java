/*
 * Stateless singleton factory that returns a fresh Settings2 on each call and never consults the
 * resolver.
 */
package app.provider;

import common.Settings2;
import component.Factory;
import component.Resolver;

public final class ObjectProvider implements Factory {

    public static final ObjectProvider INSTANCE = new ObjectProvider();

    private ObjectProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new Settings2();
    }
}
