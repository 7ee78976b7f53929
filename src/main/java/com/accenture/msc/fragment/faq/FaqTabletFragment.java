/*
 * Tablet FAQ browser that lays the category tree out as columns side by side in totalLayout,
 * inside a horizontal scroll view. Column 0 is already in the layout and lists the top-level
 * categories. A tap in the column at index d removes every column after it and inserts at index
 * d+1 either a new list column for a category or a question/answer panel. After a tap in a
 * subcategory column the view scrolls to its right end, so the new column comes into sight.
 */
package com.accenture.msc.fragment.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.FaqInterface;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.faq.Question;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

import java.util.List;

public class FaqTabletFragment extends NavigationFormFragment {

    // region View Binding

    private LinearLayout totalLayout;
    /**
     * Scrolled to its right edge after a subcategory tap adds a column.
     */
    private HorizontalScrollView scrollView;

    // endregion

    private Faqs faqs;


    private FaqFragment.FaqSelection getFaqProvider() {
        return FaqFragment.findFragmentBridge(this);
    }


    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq_tablet_container, container, false);
    }

    @Override public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, Faqs.getTitle(faqs), this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        totalLayout = view.findViewById(R.id.total_layout);
        scrollView = view.findViewById(R.id.horizontal_scrollview);

        // The bridge is read once when the view is created; without faqs no columns are set up.
        faqs = getFaqProvider().getFaqs();
        if (faqs == null) { return; }

        // The first column is child 1 of totalLayout's child 0 and is the RecyclerView for the
        // top-level list; its adapter uses depth 0 because it sits at index 0 of totalLayout.
        TabletCategoryAdapter tabletCategoryAdapter = new TabletCategoryAdapter(faqs.getFaqList(), 0);
        ((RecyclerView) ((ViewGroup) totalLayout.getChildAt(0))
                .getChildAt(1)).setAdapter(tabletCategoryAdapter);
        ((RecyclerView) ((ViewGroup) totalLayout.getChildAt(0))
                .getChildAt(1)).setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }
    /**
     * Adapter for the first column, listing the top-level categories; a tap opens that category's
     * children in the next column.
     */
    private class TabletCategoryAdapter extends SelectionAdapter {
        private final List<FaqCategory> categories;
        /**
         * Index of this adapter's column within totalLayout; new columns go at depth + 1.
         */
        private final int depth;

        public TabletCategoryAdapter(List<FaqCategory> categories, int depth) {
            this.categories = categories;
            this.depth = depth;

            setMultiSelect(false);
            setActivated(true);
        }

        @Override public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            FaqCategory item = categories.get(position);

            TextView textName = holder.findTextView(R.id.text_item);
            textName.setText(item.getName());

            // Both branches set the background, text color and arrow tint, so a recycled holder
            // never keeps the styling of its previous row: the selected row gets the blue bordered
            // drawable with white text and arrow, the others the plain border with blue text.
            if (isSelected(position)) {
                holder.findLinearLayout(R.id.background).setBackground(getDrawable(R.drawable.borderbutton_blue));
                holder.findTextView(R.id.text_item).setTextColor(getResources().getColor(R.color.msc_text_regular_white));
                holder.findImageView(R.id.arrow)
                        .setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            } else {
                holder.findLinearLayout(R.id.background).setBackground(getDrawable(R.drawable.borderbutton));
                holder.findTextView(R.id.text_item).setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
                holder.findImageView(R.id.arrow)
                        .setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
            }
        }

        @Override protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            FaqCategory item = categories.get(position);
            // Columns after this one are dropped first; for example, with columns 0 to 3 present,
            // a tap in column 0 removes 1, 2 and 3 before the new column is inserted at index 1.
            removeViewsFrom(depth + 1);

            // Inflated without a parent, then inserted at depth + 1; its child 1 is the
            // RecyclerView that gets the subcategory adapter.
            LinearLayout categoriesLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.faq_recycler_element, null, false);
            totalLayout.addView(categoriesLayout, depth + 1);
            ((RecyclerView) categoriesLayout.getChildAt(1))
                    .setAdapter(new TabletSubCategoryAdapter(item, depth + 1));
            ((RecyclerView) categoriesLayout.getChildAt(1))
                    .setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_faq_categories;
        }

    }

    /**
     * Adapter for the columns after the first, listing a category's children, which are either
     * nested categories or questions.
     */
    private class TabletSubCategoryAdapter extends SelectionAdapter {
        private final List<FaqInterface> items;
        private final int depth;

        private TabletSubCategoryAdapter(FaqCategory category, int depth) {
            items = category.getList();
            this.depth = depth;

            setMultiSelect(false);
            setActivated(true);
        }

        /**
         * Despite its name it scrolls horizontally, to the right end of the row of columns.
         */
        private void scrollToBottom() {
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TextView textName = holder.findTextView(R.id.text_item);
            textName.setText(items.get(position).getName());

            if (isSelected(position)) {
                // Selection here is shown with a plain background color on the whole row, while
                // the first column uses bordered drawables.
                holder.getItemView().setBackgroundColor(getResources().getColor(R.color.accent));
                holder.findTextView(R.id.text_item).setTextColor(getResources().getColor(R.color.msc_text_regular_white));
                holder.findImageView(R.id.arrow)
                        .setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            } else {
                holder.getItemView().setBackgroundColor(getResources().getColor(R.color.msc_white));
                holder.findTextView(R.id.text_item).setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
                holder.findImageView(R.id.arrow)
                        .setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            FaqInterface selection = items.get(position);

            // Any deeper columns are cleared, so only one path through the tree is shown.
            removeViewsFrom(depth + 1);

            LayoutInflater inflater = LayoutInflater.from(getContext());

            // A nested category becomes another list column one level deeper; a Question becomes a
            // panel with its question and answer text and has no adapter, so it ends the row.
            if (selection instanceof FaqCategory) {
                LinearLayout categoriesLayout = (LinearLayout) inflater.inflate(R.layout.faq_recycler_element, null, false);
                totalLayout.addView(categoriesLayout, depth + 1);
                ((RecyclerView) categoriesLayout.getChildAt(1))
                        .setAdapter(new TabletSubCategoryAdapter((FaqCategory) selection, depth + 1));
                ((RecyclerView) categoriesLayout.getChildAt(1))
                        .setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            } else if (selection instanceof Question) {
                LinearLayout questionLayout = (LinearLayout) inflater.inflate(R.layout.faq_question_element, null, false);
                totalLayout.addView(questionLayout, depth+1);
                TextView question = questionLayout.findViewById(R.id.question);
                Question q = (Question) selection;
                question.setText(q.getQuestion());
                TextView answer = questionLayout.findViewById(R.id.answer);
                answer.setText(q.getAnswer());
            }
            // Posted with a 100 ms delay so the scroll runs after the inserted column has been
            // laid out and has widened the row.
            scrollView.postDelayed(this::scrollToBottom, 100);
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

    /**
     * The index stays fixed because each removal shifts later children left. For example, with 4
     * children and startIndex 1, three views are removed until the count is 1; when startIndex is
     * at or past the count, nothing is removed.
     */
    private void removeViewsFrom(int startIndex) {
        int startPoint = startIndex;
        while (startPoint < totalLayout.getChildCount()) {
            totalLayout.removeViewAt(startPoint);
        }
    }
}
