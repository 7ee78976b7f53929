package app.resources;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * resources context wrapper to proxy loading resources in activity operations
 */
public class ResourcesContextWrapper extends ContextWrapper {
    private RemoteResources remoteResources;

    /**
     * Wraps a context to inject remote overlaying resources
     * @param base resources source
     * @return wrapped content
     */
    public static ContextWrapper wrap(Context base) {
        return new ResourcesContextWrapper(base);
    }

    private ResourcesContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // install reuses the cached instance but re-injects the base implementation on every call;
        // when creation failed it returns null and the plain resources are used.
        remoteResources = RemoteResources.install(remoteResources, resources);
        return remoteResources != null ? remoteResources : resources;
    }

}
