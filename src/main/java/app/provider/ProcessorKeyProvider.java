/*
 * Stateless singleton factory producing a ProcessorGroup.ProcessorKey that pairs the DefaultSource
 * class with the resolver's provider for Gateway, instead of a Gateway instance.
 */
package app.provider;

import component.Factory;
import component.Resolver;
import gateway.Gateway;
import processor.DefaultSource;
import processor.ProcessorGroup;

public final class ProcessorKeyProvider implements Factory {

    public static final ProcessorKeyProvider INSTANCE = new ProcessorKeyProvider();

    private ProcessorKeyProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        return new ProcessorGroup.ProcessorKey(DefaultSource.class, resolver.getProvider(Gateway.class));
    }
}
