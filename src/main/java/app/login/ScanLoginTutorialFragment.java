/*
 * Shows a static tutorial screen with the barcode card image. The OK button and the close icon
 * both go back to the previous screen.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import com.msccruises.mscforme.R;

public class ScanLoginTutorialFragment extends FormFragment {

    private void onOkButtonClick(View view) {
        FragmentHelper.goBack(this);
    }

    private void onCloseButtonClick(View view) {
        FragmentHelper.goBack(this);
    }

    public static ScanLoginTutorialFragment newInstance() {
        return new ScanLoginTutorialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_login_tutorial_fragment, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list flag is set on every resume, so it is reapplied each time this screen returns
        // to the front.
        FragmentHelper.setListFlag(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both click handlers ignore the clicked view and go back the same way.
        View okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(okbutton -> onOkButtonClick(okbutton));


        View dxX = view.findViewById(R.id.dx_icon_x);
        dxX.setOnClickListener(button -> onCloseButtonClick(button));

        ImageView imageCard = view.findViewById(R.id.image_card);
        imageCard.setImageResource(R.drawable.bar_code_card);



    }
}
