/*
 * Builds the FAQ navigation graph, picks its start destination by device type, and shares one
 * FaqSelection with the screens inside it. newInstance stores the Faqs. Each time initNavGraph
 * sets the graph, it puts the Faqs into a fresh FaqSelection. Child screens reach that object
 * through findFragmentBridge to read the Faqs and record the chosen category and question.
 */
package com.accenture.msc.fragment.faq;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import app.fragment.NavigationMasterFragment;
import app.postbooking.PostBookingMainFragment;
import app.navigation.FragmentHelper;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.faq.Question;
import com.msccruises.mscforme.R;

/**
 * Hosts the FAQ flow and picks its start screen for smartphones or tablets.
 */
public class FaqFragment extends NavigationMasterFragment {

    /**
     * Replaced on every graph build, so the initial instance never holds Faqs unless initNavGraph
     * has run.
     */
    private FaqSelection selection = new FaqSelection();

    private Faqs faqs;

    /**
     * Checks start itself first, then each parent in turn, and returns the selection of the
     * nearest FaqFragment. It returns null when no ancestor is one, and start must not be null.
     */
    public static FaqSelection findFragmentBridge(Fragment start) {
        do {
            if (start instanceof FaqFragment) break;
            start = start.getParentFragment();
            if (start == null) return null;
        } while (true);
        return ((FaqFragment) start).selection;
    }

    /**
     * The Faqs stay only in this field until initNavGraph copies them into a new FaqSelection.
     */
    public static FaqFragment newInstance(Faqs faqs) {
        FaqFragment result = new FaqFragment();
        result.faqs = faqs;
        return result;
    }

    @Override
    protected int getNavGraphId() {
        return R.xml.faq_flow_nav_graph;
    }

    @Override
    protected void initNavGraph() {
        // Without a nav host nothing is configured, and selection keeps its earlier contents.
        if(navHostFragment == null)
            return;
        final NavController navController = navHostFragment.getNavController();
        NavGraph navGraph = navController.getNavInflater().inflate(getNavGraphId());
        // A new selection on each build drops any category or question picked before.
        selection = new FaqSelection();
        selection.setFaqs(faqs);
        // Phones start at faqCategoriesFragment and tablets at faqTabletFragment.
        navGraph.setStartDestination(MscApplication.isSmartphone() ? R.id.faqCategoriesFragment : R.id.faqTabletFragment);
        navController.setGraph(navGraph);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.setAllFlags(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The graph is rebuilt here only when the base class reports the fragment as stopped.
        if (isStopped()) {
            initNavGraph();
        }
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.FAQ;
    }

    static class FaqSelection {

        protected FaqCategory category;
        protected Question question;
        protected Faqs faqs;

        public FaqCategory getCategory() {
            return category;
        }

        public Question getQuestion() {
            return question;
        }

        public Faqs getFaqs() {
            return faqs;
        }

        public void setCategory(FaqCategory category) {
            this.category = category;
        }

        public void setQuestion(Question question) {
            this.question = question;
        }

        public void setFaqs(Faqs faqs) {
            this.faqs = faqs;
        }
    }
}
