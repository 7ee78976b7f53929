package app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.personalinfo.PackageIncluded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.StubWorld;

/** The ship's list of what a guest bought (valretia_get_purchased_items) follows the purchases made on board. */
@RunWith(RobolectricTestRunner.class)
public class ShipPurchasedItemsTest {

    @Test
    public void anInternetPlanBoughtShowsInThePurchasedItems() throws Exception {
        StubWorld.start();
        StubWorld.loginOnBoard("MR8123", "sunrise2");
        ShipApiClient api = MscApplication.getLegacyConfig();
        assertFalse(purchased(api).contains("Browse 500"));

        ShipBackendTest.Answer<InternetPackages> plan = new ShipBackendTest.Answer<>();
        api.getInternetPackageService().getInternetPackageById("NET-500", plan);
        ShipBackendTest.Answer<RequestResult> bought = new ShipBackendTest.Answer<>();
        api.getInternetPackageService().bookInternetPackage(bought, new InternetPackageBook(plan.await().response.get(0)));
        assertNull(String.valueOf(bought.await().error), bought.error);

        assertTrue(purchased(api).contains("Browse 500"));
    }

    private static List<String> purchased(ShipApiClient api) throws InterruptedException {
        ShipBackendTest.Answer<PackageIncluded.PackageIncludedAggregation> items = new ShipBackendTest.Answer<>();
        api.getBookingInfo().getPurchasedItems(items);
        assertNull(String.valueOf(items.await().error), items.error);
        List<String> names = new ArrayList<>();
        for (PackageIncluded p : items.response) names.add(String.valueOf(p.getName()));
        return names;
    }
}
