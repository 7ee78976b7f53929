/*
 * Checks two links between the app and its back end through the app-wide helpers. The first test
 * reads JSON bodies with the shared Gson helper, and the second builds content URLs with the
 * configuration's helper. Only the URL test starts the stub world, since it alone needs the ship's
 * base URL.
 */
package com.accenture.msc.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.wellness.WellnessTreatment;

import app.account.TaggedRequest;
import app.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StubWorld;

/**
 * The app's Gson (TypeAdapterRegistry) reads a response into its model, a failed envelope into a TaggedRequest;
 * the ashore content URLs resolve against the ship server from the bundled URL maps.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    /**
     * A successful envelope: result.success is true and data holds the age ranges, one category
     * and the only treatment, T1. The assertions below expect the model to carry that treatment's
     * id and name.
     */
    private static final String TREATMENT = "{\"result\":{\"success\":true,\"data\":{"
            + "\"global\":{\"infantRange\":{\"min\":0,\"max\":2},\"childRange\":{\"min\":3,\"max\":11},\"adultRange\":{\"min\":12}},"
            + "\"categories\":[{\"id\":\"MAS\",\"name\":\"Massages\"}],"
            + "\"treatments\":[{\"id\":\"T1\",\"name\":\"Hot stone massage\",\"duration\":50,\"categoryCode\":\"MAS\",\"price\":{\"currency\":\"EUR\",\"value\":89.0}}]}}}";

    @Test
    public void responsesBecomeModelsOrTaggedErrors() {
        WellnessTreatment treatment = BaseApplication.getGsonHelper().fromString(TREATMENT, WellnessTreatment.class);
        assertEquals("T1", treatment.getId());
        assertEquals("Hot stone massage", treatment.getTreatmentName());

        try {
            // A failed envelope has success false and a message with code 404 but no data, so
            // reading it must throw.
            BaseApplication.getGsonHelper().fromString("{\"result\":{\"success\":false,\"messages\":[{\"code\":\"404\",\"message\":\"No such treatment\"}]}}", WellnessTreatment.class);
            fail("a failed envelope was read as a treatment");
        } catch (Exception e) {
            // Walks the cause chain, since the TaggedRequest may arrive wrapped inside another
            // exception.
            Throwable cause = e;
            while (cause != null && !(cause instanceof TaggedRequest)) cause = cause.getCause();
            // hasKey("404") ties the tag to the message's code.
            assertTrue("not tagged: " + e, cause instanceof TaggedRequest && ((TaggedRequest) cause).hasKey("404"));
        }
    }

    @Test
    public void ashoreContentUrlsPointAtTheShipServer() throws Exception {
        // Must run first: it sets up StubWorld.ship, whose baseUrl is the expected prefix.
        StubWorld.start();
        // The relative path is appended to baseUrl with no separator added between them.
        assertEquals(StubWorld.ship.baseUrl() + "api/FAQs", MscApplication.getConfiguration().getValretiaHelper().getFaqs());
        // The id becomes the last path segment, so P7 gives baseUrl + api/pointOfInterest/P7.
        assertEquals(StubWorld.ship.baseUrl() + "api/pointOfInterest/P7", MscApplication.getConfiguration().getValretiaHelper().getPointOfInterest("P7"));
    }
}
