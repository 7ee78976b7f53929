/*
 * Lists the top-level FAQ categories taken from the FaqSelection bridge that
 * FaqFragment.findFragmentBridge returns. Tapping a row stores that category on the bridge, so the
 * next screen can read it, and navigates to the subcategory list. selectedIndex keeps the last
 * tapped row, and each time the recycler is set up it scrolls back to that row.
 */
package com.accenture.msc.fragment.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.Faqs;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseNavigationFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

public class FaqCategoriesFragment extends BaseNavigationFragment {

    private Faqs faqs;
    /**
     * -1 until a row is tapped. It is a plain field, not saved state, so it lasts only as long as
     * this fragment instance.
     */
    private int selectedIndex = -1;


    @Override @CallSuper protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {

        // Faqs are read again from the bridge on every recycler setup.
        faqs = getFaqProvider().getFaqs();

        setupRecycler(recyclerView);
    }

    private FaqFragment.FaqSelection getFaqProvider() {
        return FaqFragment.findFragmentBridge(this);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Without faqs no adapter is attached and the list stays empty.
        if (faqs == null) { return; }

        CategoryAdapter adapter = new CategoryAdapter(faqs);
        recyclerView.setAdapter(adapter);

        RecyclerViewUtils.scrollToPositionSafely(recyclerView, selectedIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null,
                Faqs.getTitle(faqs), this);
    }

    public class CategoryAdapter extends InflatingAdapter {
        private final Faqs faqs;

        public CategoryAdapter(Faqs faqs) {
            this.faqs = faqs;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            FaqCategory item = faqs.getFaqList().get(position);

            TextView textName = holder.findTextView(R.id.text_item);
            textName.setText(item.getName());

        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // Stored before navigating so that a later setup of this instance's recycler scrolls
            // back to the tapped category.
            selectedIndex = position;

            // The bridge holds the chosen category for FaqSubCategoriesFragment to pick up.
            getFaqProvider().setCategory(faqs.getFaqList().get(position));
            navigateTo(R.id.action_faqCategoriesFragment_to_faqSubCategoriesFragment);
        }

        @Override
        public int getItemCount() {
            // The same list backs binding, clicks and the count, so positions always match items.
            return faqs.getFaqList().size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_faq_categories;
        }
    }
}
