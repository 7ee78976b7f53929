/*
 * Lists the available languages with a check mark on the selected one and lets the user pick
 * another. initRecyclerView takes the language list from the first bootstrap present: the real
 * one, then the generic one, then the plain one. The inner adapter shows each row's description in
 * the locale captured when the adapter was built, and passes only the first click on an unselected
 * row to the base adapter. onResume sets the toolbar title and clears the list flag when the
 * strategy uses a fragment toolbar, then requests focus.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.LanguageListAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import java.util.Locale;

/**
 * fragment allowing to pick a default langauge for the messages in the app
 */
public class LanguageFragment extends BaseScreenFragment {
    /**
     * @return a single instance of the LanguageFragment
     */
    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    @Override
    @CallSuper
    protected void initRecyclerView(@NonNull RecyclerView recyclerView, Bundle savedInstanceState) {
        final LanguageList languages;
        // The real bootstrap is preferred, then the generic one, and the plain bootstrap is the
        // last fallback.
        if (MscApplication.getConfiguration().getBootstrapReal() != null) {
            languages = MscApplication.getConfiguration().getBootstrapReal().getLanguageList();
        } else if (MscApplication.getConfiguration().getGenericBootstrap() != null) {
            languages = MscApplication.getConfiguration().getGenericBootstrap().getLanguageList();
        } else {
            languages = MscApplication.getConfiguration().getBootstrap().getLanguageList();
        }

        setRecyclerAdapter(new LanguageAdapter(languages));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle saved) {
        return inflater.inflate(R.layout.language_fragment, parent, false);
    }

    private class LanguageAdapter extends LanguageListAdapter {
        /**
         * Captured once when the adapter is created, so the descriptions stay in this locale for
         * the adapter's lifetime, even after a new selection.
         */
        private final Locale locale = MscApplication.getLocale();

        LanguageAdapter(LanguageList languageList) {
            super(languageList, LanguageFragment.this);
        }

        // only the first click on a not selected language is handled
        private boolean firstSelection = true;

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            // Clicks on the selected row are ignored, and after the first accepted click every
            // later click is ignored too.
            if (!isSelected(position)) {
                if (firstSelection) {
                    firstSelection = false;
                    super.onItemClick(holder, view, position);
                }
            }
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Language language = languages.get(position);
            holder.findTextView(android.R.id.text1).setText(language.getDescription(locale));
            // Selected rows show the check icon; other rows get the color resource instead of the
            // icon.
            holder
                    .findImageView(android.R.id.checkbox)
                    .setImageDrawable(LanguageFragment.this.getDrawable(isSelected(position) ? R.drawable.msc_icon_check_confirm_selected : R.color.msc_white));
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same layout as its view type, so all rows share one
            // holder type.
            return R.layout.adapter_item_category_list_without_divider;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            FragmentHelper.configureToolbar(
                    false,
                    null,
                    null,
                    getString(R.string.setting_language),
                    this
            );
            // The list flag is cleared only together with the toolbar setup, in the
            // fragment-toolbar strategy.
            FragmentHelper.setListFlag(false, this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
