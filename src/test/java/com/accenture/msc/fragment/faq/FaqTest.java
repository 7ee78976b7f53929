package com.accenture.msc.fragment.faq;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.GuestAccess;
import com.msccruises.mscforme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 31: the FAQ opens from the cruise info's useful info, a category lists its questions, a question shows its answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaqTest {

    @Test
    public void goesFromCategoryToQuestion() throws Exception {
        MainActivity main = GuestAccess.loggedIn();
        GuestAccess.click(main, main.getString(R.string.tab_bar_cruise_info));
        GuestAccess.click(main, "FAQ");
        assertTrue(GuestAccess.appears(main, "Payments"));
        // A category's row holds its name and arrow (its empty views made each row a third of the screen).
        View name = GuestAccess.find(main.getWindow().getDecorView(), "Payments");
        assertTrue(((View) name.getParent().getParent()).getHeight() < name.getHeight() * 3);
        GuestAccess.click(main, "On board");
        assertTrue(GuestAccess.appears(main, "How do I book a table?"));
        View question = GuestAccess.find(main.getWindow().getDecorView(), "How do I book a table?"); // a question's row too
        assertTrue(((View) question.getParent()).getHeight() < question.getHeight() * 3);
        GuestAccess.click(main, "How do I book a table?");
        assertTrue(GuestAccess.appears(main, "Open Restaurants, choose a restaurant and pick a time."));
        // The question heads its answer (the answer came first)
        assertTrue(GuestAccess.find(main.getWindow().getDecorView(), "How do I book a table?").getTop() < GuestAccess.find(main.getWindow().getDecorView(), "Open Restaurants, choose a restaurant and pick a time.").getTop());
    }
}
