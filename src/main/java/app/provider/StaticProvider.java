/*
 * Stateless singleton factory that hands back whatever Defaults.getInstance() returns, ignoring
 * the resolver and constructing nothing itself.
 */
package app.provider;

import common.Defaults;
import component.Factory;
import component.Resolver;

public final class StaticProvider implements Factory {

    public static final StaticProvider INSTANCE = new StaticProvider();

    private StaticProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return Defaults.getInstance();
    }
}
