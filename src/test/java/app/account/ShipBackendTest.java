package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.security.LoginData;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import start.StubWorld;

/**
 * The ship's backend (stubs.ship.ShipServer) through the app's own request classes: the booking login
 * issues the token later calls carry, a booking shows in the next list, an unknown booking answers the
 * code MscApplication.configureBus routes to the booking-not-found dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipBackendTest {

    /** Collects the one answer of a request. */
    static final class Answer<T> implements Response.Listener<T>, Response.ErrorListener {
        T response; VolleyError error; boolean done;
        @Override public void onResponse(T r) { response = r; done = true; }
        @Override public void onErrorResponse(VolleyError e) { error = e; done = true; }
        Answer<T> await() throws InterruptedException {
            assertTrue("no answer", StubWorld.idleUntil(() -> done));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubWorld.start();
        // On board: the strategy the app applies once the ship's server answers its status check.
        MscApplication.getConfiguration().getStrategy().setController(MscApplication.getCabinManager().buildStrategy(true));
    }

    private static Answer<LoginResponse> login(String bookingNumber, String firstName, String lastName) throws InterruptedException {
        LoginData data = new LoginData(firstName, lastName, bookingNumber);
        data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);
        Answer<LoginResponse> answer = new Answer<>();
        MscApplication.getConfiguration().getStrategy().login(MscApplication.getLegacyConfig(), data, answer);
        return answer.await();
    }

    @Test
    public void loginThenAuthorisedCalls() throws Exception {
        Answer<LoginResponse> login = login("40001234", "Anna", "Rossi");
        assertNull(String.valueOf(login.error), login.error);
        assertEquals("1001", MscApplication.getLoggedAccount().identity.getPassengerId());

        Answer<DailyPrograms> agenda = new Answer<>();
        MscApplication.getLegacyConfig().getDiningInfo().getPersonalAgenda(agenda);
        assertNull(String.valueOf(agenda.await().error), agenda.error);
    }

    @Test
    public void aBookedTableShowsInTheNextAgenda() throws Exception {
        login("40005678", "John", "Miller");
        ShipApiClient api = MscApplication.getLegacyConfig();
        Answer<Restaurants> specialties = new Answer<>();
        api.getShipSchedule().getRestaurantsByType("SPECIALTY", specialties);
        Restaurant sushi = null;
        for (Restaurant r : specialties.await().response) if (r.getId().equals("R3")) sushi = r;
        assertNotNull(sushi);

        RestaurantReservation reservation = new RestaurantReservation();
        reservation.setRestaurant(sushi);
        reservation.setProduct("DINNER_SUSHI");
        reservation.setReservationDate(new Date(System.currentTimeMillis() / 86_400_000L * 86_400_000L + (19 * 60 + 30) * 60_000L));
        Answer<RequestResult> booked = new Answer<>();
        api.getShipSchedule().bookRestaurant(reservation, booked);
        assertTrue(String.valueOf(booked.await().error), booked.response.isSuccessRequest());

        Answer<DailyPrograms> agenda = new Answer<>();
        api.getDiningInfo().getPersonalAgenda(agenda);
        List<String> names = new ArrayList<>();
        for (DailyActivity a : agenda.await().response.getById().values()) names.add(a.getName());
        assertTrue(names.toString(), names.contains(sushi.getTitle()));
    }

    @Test
    public void unknownBookingAnswersBookingNotFound() throws Exception {
        Answer<LoginResponse> login = login("49999999", "Anna", "Rossi");
        assertTrue(String.valueOf(login.error), login.error instanceof TaggedRequest && ((TaggedRequest) login.error).hasKey("402"));
    }
}
