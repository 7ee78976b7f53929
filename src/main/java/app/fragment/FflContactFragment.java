/*
 * Base screen for adding a friends-and-family-locator contact: it inflates a fixed layout, fills
 * in the nickname and picture of the passenger held in the passenger field, and wires the add
 * button to whatever listener the subclass supplies. Subclasses must assign passenger before the
 * view is created, because onViewCreated reads it. It also gives subclasses three helpers:
 * optional cancel-button binding, a one-shot polling tick the subclass re-arms itself, and a 150
 * ms delayed refresh. Any polling tick still pending is dropped in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.ChatUserView;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

public abstract class FflContactFragment extends FormFragment {

    /**
     * Read in onViewCreated without a null check, so it must be set first.
     */
    protected FFLPassenger passenger;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so ticks
     * run on that thread.
     */
    private final Handler pollingHandler = new Handler();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_ffl_contact, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.frinds_family_locator_watch_list_title), this);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        TextView userName = rootView.findViewById(R.id.user_name);
        userName.setText(passenger.getPassenger().getNickName());
        ChatUserView userView = rootView.findViewById(R.id.user_view);
        userView.setImageUrl(passenger.getPassenger().getPicture());
        rootView.findViewById(R.id.add_button).setOnClickListener(getAddButtonListener());
    }

    protected void bindCancelButton() {
        // Uses getView(), so call this only after the view exists. Otherwise it throws a
        // NullPointerException.
        View close = getView().findViewById(R.id.cancel);
        close.setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View v) {
        onCancelRequested(true);
    }

    protected abstract View.OnClickListener getAddButtonListener();

    protected abstract void onCancelRequested(boolean goBack);

    protected abstract void onPollingTick();

    /**
     * Schedules a single tick, so onPollingTick must call this again to keep polling. A pending
     * tick is removed when the fragment is destroyed.
     */
    protected void schedulePolling() {
        // The delay comes from the application configuration on every call, so a changed timer
        // applies from the next tick.
        pollingHandler.postDelayed(this::onPollingTick, MscApplication.getConfiguration().getFFLPollingTimer());
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback on this handler, including a scheduled
        // polling tick.
        pollingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void scheduleDelayedRefresh() {
        // Posted on the view rather than the polling handler, so onDestroy does not remove it. It
        // needs a non-null view.
        getView().postDelayed(this::onDelayedRefresh, 150);
    }

    private void onDelayedRefresh() {
        // Focus is requested again before refresh(), which is inherited from FormFragment.
        FragmentUtils.requestFocusOnUiThread(this);
        refresh();
    }

}
