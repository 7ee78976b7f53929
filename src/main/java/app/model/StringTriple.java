/*
 * Holds three strings in public final fields, stored as given; the non-null annotations are not
 * checked at runtime.
 */
package app.model;

import androidx.annotation.NonNull;

public class StringTriple {

    @NonNull
    public final String first;
    @NonNull
    public final String second;
    @NonNull
    public final String third;

    public StringTriple(@NonNull String first, @NonNull String second, @NonNull String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
