/*
 * Shows a fixed chat error screen inflated from its layout, with no arguments or saved state read,
 * so newInstance just builds an empty fragment. Once the view exists, the close button is wired to
 * hide the keyboard and navigate back through the FormFragment base.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

import app.fragment.FormFragment;

public class ChatErrorMessageFragment extends FormFragment {

    /**
     * Close hides the keyboard and leaves the screen.
     */
    private void onCloseClicked(View view) {
        hideKeyboard();
        goBack();
    }

    public static ChatErrorMessageFragment newInstance() {
        return new ChatErrorMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_error_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired after super.onViewCreated so the base class has finished its own setup on the same
        // view.
        view.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

}
