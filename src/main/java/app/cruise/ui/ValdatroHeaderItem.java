/*
 * A header row that shows a when line and a where line, each as a label in a light font followed
 * by a value in a normal font. The when value joins a date read from the logged-in account's
 * booking with the time from the personal info given to setPersonalInfo. The where value is the
 * meeting point. The listener given to setClickListener is attached to the hypertext view on each
 * bind.
 */
package app.cruise.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.msccruises.mscforme.R;

public class ValdatroHeaderItem extends ItemSection {
    @LayoutRes
    private final int layoutId;


    private ValdatroProcedure.ValdatroPersonalInfo personalInfo;
    private View.OnClickListener clickListener;

    public ValdatroHeaderItem() {
        this(R.layout.valdatro_header);
    }

    public ValdatroHeaderItem(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        // Any exception while reading the valdatro date is logged and leaves minHour empty,
        // so the row still binds.
        String minHour = "";
        try {
            minHour = DateUtils.formatEncoded(DateUtils.getDateFormat7(), MscApplication.getLoggedAccount().getBooking().getValdatroDate());
        }catch (Exception e) {
            Logger2.errorWithTag("DiesmbarkationHeader","Exception",e);
        }

        // Worked cases: with date D and time T, when is "D - T"; with D and no time, it is "D - ";
        // with no date and time T, it is " - T"; with neither, it stays " - ".
        String when = " - ";
        if (personalInfo != null && !TextUtils.isEmpty(personalInfo.getTime())) {

            when = minHour.concat(" - ").concat(personalInfo.getTime());

        } else if(!minHour.isEmpty()){
              when = minHour.concat(" - ");
        }
        // A missing personal info or an empty meeting point shows a single dash.
        String where = "-";
        if (personalInfo != null && !TextUtils.isEmpty(personalInfo.getMeetingPoint())) {
            where = personalInfo.getMeetingPoint();
        }
        Context context = holder.getItemView().getContext();

        // A space is prepended to the value before it is passed after the label.
        holder.findTextView(android.R.id.text1).setText(
                TextViewUtils.concatFontSpans(context,
                        holder.getItemView().getContext().getResources().getString(R.string.valdatro_when),
                        R.font.open_sans_light, " " + when, R.font.open_sans_normal));

        holder.findTextView(android.R.id.text2).setText(
                TextViewUtils.concatFontSpans(context,
                        holder.getItemView().getContext().getResources().getString(R.string.valdatro_where),
                        R.font.open_sans_light, " " + where, R.font.open_sans_normal));

        // A null listener is passed through as is, so an item that never had setClickListener
        // called binds hypertext with no listener.
        holder.findView(R.id.hypertext).setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    public ValdatroHeaderItem setPersonalInfo(ValdatroProcedure.ValdatroPersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
        return this;
    }

    public ValdatroHeaderItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

}
