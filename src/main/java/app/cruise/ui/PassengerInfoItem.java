/*
 * Holds one guest's card data and writes it into a view holder on bind. Setters store values and
 * return this for chaining, and bindViewHolder reads them in one pass. Each of the three text
 * fields is hidden when null. The picture comes from the passenger and the QR image from the
 * passenger information.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * The guest's card: picture, nickname (text1), voyager club number (text2), club details (text3)
 * and the personal QR code when the passenger information holds one.
 */
public class PassengerInfoItem extends ItemSection {
    @LayoutRes
    private final int layoutRes;
    private int index;
    private Passenger passenger;
    private PassengerInformation passengerInformation;
    private String nickName;
    private String voyagerClubNumber;
    private String clubDetails;

    /**
     * Uses the default passenger card layout.
     */
    public PassengerInfoItem() {
        this(R.layout.adapter_passenger_info_item);
    }

    /**
     * Callers can pass another layout that holds some or all of the same view ids.
     */
    public PassengerInfoItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Position of this passenger among the shown ones.
     */
    public PassengerInfoItem setIndex(int index) {
        this.index = index;
        return this;
    }


    public PassengerInfoItem setPassenger(Passenger passenger) {
        this.passenger = passenger;
        return this;
    }

    public PassengerInfoItem setPassengerInformation(PassengerInformation passengerInformation) {
        this.passengerInformation = passengerInformation;
        return this;
    }

    public PassengerInfoItem setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public PassengerInfoItem setVoyagerClubNumber(String voyagerClubNumber) {
        this.voyagerClubNumber = voyagerClubNumber;
        return this;
    }

    public PassengerInfoItem setClubDetails(String clubDetails) {
        this.clubDetails = clubDetails;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        bindText(holder, android.R.id.text1, nickName);
        bindText(holder, android.R.id.text2, voyagerClubNumber);
        bindText(holder, R.id.text3, clubDetails);
        UserView userView = holder.findView(R.id.passengerIcon);
        // Without a passenger, or without the icon view, nothing is changed here. Otherwise the
        // picture URL is set and the progress indicator hidden.
        if (userView != null && passenger != null) {
            userView.setImageUrl(passenger.getPicture());
            userView.setProgressVisible(false);
        }
        ImageView qrCode = holder.findImageView(R.id.qr_code);
        if (qrCode != null) {
            // The QR view is shown only when both the information and its bitmap are non-null. For
            // example, information without a code hides the view.
            boolean hasQr = passengerInformation != null && passengerInformation.getPersonalQrCode() != null;
            qrCode.setVisibility(hasQr ? View.VISIBLE : View.GONE);
            if (hasQr) qrCode.setImageBitmap(passengerInformation.getPersonalQrCode());
        }
    }

    private static void bindText(ClickableViewHolder holder, int id, CharSequence value) {
        TextView textView = holder.findTextView(id);
        if (textView == null) return;
        // Only null hides the view; an empty string keeps it visible with no text.
        textView.setVisibility(value == null ? View.GONE : View.VISIBLE);
        textView.setText(value);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
