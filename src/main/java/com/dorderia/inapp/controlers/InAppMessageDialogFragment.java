/*
 * Shows one in-app message as a titleless dialog whose view comes from
 * InAppMessageView.populateView. The message is handed over in newInstance and held only in a
 * field, so a dialog rebuilt by the system has none and dismisses itself in onCreateView. onStart
 * makes the window transparent and full-width so the layout draws its own shape.
 */
package com.dorderia.inapp.controlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorderia.inapp.models.InAppMessage;

/**
 * Dialog that shows one in-app message in the layout the campaign names. The message lives only in
 * memory: a dialog recreated without it closes itself.
 */
public class InAppMessageDialogFragment extends DialogFragment {
    /**
     * Kept neither in the arguments nor in saved state; a fragment recreated by the system has
     * null here.
     */
    private InAppMessage inAppMessage;

    public static InAppMessageDialogFragment newInstance(InAppMessage inAppMessage) {
        InAppMessageDialogFragment fragment = new InAppMessageDialogFragment();
        fragment.inAppMessage = inAppMessage;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title area, so the returned view is all the dialog shows; theme 0 keeps the default
        // dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null message, or a null result from populateView, ends in the dismissal below.
        View view = inAppMessage == null ? null
                : InAppMessageView.populateView(getContext(), inflater, this, inAppMessage);
        if (view == null) {
            // Allowing state loss lets the dismissal go through even if it happens after the host
            // saved its state; the null view leaves nothing to draw.
            dismissAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been built; a transparent background lets the
        // layout's own background show, width spans the screen and height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
