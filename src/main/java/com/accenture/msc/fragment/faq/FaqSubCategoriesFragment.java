/*
 * Shows the children of one FAQ category, each of which is either a nested FaqCategory or a
 * Question. The category comes from the FaqSelection bridge on the first setup and is kept
 * afterwards. Tapping a nested category stores it on the bridge and opens another instance of this
 * screen through action_new_instance_subCategoriesFragment. Tapping a question stores it with a
 * 1-based position and opens QuestionFragment.
 */
package com.accenture.msc.fragment.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.FaqInterface;
import com.accenture.msc.model.faq.Question;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseNavigationFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import java.util.List;

public class FaqSubCategoriesFragment extends BaseNavigationFragment {


    /**
     * Cached per instance so each screen in a chain of nested categories keeps its own category.
     */
    private FaqCategory category;
    private int selectedIndex = -1;

    @Override @CallSuper protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        setupRecycler(recyclerView);
    }

    private FaqFragment.FaqSelection getFaqProvider() {
        return FaqFragment.findFragmentBridge(this);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Read from the bridge only while unset: tapping a nested row overwrites the bridge's
        // category with the child, and without this check this screen would show the child's
        // contents when its recycler is set up again.
        if (category == null) {
            category = getFaqProvider().getCategory();
        }

        SubCategoryAdapter adapter = new SubCategoryAdapter(category);
        recyclerView.setAdapter(adapter);

        RecyclerViewUtils.scrollToPositionSafely(recyclerView, selectedIndex);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null,
                category.getName(), this);

    }


    public class SubCategoryAdapter extends InflatingAdapter {
        private final List<FaqInterface> items;

        /**
         * Items stay in the category's list order, and positions index straight into it.
         */
        public SubCategoryAdapter(FaqCategory category) {
            items = category.getList();
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            TextView textName = holder.findTextView(R.id.text_item);
            textName.setText(items.get(position).getName());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            FaqInterface selection = items.get(position);

            // Stored before navigating so the recycler scrolls back to this row when it is set up
            // again.
            selectedIndex = position;

            if (selection instanceof FaqCategory) {
                getFaqProvider().setCategory((FaqCategory) selection);
                navigateTo(R.id.action_new_instance_subCategoriesFragment);
            } else if (selection instanceof Question) {
                Question question = (Question) selection;
                // The position counts every row, categories included; for example, tapping the
                // third row (position 2) gives 3, which QuestionFragment shows in its toolbar
                // title.
                question.setPosition(position + 1);
                getFaqProvider().setQuestion(question);
                navigateTo(R.id.action_faqSubCategoriesFragment_to_questionFragment);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_faq_subcategory;
        }
    }
}
