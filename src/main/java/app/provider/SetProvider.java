/*
 * Stateless singleton factory that asks the resolver for its set of ProcessorGroup.ProcessorKey
 * entries and builds a ProcessorGroup from that set.
 */
package app.provider;

import java.util.Set;

import component.Factory;
import component.Resolver;
import processor.ProcessorGroup;

public final class SetProvider implements Factory {

    public static final SetProvider INSTANCE = new SetProvider();

    private SetProvider() {
    }

    @Override
    public final Object create(Resolver resolver) {
        Set set = resolver.setOf(ProcessorGroup.ProcessorKey.class);
        return new ProcessorGroup(set);
    }
}
