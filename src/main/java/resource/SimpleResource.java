/*
 * Wraps one non-null value as a Glide resource that reports a size of 1 and releases nothing on
 * recycle.
 */
package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(@NonNull T data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The class comes from the runtime type of data, so a subclass instance reports the
        // subclass.
        return (Class<T>) data.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return data;
    }
}
