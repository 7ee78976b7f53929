package app.cruise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.msccruises.mscforme.R;
import app.fragment.FormFragment;
import app.navigation.DateUtils;

/**
 * View showing the guest's dining information: restaurant, time and table.
 * @see FrameLayout
 */

public class DiningInfoView extends FrameLayout {

    private DiningInfo diningInfo;
    private FormFragment navigator;

    /**
     * Creates the view and binds it to the given dining information.
     *
     * @param context Who is calling.
     * @param diningInfo Informations about dinning
     * @param navigator Fragment used to navigate
     */
    public static DiningInfoView create(@NonNull Context context, DiningInfo diningInfo, FormFragment navigator)
    {
        // The view is bound right after construction, so it is filled before the caller adds it to
        // any parent.
        DiningInfoView instance = new DiningInfoView(context);
        instance.bind(diningInfo, navigator);
        return instance;
    }

    public DiningInfoView(@NonNull Context context) {
        super(context);
    }

    /**
     * Opens the dining info page when the view is clicked.
     */
    private void onRootClick(View v) {
        openDiningInfo();
    }

    /**
     * Inflates the layout and fills it from the dining information.
     */
    public void bindViews() {

        // attachToRoot is true, so the inflated children are added to this view and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_dining_blue, this,true);

        GenericIconView icon = findViewById(R.id.imageButton);
        icon.setIcon(R.drawable.msc_icon_arrow_right);
        icon.setColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
        icon.setforegroundColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));
        // With null dining info only the arrow icon is styled: the texts keep the layout defaults
        // and no click listener is set.
        if (diningInfo!= null)
        {
            // The restaurant name wins. Without one, the "any restaurant" text is shown if that
            // flag is set, otherwise the row is hidden.
            if (diningInfo.getRestaurantName() != null) {
                ((TextView) findViewById(R.id.restaurant_name)).setText(diningInfo.getRestaurantName());
            }
            else{
                if (diningInfo.isAnyRestaurant()){
                    ((TextView) findViewById(R.id.restaurant_name)).setText(R.string.dining_any_restaurant);
                }else {
                    findViewById(R.id.restaurant_name).setVisibility(View.GONE);
                }
            }

            // The any-time flag wins over the hour. When neither applies, the time text keeps its
            // layout default.
            if (diningInfo.isAnyTime()){
                ((TextView) findViewById(R.id.restaurant_time)).setText(getResources().getString(R.string.at_any_time));
            }
            else {
                if (diningInfo.getHour() != null) {
                    ((TextView) findViewById(R.id.restaurant_time)).setText(getResources().getString(R.string.personal_info_time).concat(": ").concat(DateUtils.formatAmPm(diningInfo.getHour(), DateUtils.loadDateFormat())));
                }
            }

            // The table row reads "<table label>: <number text>", with {numTable} replaced by the
            // table value.
            if (diningInfo.getTable() == null) {
                findViewById(R.id.restaurant_table).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.restaurant_table)).setText(getResources().getString(R.string.personal_info_table).concat(": " + getResources().getString(R.string.personal_info_dining_number_table).replace("{numTable}",diningInfo.getTable())));
            }

            // When reached from create, the view has no parent yet, so getRootView() is this view
            // itself.
            getRootView().setOnClickListener(v -> onRootClick(v));
        }
    }

    /**
     * This function is used to navigate to Dining Info page
     */
    public void openDiningInfo(){
        FragmentUtils.navigateWithResultSimple(navigator, ProfileMasterFragment.newInstanceForStep(ProfileMasterFragment.ProfileStep.DININGINFO));
    }

    /**
     * This function is used to bind DiningInfo to UI
     * @param diningInfo Receives corresponding diningInfo in order to bind to our form.
     *
     * @param navigator Fragment used to navigate
     */
    public void bind(DiningInfo diningInfo, FormFragment navigator)
    {
        // Both fields must be set before bindViews, which reads them.
        this.diningInfo = diningInfo;
        this.navigator = navigator;

        bindViews();
    }
}
