/*
 * Shows the question and answer text of the Question stored on the FaqSelection bridge.
 * bindQuestion runs in onViewCreated, fetches the question once and keeps it in a field. The
 * toolbar title is the faq_question_answer_title string followed by the question's position, the
 * 1-based row number set by FaqSubCategoriesFragment.
 */
package com.accenture.msc.fragment.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.msc.model.faq.Question;
import com.msccruises.mscforme.R;

import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

public class QuestionFragment extends NavigationFormFragment {

    private Question question;

    private FaqFragment.FaqSelection getFaqProvider() {
        return FaqFragment.findFragmentBridge(this);
    }

    private void bindQuestion() {
        // Fetched only while unset, so later changes to the bridge do not replace the question
        // this instance shows.
        if (question == null) {
            question = getFaqProvider().getQuestion();
        }

        TextView questionText = requireView().findViewById(R.id.question);
        questionText.setText(question.getQuestion());
        TextView answerText = requireView().findViewById(R.id.answer);
        answerText.setText(question.getAnswer());
    }


    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_faq_question, container, false);
    }

    @Override public void onResume() {
        super.onResume();
        // onResume uses the question that bindQuestion assigned during onViewCreated.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.faq_question_answer_title) + " " + question.getPosition(), this);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindQuestion();
    }
}
