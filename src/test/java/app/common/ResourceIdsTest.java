/*
 * Checks that constants in StyleIds, StringIds, DimenIds and DrawableIds resolve to the app's
 * expected resources, and that DataError values format their messages from the app's strings.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids written in the code resolve to the resources they are looked up as. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void hardCodedIdsNameTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();

        // Compares resolved text, not raw ids, so it passes whenever both ids lead to the same
        // string.
        assertEquals(context.getString(R.string.drawer_open), context.getString(StyleIds.styleDialog));
        assertEquals(context.getString(R.string.drawer_close), context.getString(StyleIds.styleTheme));
        // The delta 0f demands that the two resolved dimensions be exactly equal.
        assertEquals(context.getResources().getDimension(R.dimen.toolbar_elevation),
                context.getResources().getDimension(StringIds.stringLabel), 0f);
        // These constants must equal the generated R ids themselves.
        assertEquals(R.drawable.indicator_dot, DimenIds.dimenMargin);
        assertEquals(R.animator.indicator_selected, DrawableIds.drawableIcon);
    }

    @Test
    public void mapSdkErrorsFormatTheirOwnMessages() {
        Context context = RuntimeEnvironment.getApplication();

        // Each message comes from the app's resources through the context passed in.
        assertEquals(context.getString(R.string.unspecified), DataError.UNSPECIFIED.formatMessage(context));
        assertEquals(context.getString(R.string.fail_to_insert_zone_alerts),
                DataError.FAIL_TO_INSERT_ZONE_ALERTS_CAUSE_NO_ASSET.formatMessage(context));
    }
}
