/*
 * Runs a header bar on top of the container fragment: onViewCreated looks up its views, and
 * updateHeader fills two button slots, sx and dx, from HeaderButton values. It also matches the
 * widths of the two slots, sets the title and decides whether the filter bar is shown. bindButton
 * gives each slot a label or icon and a private click handler. Each handler forwards to one of the
 * empty public hooks at the end, which subclasses override for the buttons they use. The view
 * fields are set once in onViewCreated, and every later header call reads them, so those calls
 * must come after it.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.crew.GuestContainerFragment;
import app.crew.LanguageFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

public abstract class BaseMasterFragment extends BaseContainerFragment<ShipApiClient> implements CrewFragment.SectionHolder, PostBookingMainFragment.SectionProvider {

    /**
     * Each view field may stay null when the inflated layout lacks that id. Methods check for null
     * before using one, except updateProgressVisibility, which is only reached through
     * setProgressVisible after its own check.
     */
    private View progressOverlay;
    private View header;
    private View backButton;
    private View homeButton;
    private TextView titleBar;
    private TextView dxButtonBar;
    private View dxIconX;
    private View dxLayout;
    private View sxIconX;
    private View sxLayout;
    private TextView sxButtonBar;
    private View filterLayout;
    private View shadow;

    /**
     * Chooses what bindButton puts in a header slot: each constant gets its own label or icon and
     * click handler. Only the dx choice also decides whether filterLayout is shown.
     */
    public enum HeaderButton {
        ADD,
        RESET,
        X,
        CANCEL,
        FILTERS,
        CHANGE,
        DONE,
        CLOSE,
        FILTERTOTAL,
        CLOSEALL,
        MODIFY,
        CHECKAVAILABILITY,
        SELECTALL,
        CLOSEFILTER,
        CANCELFILTER,
        CHANGEFILTER,
        PARTIALCANCEL,
        CANCELALL
    }

    private final View.OnClickListener backClickListener = v -> onOverlayClick(v);
    private final View.OnClickListener homeClickListener = v -> onHomeClick(v);

    /**
     * These wrap-content params are shared, so updateHeader can shrink both slots to their content
     * before measuring them. setViewWidth builds new params instead of editing these, so widening
     * one slot leaves the other alone.
     */
    private final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_velbelia_master, parent, false);
    }


    /**
     * Sets FragmentHelper's flags for this fragment each time it starts. onStop resets only the
     * back status, which updateHeader sets again.
     */
    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(true, this);
        ((MainActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onStop() {
        // Resetting the back status before the superclass stops means the value updateHeader
        // passed does not stay set after this fragment stops.
        FragmentHelper.setBackStatus(false, this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header = view.findViewById(R.id.header);
        titleBar = view.findViewById(R.id.titleBar);
        dxButtonBar = view.findViewById(R.id.dxBtnBar);
        dxLayout = view.findViewById(R.id.dxBtnLayout);
        dxIconX = view.findViewById(R.id.dx_icon_x);
        sxButtonBar = view.findViewById(R.id.sxBtnBar);
        sxLayout = view.findViewById(R.id.sxBtnLayout);
        sxIconX = view.findViewById(R.id.sx_icon_x);
        filterLayout = view.findViewById(R.id.filter_layout);
        shadow = view.findViewById(R.id.shadow);
        progressOverlay = view.findViewById(R.id.progressBar);

        // A language view, if present, starts hidden. The home button starts shown and the back
        // button hidden; setNavigationVisible may swap those two later.
        View languageView = view.findViewById(R.id.language_lang);
        if (languageView != null) {
            languageView.setVisibility(View.GONE);
        }

        homeButton = view.findViewById(R.id.btnHome);
        if (homeButton != null) {
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(homeClickListener);
        }

        backButton = view.findViewById(R.id.btnBack);
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(v -> onBackClick(v));
        }
    }

    /**
     * Must run after onViewCreated, since it only touches views found there. rightNavigation goes
     * straight to FragmentHelper as the back status. Each slot is reset, bound to its HeaderButton
     * and then measured at its natural size so the two widths can be matched.
     */
    public void updateHeader(boolean rightNavigation, @Nullable HeaderButton dxBtn, @Nullable HeaderButton sxBtn, @Nullable String title) {

        FragmentHelper.setBackStatus(rightNavigation, this);

        // A slot whose text view is missing keeps its width at 0, and the width matching below
        // only runs when both text views exist.
        int sx = 0, dx = 0;
        if (sxButtonBar != null) {
            if (sxLayout != null)
                sxLayout.setLayoutParams(buttonLayoutParams);
            else
                sxButtonBar.setLayoutParams(buttonLayoutParams);

            // An earlier ADD or X binding may have hidden the text view in favour of the icon. So
            // the icon is hidden and the text shown again before the slot is rebound.
            if (sxIconX != null) {
                sxIconX.setVisibility(View.GONE);
                sxButtonBar.setVisibility(View.VISIBLE);
            }
            bindButton(sxBtn, sxIconX, sxButtonBar);
            if (sxLayout != null) {
                // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the content's
                // natural width and is not limited by the parent.
                sxLayout.measure(0, 0);
                sx = sxLayout.getMeasuredWidth();
            } else {
                sxButtonBar.measure(0, 0);
                sx = sxButtonBar.getMeasuredWidth();
            }
        }

        if (dxButtonBar != null) {
            dxButtonBar.setVisibility(View.VISIBLE);
            // The width params go on the wrapper layout when there is one, otherwise on the text
            // view itself. The same choice decides which view is measured and which one is widened
            // below.
            View dxBar = (dxLayout != null ? dxLayout : dxButtonBar);
            dxBar.setLayoutParams(buttonLayoutParams);

            if (dxIconX != null) {
                dxIconX.setVisibility(View.GONE);
                dxButtonBar.setVisibility(View.VISIBLE);
            }
            bindButton(dxBtn, dxIconX, dxButtonBar);
            if (dxLayout != null) {
                dxLayout.measure(0, 0);
                dx = dxLayout.getMeasuredWidth();
            } else {
                dxButtonBar.measure(0, 0);
                dx = dxButtonBar.getMeasuredWidth();
            }
        }

        // With a title, setHeaderVisible(false) is called, which makes the header and shadow
        // visible. A null title only blanks the text and leaves their visibility as it was.
        if (title != null) {
            setTitle(title);
            setHeaderVisible(false);
        } else {
            setTitle(null);
        }

        // Give the left and right buttons the same width.
        if (dxButtonBar != null && sxButtonBar != null) {
            // Example: if sx measures 120 px and dx 80 px, the dx view gets a fixed width of 120.
            // Equal widths change nothing.
            if (sx > dx) {
                if (dxLayout != null)
                    setViewWidth(dxLayout, sx);
                else
                    setViewWidth(dxButtonBar, sx);
            } else if (dx > sx) {
                if (sxLayout != null)
                    setViewWidth(sxLayout, dx);
                else
                    setViewWidth(sxButtonBar, dx);
            }
        }


        // Only the dx button decides the filter bar. FILTERTOTAL, CHANGE, FILTERS and CHANGEFILTER
        // show it, with a click handler that reaches the same hook as that button, e.g. FILTERS
        // leads to onFilterAction. Any other value, or null, hides it.
        if (filterLayout != null) {
            if (dxBtn != null) {
                if (dxBtn.equals(HeaderButton.FILTERTOTAL)) {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.setOnClickListener(v -> onFilterTotalBarClick(v));
                } else if (dxBtn.equals(HeaderButton.CHANGE) || dxBtn.equals(HeaderButton.FILTERS)) {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.setOnClickListener(v -> onFiltersBarClick(v));
                } else if (dxBtn.equals(HeaderButton.CHANGEFILTER)) {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterLayout.setOnClickListener(v -> onChangeFilterBarClick(v));
                }
                else {
                    filterLayout.setVisibility(View.GONE);
                }
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * color is a resource id, not an ARGB value, and is resolved through the fragment's resources.
     */
    public void setTitleColor(@ColorRes int color) {
        if (titleBar != null)
            titleBar.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setText(title != null ? title : "");
        }
    }

    /**
     * Posting to the overlay's queue lets callers on any thread toggle it. The visibility is
     * applied later on the UI thread, not at once.
     */
    public void setProgressVisible(boolean visible) {
        if (progressOverlay != null) {
            progressOverlay.post(() -> updateProgressVisibility(visible));
        }
    }

    /**
     * Passing true hides both the header and its shadow; passing false shows them.
     */
    public void setHeaderVisible(boolean visible) {
        if (header != null) {
            header.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (shadow != null) {
            shadow.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    public void setNavigationVisible(boolean visible) {
        // Does nothing unless both buttons exist and the app configuration's strategy enables the
        // toggle. When it proceeds, true shows home and hides back, and false does the reverse.
        if (homeButton == null || backButton == null || !MscApplication.getConfiguration().getStrategy().isNavigationToggleEnabled())
            return;

        homeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        backButton.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void updateProgressVisibility(boolean visible) {
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Every constant has its own case that returns, so only a null type reaches the reset at the
     * end. ADD and X use the icon view when the slot has one and hide the text view; without an
     * icon they fall back to a text label. CANCEL and CLOSEFILTER both end in onCancel, and
     * CLOSEALL and CANCELALL both end in onCloseAll.
     */
    private void bindButton(@Nullable HeaderButton type, View dxIcon, TextView textView) {
        if (type != null) {
            switch (type) {
                case RESET:
                    textView.setText(getResources().getString(R.string.reset_button));
                    textView.setOnClickListener(this::onResetClick);
                    return;
                case FILTERS:
                    textView.setText(getResources().getString(R.string.filters));
                    textView.setOnClickListener(this::onFiltersClick);
                    return;
                case ADD:
                    if (dxIcon != null) {
                        dxIcon.setVisibility(View.VISIBLE);
                        ((ImageView) dxIcon).setImageDrawable(getResources().getDrawable(R.drawable.msc_icon_add_passenger));
                        ((ImageView) dxIcon).setColorFilter(getResources().getColor(R.color.text_hyperlink_28));
                        dxIcon.setOnClickListener(this::onAddPassengerClick);
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText("+");
                        textView.setOnClickListener(this::onAddTextClick);
                    }
                    return;
                case CANCEL:
                    textView.setText(getResources().getString(R.string.search_bar_cancel_button));
                    textView.setOnClickListener(this::onCancelClick);
                    return;
                case X:
                    if (dxIcon != null) {
                        dxIcon.setVisibility(View.VISIBLE);
                        dxIcon.setOnClickListener(this::onXFilterClick);
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText("X");
                        textView.setOnClickListener(this::onXCloseClick);
                    }
                    return;
                case CHANGE:
                    textView.setText(getResources().getString(R.string.change_filter_button));
                    textView.setOnClickListener(this::onChangeClick);
                    return;
                case DONE:
                    textView.setText(getResources().getString(R.string.search_history_done_button));
                    textView.setOnClickListener(this::onDoneClick);
                    return;
                case CLOSE:
                    textView.setText(getResources().getString(R.string.alert_close));
                    textView.setOnClickListener(this::onCloseClick);
                    return;
                case CLOSEFILTER:
                    textView.setText(getResources().getString(R.string.alert_close));
                    textView.setOnClickListener(this::onCloseFilterClick);
                    return;
                case FILTERTOTAL:
                    textView.setText(getResources().getString(R.string.filters));
                    textView.setOnClickListener(this::onFilterTotalClick);
                    return;
                case CHANGEFILTER:
                    textView.setText(getResources().getString(R.string.change_filter_button));
                    textView.setOnClickListener(this::onChangeFilterClick);
                    return;
                case CANCELFILTER:
                    textView.setText(getResources().getString(R.string.search_bar_cancel_button));
                    textView.setOnClickListener(this::onCancelFilterClick);
                    return;
                case CLOSEALL:
                    textView.setText(getResources().getString(R.string.alert_close));
                    textView.setOnClickListener(this::onCloseAllClick);
                    return;
                case CANCELALL:
                    textView.setText(getResources().getString(R.string.search_bar_cancel_button));
                    textView.setOnClickListener(this::onCancelAllClick);
                    return;
                case PARTIALCANCEL:
                    textView.setText(getResources().getString(R.string.search_bar_cancel_button));
                    textView.setOnClickListener(this::onPartialCancelClick);
                    return;
                case MODIFY:
                    // MODIFY is the only case that makes the text view visible itself.
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.modify));
                    textView.setOnClickListener(this::onModifyClick);
                    return;
                case CHECKAVAILABILITY:
                    textView.setText(getResources().getString(R.string.check_availability));
                    textView.setOnClickListener(this::onCheckAvailabilityClick);
                    return;
                case SELECTALL:
                    textView.setText(getString(R.string.select_all));
                    textView.setOnClickListener(this::onSelectAllClick);
                    return;
            }
        }

        // Reached only with a null type. Clearing the listener stops a previous binding's handler
        // from firing on the empty slot.
        textView.setText("");
        textView.setOnClickListener(null);
    }

    private void setViewWidth(View view, int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
    }

    /**
     * Opens the language picker. Inside a GuestContainerFragment flow it asks that container to
     * show it. Otherwise it adds a LanguageFragment into this fragment's R.id.container and puts
     * the transaction on the back stack, so back removes it.
     */
    private void onOverlayClick(View v) {
        GuestContainerFragment container = FragmentHelper.findParentFlow(this);
        if (container != null) {
            container.showLanguageFragment();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(false)
                    .add(R.id.container, LanguageFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Only clears MscApplication's cache and reads nothing from the fragment, which is why it can
     * be static.
     */
    private static void onHomeClick(View v) {
        MscApplication.clearCache();
    }

    private void onBackClick(View v) {
        hideKeyboard();
        requireActivity().onBackPressed();
    }

    /**
     * Each click handler below forwards to exactly one public hook. FILTERS, CHANGE and the filter
     * bar shown for either of them all reach onFilterAction.
     */
    private void onFiltersClick(View v) {
        onFilterAction();
    }

    private void onFiltersBarClick(View v) {
        onFilterAction();
    }

    private void onChangeClick(View v) {
        onFilterAction();
    }

    private void onChangeFilterBarClick(View v) {
        onChangeFilter();
    }

    private void onPartialCancelClick(View v) {
        onPartialCancel();
    }

    private void onCancelFilterClick(View v) {
        onCancelFilter();
    }

    private void onChangeFilterClick(View v) {
        onChangeFilter();
    }

    private void onCloseFilterClick(View v) {
        onCancel();
    }

    private void onCloseClick(View v) {
        onClose();
    }

    /**
     * X reaches onDismiss whether it is shown as an icon or as text.
     */
    private void onXFilterClick(View v) {
        onDismiss();
    }

    private void onXCloseClick(View v) {
        onDismiss();
    }

    private void onFilterTotalClick(View v) {
        onFilterTotal();
    }

    private void onFilterTotalBarClick(View v) {
        onFilterTotal();
    }

    private void onCloseAllClick(View v) {
        onCloseAll();
    }

    private void onCancelAllClick(View v) {
        onCloseAll();
    }

    private void onModifyClick(View v) {
        onModify();
    }

    private void onCheckAvailabilityClick(View v) {
        onCheckAvailability();
    }

    private void onSelectAllClick(View v) {
        onSelectAll();
    }

    private void onDoneClick(View v) {
        onDone();
    }

    private void onResetClick(View v) {
        onReset();
    }

    private void onAddPassengerClick(View v) {
        onAddPassenger();
    }

    private void onAddTextClick(View v) {
        onAddPassenger();
    }

    private void onCancelClick(View v) {
        onCancel();
    }

    /**
     * The hooks are empty, so a subclass overrides only those for the buttons it binds. A button
     * whose hook is not overridden does nothing when tapped.
     */
    public void onSelectAll() {
    }

    public void onModify() {
    }

    public void onCheckAvailability() {
    }

    public void onCloseAll() {
    }

    public void onFilterTotal() {
    }

    public void onClose() {
    }

    public void onDismiss() {
    }

    public void onDone() {
    }

    public void onReset() {
    }

    public void onChangeFilter() {
    }

    public void onCancelFilter() {
    }

    public void onFilterAction() {
    }

    public void onPartialCancel() {
    }

    public void onAddPassenger() {
    }

    public void onCancel() {
    }
}
