/*
 * A card view that inflates its own layout, styles an arrow icon and, when tapped, navigates from
 * the given form fragment to the meetings welcome screen. create() builds the card and calls
 * setInformation, which stores the fragment and then inflates the layout.
 */
package app.cruise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.meetings.fragments.WelcomeMeetingsFragment;

public class WelcomeCardView extends FrameLayout {

    private FormFragment data;


    public WelcomeCardView(@NonNull Context context) {
        super(context);
    }

    public static WelcomeCardView create(@NonNull Context context, FormFragment data) {
        WelcomeCardView view = new WelcomeCardView(context);
        view.setInformation(data);
        return view;
    }


    private void onRootClicked(View v) {
        trackAction();
    }

    public void bindViews() {

        // Inflates into this FrameLayout with attachToRoot true, so the layout's views become
        // children of the card.
        LayoutInflater.from(getContext()).inflate(R.layout.view_welcome_card, this, true);

        GenericIconView iconView = (GenericIconView) findViewById(R.id.imageButton);
        iconView.setIcon(R.drawable.msc_icon_arrow_right);

        iconView.setColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
        iconView.setforegroundColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));

        getRootView().invalidate();

        // When called from create(), the card is not yet attached, so getRootView returns the card
        // itself and the whole card takes the tap.
        getRootView().setOnClickListener(v -> onRootClicked(v));

    }


    /**
     * Navigation starts from the stored fragment, so setInformation must already have run with a
     * non-null fragment.
     */
    public void trackAction() {
        FragmentUtils.navigateWithResultSimple(data, WelcomeMeetingsFragment.newInstance());
    }

    public void setInformation(FormFragment data) {
        this.data = data;
        bindViews();
    }
}
