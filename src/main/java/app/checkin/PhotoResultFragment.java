/*
 * Shows the photo for the check-in and offers one action on a single button. If identity data
 * holds a captured photo, it is decoded and shown, and the button accepts it. Accepting copies the
 * photo onto the passenger check-in and calls proceedToNextStep. If no photo exists, the
 * passenger's stored picture is loaded from its URL, and the button runs the subclass's retake
 * listener.
 */
package app.checkin;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

public abstract class PhotoResultFragment extends NavigationFormFragment {
    public PhotoResultFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_result, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.mobile_check_in_security_picture_travel_document_header), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    protected abstract View.OnClickListener createRetakeListener();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        byte[] picture = this.getCheckinPresenter().getIdentityData().getPhoto();
        Button button = view.findViewById(R.id.button);
        ImageView preview = view.findViewById(R.id.imageView);

        View.OnClickListener listener;
        // With no captured photo, the preview falls back to the picture URL stored on the
        // passenger, and the button offers a retake instead of an accept.
        if (picture == null) {
            BasePassengerWrapper passengerCheckIn = this.getCheckinPresenter().getPassengerCheckIn();
            String pictureUrl = MscApplication.getConfiguration().relativizeUrl(passengerCheckIn.getPassenger().getPicture(), true);
            getPresenter().getImageLoader().loadUrlWithDefaults(preview, pictureUrl);
            listener = this.createRetakeListener();
        } else {
            // The stored photo bytes are decoded into a bitmap for the preview.
            preview.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            listener = createAcceptListener();
        }
        button.setOnClickListener(listener);
    }

    protected abstract void proceedToNextStep();

    private void onPhotoAccepted(View view) {
        // The photo is re-read from identity data when the button is clicked, so it copies
        // whatever photo is stored at that moment.
        byte[] picture = this.getCheckinPresenter().getIdentityData().getPhoto();
        this.getCheckinPresenter().getPassengerCheckIn().setPhotoPax(picture);
        this.proceedToNextStep();
    }

    protected View.OnClickListener createAcceptListener() {
        return this::onPhotoAccepted;
    }

    public MobileCheckInFlowFragment.CheckInFlowState getCheckinPresenter() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }
}
