package app.map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The map tests' device answers Rajawali's capability query as a plain OpenGL ES 2 phone (Robolectric's GLES20
 * returns no strings): no extensions, eight texture units, so the map's marker materials can be made.
 */
@Implements(className = "org.rajawali3d.util.Capabilities", isInAndroidSdk = false)
public class GlesCapabilities {

    @RealObject
    private Object capabilities;

    @Implementation
    protected void initialize() {
        ReflectionHelpers.setField(capabilities, "mExtensions", new String[0]);
        ReflectionHelpers.setField(capabilities, "mMaxTextureImageUnits", 8);
    }
}
