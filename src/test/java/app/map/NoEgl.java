package app.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map tests' device has no EGL driver (Robolectric has none): no GL context is ever current, so
 * Rajawali's view can leave the window (the map screen replaced by search) as on a phone whose GL
 * surface is gone.
 */
@Implements(className = "org.rajawali3d.renderer.Renderer", isInAndroidSdk = false)
public class NoEgl {

    @Implementation
    protected static boolean hasGLContext() {
        return false;
    }
}
