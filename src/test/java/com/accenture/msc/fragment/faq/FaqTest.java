package com.accenture.msc.fragment.faq;

import static org.junit.Assert.assertTrue;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 31: the FAQ opens from the cruise info's useful info, a category lists its questions, a question shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void goesFromCategoryToQuestion() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_cruise_info));
        GuestAccess.click(main, "FAQ");
        assertTrue(GuestAccess.appears(main, "Payments"));
        GuestAccess.click(main, "On board");
        GuestAccess.click(main, "How do I book a table?");
        assertTrue(GuestAccess.appears(main, "Open Restaurants, choose a restaurant and pick a time."));
    }
}
