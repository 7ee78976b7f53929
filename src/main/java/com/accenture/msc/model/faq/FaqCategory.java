/*
 * A node of the FAQ tree that holds nested categories and questions. Both are exposed through
 * FaqInterface so that one list can show them together.
 */
package com.accenture.msc.model.faq;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FaqCategory implements FaqInterface{
    private List<FaqCategory> faqsList = new ArrayList<>();
    private List<Question> questionList = new ArrayList<>();
    private final String name;

    public FaqCategory(String name) {
        this.name = name;
    }

    public List<FaqCategory> getFaqsList() {
        return faqsList;
    }

    /**
     * Builds a fresh list on each call, subcategories first and then questions, so editing the
     * result leaves the stored lists untouched. Both stored lists must be non-null, since addAll
     * rejects null.
     */
    public List<FaqInterface> getList(){

        List<FaqInterface> result = new ArrayList<>();

        result.addAll(faqsList);
        result.addAll(questionList);

        return  result;

    }

    @Override
    public String getName() {
        return name;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public void setFaqsList(List<FaqCategory> faqsList) {
        this.faqsList = faqsList;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

}
