/*
 * Shows a list of travel mates as selectable tiles, optionally followed by an add tile, and tracks
 * which of them are selected through the SelectionAdapter base. Selection helpers pick the
 * logged-in passenger, a fallback unbooked passenger, a given list, or everyone, matching
 * passengers by passenger id. When a helper selects the logged-in or fallback passenger, it first
 * forces the adapter active and then restores the inactive state if it was inactive, so the
 * caller's mode survives. canSelect, canSelectAt, isUnbooked, onPassengerToggled and onAddPressed
 * are overridable hooks for the rules and for reacting to taps.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PassengerCarouselAdapter extends SelectionAdapter {
    protected TravelMates passengers;
    /**
     * Captured once when the adapter is created, before the constructor body runs.
     */
    protected LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
    protected boolean showAddItem;
    /**
     * When true, tapping the logged-in passenger while they are already selected does nothing, so
     * a tap cannot toggle that passenger off.
     */
    protected boolean selfTappable;

    public PassengerCarouselAdapter(TravelMates passengers, boolean showAddItem, boolean selfTappable) {
        this.passengers = passengers;
        this.showAddItem = showAddItem;

        if (passengers.size() == 1) {
            // Select the only passenger by default
            setSelected(0, true);
        }

        // The adapter starts active; leaveSelectionMode turns that off.
        setActivated(true);

        this.selfTappable = selfTappable;
    }

    public boolean canSelect(PassengerWrapper passenger, int index) {
        return true;
    }

    /**
     * Default rule: a passenger is selectable only while they have no excursion; startTime is not
     * used here.
     */
    public boolean canSelectAt(PassengerWrapper passenger, Date startTime) {
        return passenger.getExcursion() == null;
    }

    public void onPassengerToggled(PassengerWrapper passenger, int index) {
    }

    public void leaveSelectionMode() {
        setActivated(false);
    }

    public PassengerCarouselAdapter selectSelf() {
        return selectSelfAt(null);
    }

    /**
     * Selects the logged-in passenger if they can be selected at the given start date,
     * otherwise clears the selection.
     */
    public PassengerCarouselAdapter selectSelfAt(Date startDate) {
        // Scans for the entry whose passenger id equals the logged-in identity's; if none matches,
        // the selection is left untouched.
        Passenger self = this.loggedAccount.identity;
        for (int i = 0; i < this.passengers.size(); ++i) {
            PassengerWrapper pass = this.passengers.get(i);
            if (pass.getPassenger().getPassengerId().equals(self.getPassengerId())) {
                // Remembered so the active state can be restored after the forced activation
                // below.
                boolean activated = isActivated();
                if (canSelectAt(pass, startDate)) {
                    // An already selected self is left as is, and onPassengerToggled is not called
                    // again.
                    if (!isSelected(i)) {
                        setActivated(true);
                        setSelected(i, true);
                        onPassengerToggled(pass, i);
                        if (!activated) {
                            setActivated(false);
                        }
                    }
                } else {
                    // A self that cannot be selected at this date clears every selection, not only
                    // their own.
                    clearSelection();
                }
                break;
            }
        }
        return this;
    }

    /**
     * With shouldCheckAdult true, a non-adult logged-in passenger leaves the selection unchanged;
     * in every other case this behaves exactly like selectSelfAt.
     */
    public PassengerCarouselAdapter selectSelfIfAdult(Date startDate, boolean shouldCheckAdult) {
        if (shouldCheckAdult) {
            // verifies if the user is an adult, and then calls the selectSelfAt
            if (loggedAccount.identity.isAdult()) {
                this.selectSelfAt(startDate);
            }
        } else {
            // when not necessary, just calls the the selectSelfAt
            this.selectSelfAt(startDate);
        }
        return this;
    }

    /**
     * Prefers the logged-in passenger when canSelectAt allows them with no date, and returns at
     * once. Otherwise, whether self was missing or not selectable, it selects the first passenger
     * for which isUnbooked is true. Unlike selectSelfAt, it never clears existing selections.
     */
    public PassengerCarouselAdapter selectDefault() {
        Passenger self = this.loggedAccount.identity;
        boolean activated = isActivated();
        for (int i = 0; i < this.passengers.size(); ++i) {
            PassengerWrapper pass = this.passengers.get(i);
            if (pass.getPassenger().getPassengerId().equals(self.getPassengerId())) {
                if (canSelectAt(pass, null)) {
                    if (!isSelected(i)) {
                        setActivated(true);
                        setSelected(i, true);
                        onPassengerToggled(pass, i);
                        if (!activated) {
                            setActivated(false);
                        }
                    }
                    return this;
                }
                // Self was found but is not selectable: stop scanning and go on to the fallback.
                break;
            }
        }
        // Fall back to the first passenger that has no booking
        for (int j = 0; j < this.passengers.size(); ++j) {
            PassengerWrapper other_pass = this.passengers.get(j);
            if (isUnbooked(other_pass, null)) {
                if (!isSelected(j)) {
                    setActivated(true);
                    setSelected(j, true);
                    onPassengerToggled(other_pass, j);
                    if (!activated) {
                        setActivated(false);
                    }
                }
                break;
            }
        }
        return this;
    }

    /**
     * Used only by the fallback in selectDefault; by default true when the passenger has no
     * excursion, and startDate is not used.
     */
    public boolean isUnbooked(PassengerWrapper passenger, Date startDate) {
        return passenger.getExcursion() == null;
    }


    /**
     * Writes the first name, plus a newline and the last name when one is present, into nameView;
     * a null nameView means nothing is written.
     */
    protected void setNameViews(TextView nameView, TextView surnameNameView, Passenger inflatingPax) {
        StringBuilder fullName = new StringBuilder();
        fullName.append(inflatingPax.getFirstNameOrOtherName());
        if (!TextUtils.isEmpty(inflatingPax.getLastNameOrNull()))
            fullName.append("\n" + inflatingPax.getLastNameOrNull());
        if (null != nameView) {
            nameView.setText(fullName.toString());
        }
    }

    /**
     * Replaces the selection with the passengers in the given list, matched by passenger id;
     * entries with no match are ignored, and the adapter is left active. onPassengerToggled is not
     * called.
     */
    public void setSelection(List<PassengerWrapper> passengerWrappers) {
        setActivated(true);
        clearSelection();
        for (int i = 0; i < passengerWrappers.size(); i++) {
            for (int j = 0; j < passengers.size(); j++) {
                boolean equal = passengerWrappers.get(i).getPassenger().getPassengerId().equals(
                        passengers.get(j).getPassenger().getPassengerId());
                if (equal) {
                    if (!isSelected(j))
                        setSelected(j, true);
                    break;
                }
            }

        }
    }

    /**
     * Selects every passenger index, never the add tile, without changing activation or calling
     * onPassengerToggled.
     */
    public void selectAllPassengers() {
        for (int i = 0; i < passengers.size(); i++) {
            setSelected(i, true);
        }
    }


    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView textView = holder.findTextView(R.id.wellness_carousel_name);
        // The add tile sits right after the last passenger, at index passengers.size(), and only
        // when showAddItem is set.
        if (showAddItem && position == passengers.size()) {
            textView.setText(holder.getItemView().getResources().getString(R.string.add));
            UserView userView = (UserView) holder.findView(R.id.passengerIcon);
            userView.setImageDrawable(R.drawable.msc_icon_add_pax);
            userView.setProgress(0);
            userView.setDefaultProgressColor();

        } else {
            UserView userView = (UserView) holder.findView(R.id.passengerIcon);
            userView.setDefaultProgressColor();

            BasePassengerWrapper pax = passengers.get(position);
            TextView surnameNameView = holder.findTextView(R.id.wellness_carousel_surname);
            setNameViews(textView, surnameNameView, pax.getPassenger());

            userView.setImagePassenger(pax);

            // The progress ring is full for a selected passenger and empty otherwise, which is how
            // selection is shown on the tile.
            userView.setProgress(isSelected(position) ? 100 : 0);
        }
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
        // When showAddItem is set, the last position is the add tile, so a tap there triggers
        // onAddPressed instead of selection.
        if (showAddItem && position == getItemCount() - 1) {
            this.onAddPressed();
        } else if (position != passengers.size()) {
            PassengerWrapper pax = passengers.get(position);
            // The tap is ignored only when selfTappable is set and the tapped passenger is the
            // already selected logged-in passenger. Otherwise canSelect decides whether the base
            // class handles the tap, after which onPassengerToggled is told.
            if (!selfTappable ||
                    !isSelected(position) ||
                    !pax.getPassenger().getPassengerId().equals(this.loggedAccount.identity.getPassengerId())) {
                if (canSelect(pax, position)) {
                    super.onItemClick(holder, view, position);
                    onPassengerToggled(pax, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.showAddItem)
            return passengers.size() + 1;
        else
            return passengers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showAddItem && position == passengers.size()) {
            // The layout resource id is used as the view type, which gives the add tile its own
            // layout.
            return R.layout.view_user_carousel_add_small;
        } else {
            return R.layout.view_user_carousel_small;
        }
    }

    public void onAddPressed() {
    }

    /**
     * Collects the passengers at selected indices, in list order.
     */
    public List<Passenger> getSelectedPassengers() {
        List<Passenger> passengerList = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            if (isSelected(i))
                passengerList.add(passengers.get(i).getPassenger());
        }
        return passengerList;
    }

    public List<PassengerWrapper> getSelectedWrappers() {
        List<PassengerWrapper> wrapperList = new ArrayList<>();
        for (int i = 0; i < passengers.size() + 1; i++) {

            if (isSelected(i))
                wrapperList.add(passengers.get(i));
        }
        return wrapperList;

    }
}
