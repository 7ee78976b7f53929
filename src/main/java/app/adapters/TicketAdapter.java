/*
 * Binds embarkation ticket cards with ship, port, dates, cabin, boarding window, passenger name
 * and birth date, plus an optional QR code built from the passenger id. When a code is generated,
 * taps on it or its subtitle ask the owning TicketsViewFragment to show it enlarged. The share
 * icon renders an off-screen view of the code and name, saves it as an image and opens a share
 * chooser. Cards that do not show a QR code hide the code area and show the b2b notice instead.
 */
package app.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.fragment.postbooking.zalreria.TicketsViewFragment;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.msccruises.mscforme.R;

import app.account.MediaFiles;
import app.adapter.InflatingAdapter;
import app.navigation.DateUtils;
import app.navigation.QrCodeGenerator;

import java.text.SimpleDateFormat;

public class TicketAdapter extends InflatingAdapter {

    private final Tickets cards;
    private final TicketsViewFragment fragment;

    /**
     * Each adapter builds its own formatter instances, one per field type.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat5();
    private final SimpleDateFormat birthDateFormat = DateUtils.getDateFormat9();
    private final SimpleDateFormat boardingTimeFormat = DateUtils.loadDateFormat();

    public TicketAdapter(Tickets activities, TicketsViewFragment fragment) {
        this.cards = activities;
        this.fragment = fragment;
    }

    /**
     * Inflates the share layout against the card without attaching it, then measures it with
     * UNSPECIFIED specs so it takes its natural size. Laying it out at the origin gives it real
     * bounds, which lets MediaFiles capture it without it ever being on screen.
     */
    private View createShareView(Bitmap bitmap, ViewGroup card, String fullName){
        View shareView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.qr_code_share_view,card,false);
        ((ImageView) shareView.findViewById(R.id.barcode)).setImageBitmap(bitmap);
        ((TextView)shareView.findViewById(R.id.name)).setText(fullName);

        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareView.measure(spec,spec);
        shareView.layout(0,0,shareView.getMeasuredWidth(),shareView.getMeasuredHeight());

        return shareView;
    }

    private void showBarcode(Bitmap barcode, View v){
        fragment.showQrCode(true, barcode);
    }

    private void showBarcodeInfo(Bitmap barcode, View v){
        fragment.showQrCode(true, barcode);
    }

    private void shareTicket(Ticket card, Bitmap barcode, ViewGroup ticketView, View v){
        // The shared image shows the code with name and surname joined by a space, and the saved
        // file is named after the passenger id.
        shareBarcode(MediaFiles.captureView(createShareView(barcode,ticketView,card.getName() + " " + card.getSurname())),card.getPassengerId());
    }

    private void shareBarcode(Bitmap bitmap, String passengerId) {
        String bitmapPath = "MSC-Booking-" + passengerId;
        // gets the imagePath by saving the image
        Uri imagePath = MediaFiles.saveBitmapForSharing(bitmap, fragment.getActivity(), bitmapPath);
        // builds the intent to share the image
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // the type of data
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
        // Grants the receiving app read access to the saved image's URI. Without it, the chosen
        // app could not open the attachment.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        final Ticket card = cards.get(position);

        // A null ticket leaves the recycled row showing whatever it held before.
        if(card == null){
            return;
        }
        holder.findTextView(R.id.ship_name).setText(card.getShipName());
        holder.findTextView(R.id.port_name).setText(card.getPortName());
        holder.findTextView(R.id.embarkationDate).setText(DateUtils.formatOrEmpty(dateFormat, card.getEmbarkDate()));

        holder.findTextView(R.id.cabin).setText(card.getCabin());

        // With no check-in start, the embark date is shown in boarding-time format. With a start
        // alone, only that time is shown. With both, the text reads "start - end".
        if(card.getStartCheckinDate() == null){
            holder.findTextView(R.id.boarding_time).setText(DateUtils.formatOrEmpty(boardingTimeFormat, card.getEmbarkDate()));
        }else{
            StringBuilder boardingTimeBuilder = new StringBuilder();
            boardingTimeBuilder.append(DateUtils.formatOrEmpty(boardingTimeFormat, card.getStartCheckinDate()));
            if(card.getEndCheckinDate() != null){
                boardingTimeBuilder.append(" - ");
                boardingTimeBuilder.append(DateUtils.formatOrEmpty(boardingTimeFormat, card.getEndCheckinDate()));
            }
            holder.findTextView(R.id.boarding_time).setText(boardingTimeBuilder);
        }

        String fullName = card.getCompleteName();

        // An empty name clears the text view.
        if(!TextUtils.isEmpty(fullName)){
            holder.findTextView(R.id.passenger_full_name).setText(fullName);
        }else{
            holder.findTextView(R.id.passenger_full_name).setText("");
        }

        holder.findTextView(R.id.birthdate).setText(DateUtils.formatOrEmpty(birthDateFormat,card.getBirthDate()));

        ImageView barcodeView = holder.findImageView(R.id.barcode);
        View qrCodeSubtitle = holder.findView(R.id.qr_code_subtitle);

        if(card.isShowQrCode()) {
            // 220 is the size passed to the generator. On a null bitmap the QR views are hidden
            // and cleared, and b2b_advice is still hidden.
            Bitmap barcode = QrCodeGenerator.generateQrCode(card.getPassengerId(), 220);
            if (barcode != null) {
                ViewGroup ticketView = (ViewGroup) holder.findView(R.id.barcode_container);
                ticketView.setVisibility(View.VISIBLE);

                qrCodeSubtitle.setVisibility(View.VISIBLE);

                holder.findView(R.id.qr_code_disclaimer).setVisibility(View.VISIBLE);

                barcodeView.setImageBitmap(barcode);

                // The lambdas capture this bind's bitmap and card, so a recycled row always acts
                // on its current ticket.
                barcodeView.setOnClickListener(v -> showBarcode(barcode, v));
                holder.findView(R.id.barcode_subtitle).setOnClickListener(v -> showBarcodeInfo(barcode, v));
                holder.findView(R.id.share_icon).setOnClickListener(v -> shareTicket(card, barcode, ticketView, v));
            } else {
                holder.findView(R.id.barcode_container).setVisibility(View.GONE);
                qrCodeSubtitle.setVisibility(View.GONE);
                holder.findView(R.id.qr_code_disclaimer).setVisibility(View.GONE);
                barcodeView.setImageBitmap(null);
                barcodeView.setOnClickListener(null);
                holder.findView(R.id.barcode_subtitle).setOnClickListener(null);
                holder.findView(R.id.share_icon).setOnClickListener(null);
            }

            holder.findView(R.id.b2b_advice).setVisibility(View.GONE);

        }else{
            holder.findView(R.id.qr_code_disclaimer).setVisibility(View.GONE);
            holder.findView(R.id.barcode_container).setVisibility(View.GONE);
            qrCodeSubtitle.setVisibility(View.GONE);
            holder.findView(R.id.b2b_advice).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row count follows the Tickets collection, and positions are passed straight to cards.get.
     */
    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.tickets_embarkation_card;
    }

}
