/*
 * Shows velbelia terms and conditions read-only. onViewCreated sets the HTML text from the
 * arguments, wires the accept button, relabels it OK and hides the decline button; OK only goes
 * back one screen.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.msccruises.mscforme.R;

import app.fragment.TermsConditionsFragment;

/**
 * Shows velbelia terms and conditions with a single OK button and no decline.
 */
public class VelbeliaTermAndConditionsReadOnlyFragment extends TermsConditionsFragment {
    private String termsText;

    /**
     * The accept listener only returns to the previous screen; it sends no request.
     */
    @Override
    protected View.OnClickListener createAcceptListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VelbeliaTermAndConditionsReadOnlyFragment.this.onConfirmClicked(view);
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // Without arguments or without the text key, no terms text is set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The text is read under the key TERM_AND_COND_READ_ONLY and parsed as HTML in legacy
            // mode.
            this.termsText = arguments.getString("TERM_AND_COND_READ_ONLY");
            if (this.termsText != null) {
                setTermsText(HtmlCompat.fromHtml(this.termsText, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
        view.findViewById(R.id.yes_button).setOnClickListener(createAcceptListener());
        ((TextView) view.findViewById(R.id.yes_button)).setText(R.string.msgbox_ok_button);
        // With the no button hidden, OK is the only way to leave through the buttons.
        view.findViewById(R.id.no_button).setVisibility(View.GONE);
        super.onViewCreated(view, bundle);
    }

    private void onConfirmClicked(View view) {
        getNavController().popBackStack();
    }
}
