/*
 * Base for builders of localized strings: subclasses store enum-keyed values with putValue, read
 * them back with getValue and resolve string resources through the given context.
 */
package ui.recognizer;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public abstract class LocalizedStrings<Self, Key> {

    private Context context;
    private HashMap<Enum<?>, String> values = new HashMap<>();

    public LocalizedStrings(@NonNull Context context) {
        this.context = context;
    }

    protected abstract Self build();

    /**
     * A null value is ignored, so it never clears an earlier one; the result of build() is
     * returned for chaining.
     */
    protected final Self putValue(Enum<?> field, String value) {
        if (value != null) {
            values.put(field, value);
        }
        return build();
    }

    protected final String getStringRes(int resId) {
        return context.getString(
                resId
        );
    }

    protected final String getValue(Enum field) {
        return values.get(field);
    }
}
