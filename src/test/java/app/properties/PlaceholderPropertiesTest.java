/*
 * Checks how profile properties resolve ${name} placeholders through other keys regardless of
 * order, drop unknown ones, and let a later merged profile override an earlier one's keys.
 */
package app.properties;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderPropertiesTest {

    /**
     * Loads the text as UTF-8 under the given profile name into a new registry.
     */
    private static ProfileRegistry registry(String profile, String text) throws Exception {
        ProfileRegistry registry = new ProfileRegistry();
        registry.load(profile, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return registry;
    }

    @Test
    public void placeholdersResolveRecursivelyAndUnknownOnesBecomeEmpty() throws Exception {
        PlaceholderProperties base = registry("base",
                "host=127.0.0.1:${port}\nport=8080\nurl=http://${host}/api${missing}/list\n").profile("base");

        assertEquals("http://127.0.0.1:8080/api/list", base.get("url"));
        assertEquals(null, base.get("absent"));
    }

    @Test
    public void mergedProfileOverridesAndUnknownProfileIsEmpty() throws Exception {
        ProfileRegistry registry = registry("base", "shipcode=XX\nurl=/${shipcode}\n");
        registry.load("onboard", new ByteArrayInputStream("shipcode=MR\n".getBytes(StandardCharsets.UTF_8)));
        PlaceholderProperties merged = new PlaceholderProperties();
        merged.merge(registry.profile("base"));
        // onboard is merged last, so its shipcode MR replaces XX and base's url resolves to /MR.
        merged.merge(registry.profile("onboard"));

        assertEquals("/MR", merged.get("url"));
        // A profile never loaded still yields an empty object, not null.
        assertEquals(true, registry.profile("nope").isEmpty());
    }
}
