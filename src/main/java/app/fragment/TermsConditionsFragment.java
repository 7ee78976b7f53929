/*
 * Shows terms text with accept and decline buttons in a scrollable layout. A subclass supplies the
 * accept listener, and the decline listener can be overridden. The text must be passed to
 * setTermsText before the view is created, because it is applied only in onViewCreated. Both
 * decline and pause call updateTermsState(false), which clears the callback registered for this
 * fragment and requests focus.
 */
package app.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

public abstract class TermsConditionsFragment extends NavigationFormFragment {

    /**
     * While this is null, the layout keeps its own text in the terms field.
     */
    private Spanned terms;

    private void onDeclineClicked(View v) {
        updateTermsState(false);
        hideKeyboard();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_terms_condition, container, false);
    }

    @Override
    public void onPause() {
        // The terms state is reset before the superclass pause runs.
        updateTermsState(false);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentHelper.setListFlag(true, this);
        if (terms != null) {
            TextView termsField = (TextView) view.findViewById(R.id.terms_conditions);
            termsField.setText(terms);
        }

        View acceptButton = view.findViewById(R.id.yes_button);
        acceptButton.setOnClickListener(createAcceptListener());

        View declineButton = view.findViewById(R.id.no_button);
        declineButton.setOnClickListener(createDeclineListener());

        if (MscApplication.getConfiguration().getStrategy().shouldResizeTermsScroll()) {
            // The work is posted so that it runs after layout, when the heights it reads have been
            // measured.
            view.post(() -> adjustScrollHeight(view));
        }
    }

    protected abstract View.OnClickListener createAcceptListener();

    protected View.OnClickListener createDeclineListener() {
        return this::onDeclineClicked;
    }

    public void setTermsText(Spanned terms) {
        this.terms = terms;
    }

    /**
     * This always returns false. It is the callback registered when activation is forced.
     */
    private static boolean shouldEnableAccept() {
        return false;
    }

    public void updateTermsState(boolean forceActivation) {
        if (forceActivation) {
            FragmentHelper.registerCallback(this, TermsConditionsFragment::shouldEnableAccept);
        } else {
            FragmentHelper.registerCallback(this, null);
            FragmentUtils.requestFocusOnUiThread(this);
        }
    }

    // limits the scroll view to the space left above the buttons
    private static void adjustScrollHeight(View view) {
        ScrollView scrollView = view.findViewById(R.id.scroll);
        View buttonsLayout = view.findViewById(R.id.choice_ll);

        int buttonsHeight = buttonsLayout.getHeight();
        int layoutHeight = view.getHeight();

        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // For example, with a layout height of 1000 and buttons 200 high, the limit is 800. A
        // scroll view 600 high keeps wrap_content, while one 900 high is set to 800.
        if (scrollView.getHeight() <= (layoutHeight - buttonsHeight)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = layoutHeight - buttonsHeight;
        }

        scrollView.setLayoutParams(layoutParams);
    }
}
