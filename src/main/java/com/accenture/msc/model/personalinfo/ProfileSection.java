/*
 * Describes one card of a profile screen and binds it into an adapter row: a title resource, a
 * color resource, an optional message, up to four information lines and a layout id. Callers
 * configure it through chainable setters, read getLayoutRes to pick the layout to inflate, then
 * call populateSection with the inflated holder. populateSection sets the title and message parts
 * first, then fills rows through populateLineInformation, which turns each row it fills visible
 * again even if the message branch hid it. getOnClickListener only returns what setClick stored;
 * populateSection does not attach it.
 */
package com.accenture.msc.model.personalinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.InflatingAdapter;

public class ProfileSection {
    @StringRes
    private final int title;
    /**
     * Passed to getResources().getColor in populateSection for both the title and the arrow tint,
     * so it is handled as a color resource id.
     */
    @ColorInt
    private final int color;
    @LayoutRes
    private int layoutRes = R.layout.view_client_recognition;
    /**
     * When this is null or empty, the whole info_layout is hidden; only the first four entries are
     * ever shown.
     */
    private List<Information> informationList;
    private boolean arrowShow;
    private String message;
    View.OnClickListener onClickListener;

    public ProfileSection(int title, int color) {
        this.title = title;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<Information> getInformationList() {
        return informationList;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getMessage() {
        return message;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getTitle() {
        return title;
    }

    /**
     * Hides each given view and skips nulls, so rows that findView did not find are tolerated.
     */
    protected void hideRow(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns at once for a null row, so callers can pass rows that findView did not find.
     */
    public void populateLineInformation(Information information, View view) {
        if (view == null) {
            return;
        }
        // Forces the row visible, which undoes any hiding done earlier by populateSection's
        // no-message branch.
        view.setVisibility(View.VISIBLE);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText(information.getText());
        text1.setVisibility(View.VISIBLE);
        // A date shows the center block, with a formatted date in text2 and a time in text3;
        // without a date the center block is hidden.
        if (information.getDate() != null) {
            TextView text2 = (TextView) view.findViewById(R.id.text2);
            text2.setText(DateUtils.getDateFormat5().format(information.getDate()));
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            // The "from " prefix from resources is dropped when the current locale is compatible
            // with the default locale; otherwise it comes before the am/pm formatted time.
            text3.setText((MscApplication.getLocaleManager().isCompatibleWithCurrent(app.session.LocaleManager.getDefaultLocale()) ? "" : MscApplication.getInstance().getString(R.string.profile_from).concat(" "))
                .concat(DateUtils.formatAmPm(information.getDate(), DateUtils.loadDateFormat())));
            view.findViewById(R.id.center_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.center_layout).setVisibility(View.GONE);
        }
        TextView text4 = (TextView) view.findViewById(R.id.text4);
        text4.setText(information.getValue());
        text4.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters here: the message branch hides parts of rows one and two before the
     * information loop runs, so a list with two entries shows those rows again.
     */
    public void populateSection(InflatingAdapter.InflatingHolder holder) {
        TextView sectionTitle = holder.findTextView(R.id.title);
        sectionTitle.setText(getTitle());
        sectionTitle.setTextColor(MscApplication.getInstance().getResources().getColor(getColor()));
        List<View> infoLines = new ArrayList<>();

        View info1Holder = holder.findView(R.id.info_1);
        View info2Holder = holder.findView(R.id.info_2);

        infoLines.add(info1Holder);
        infoLines.add(info2Holder);
        infoLines.add(holder.findView(R.id.info_3));
        infoLines.add(holder.findView(R.id.info_4));
        // With a message, the message view is shown, the arrow is shown or made invisible (still
        // taking up space) according to arrowShow, and central_end_row is removed.
        if (getMessage() != null) {
            TextView clientMessage = (TextView) holder.findView(R.id.client_message);
            clientMessage.setText(getMessage());
            clientMessage.setVisibility(View.VISIBLE);
            if (holder.findView(R.id.arrow) != null) {
                holder.findImageView(R.id.arrow).setVisibility(
                    arrowShow ? View.VISIBLE : View.INVISIBLE);
            }
            if (holder.findView(R.id.central_end_row) != null) {
                holder.findView(R.id.central_end_row).setVisibility(View.GONE);
            }
        } else {
            // Without a message, the first row's text views and the whole second row are hidden;
            // populateLineInformation shows them again only for rows that get an entry, and text5
            // stays hidden because it never touches text5.
            info1Holder.findViewById(R.id.text5).setVisibility(View.GONE);
            info1Holder.findViewById(R.id.text1).setVisibility(View.GONE);
            info1Holder.findViewById(R.id.text4).setVisibility(View.GONE);
            info2Holder.setVisibility(View.GONE);
        }
        if (getInformationList() == null || getInformationList().isEmpty()) {
            if (holder.findView(R.id.info_layout) != null) {
                holder.findView(R.id.info_layout).setVisibility(View.GONE);
            }
        } else {
            // Fills min(list size, 4) rows; with six entries only the first four appear.
            for (int i = 0; i < getInformationList().size() && i < infoLines.size(); i++) {
                populateLineInformation(getInformationList().get(i), infoLines.get(i));
            }
            // hide the rows left without information
            for (int i = getInformationList().size(); i < infoLines.size(); i++) {
                // With two entries this loop starts at index 2 and hides rows three and four; with
                // four or more entries it runs zero times.
                if (infoLines.get(i) != null) infoLines.get(i).setVisibility(View.GONE);
            }
        }
        // The arrow is tinted with the section color whether or not a message is set.
        if (holder.findView(R.id.arrow) != null) {
            holder.findImageView(R.id.arrow).setColorFilter(MscApplication.getInstance().getResources().getColor(getColor()));
        }
    }

    /**
     * Each setter returns this, so a section can be built in one chained expression.
     */
    public ProfileSection setArrowShow(boolean arrowShow) {
        this.arrowShow = arrowShow;
        return this;
    }

    public ProfileSection setClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public ProfileSection setInformationList(List<Information> informationList) {
        this.informationList = informationList;
        return this;
    }

    public ProfileSection setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public ProfileSection setMessage(String message) {
        this.message = message;
        return this;
    }
}
