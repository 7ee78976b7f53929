/*
 * Shows the languages from the bootstrap configuration in a RecyclerView, labelling each row with
 * the language's name written in that language. Taps are handled by the inner adapter. A tap on an
 * unselected row marks it selected when the adapter is activated, then calls onLanguageSelected
 * half a second later. A tap on the row that is already selected only hides the keyboard. The
 * private clickable flag is cleared by the first tap, so each fragment instance acts on only one
 * tap.
 */
package app.crew;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.language.LanguageList;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.LanguageListAdapter;
import app.fragment.BaseScreenFragment;
import app.locale.LanguageManager;

import java.util.Locale;

public class LanguageFragment extends BaseScreenFragment {


    /**
     * Starts true and is set false by the first handled tap; no shown code sets it back.
     */
    private boolean clickable = true;


    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    @CallSuper
    protected void initRecyclerView(RecyclerView rv, Bundle savedInstanceState) {
        // The adapter wraps the LanguageList taken from the application's bootstrap configuration.
        setRecyclerAdapter(new LanguageAdapter(MscApplication.getConfiguration().getBootstrap().getLanguageList()));

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language_crew, container, false);
    }

    private class LanguageAdapter extends LanguageListAdapter {
        public LanguageAdapter(LanguageList list) {
            super(list, LanguageFragment.this);
        }

        /**
         * Target of the delayed Handler post; passes the tapped position on to onLanguageSelected.
         */
        private void selectDelayed(int position) {
            onLanguageSelected(position);
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // getDisplayName with the locale itself names the language in its own tongue, e.g. an
            // Italian locale yields "italiano" rather than "Italian".
            Locale locale = LanguageManager.parseLocale(languages.get(position).getLanguageCode());
            String languageName = locale.getDisplayName(locale);
            holder.findTextView(android.R.id.text1).setText(languageName);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, final int position) {
            // Any tap after the first is ignored because the flag is never restored.
            if (clickable) {
                clickable = false;
                if (!isSelected(position)) {
                    // The row is known to be unselected here, so this sets it to selected, but
                    // only when the adapter is activated.
                    if (isActivated()) {
                        setSelected(position, !isSelected(position));
                    }
                    // onLanguageSelected runs about 500 ms later on this thread's looper, using
                    // the final position captured by the lambda.
                    new Handler().postDelayed(() -> selectDelayed(position), 500);
                } else {
                    // Re-tapping the selected row changes no selection; it only hides the
                    // keyboard, and only when an owning fragment is present.
                    if (getFragment() != null) {
                        getFragment().hideKeyboard();
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports the same layout resource id as its view type, so all rows share
            // one layout.
            return R.layout.language_adapter;
        }
    }
}
