package app.util;

import java.util.Collection;

/**
 * List helpers shared by models, serializers and screens.
 */
public final class ListUtils {

    private ListUtils() {}

    /**
     * A null list counts as empty.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
