/*
 * Parses an FAQ tree: the top-level "categories" array becomes the Faqs list, and each category
 * carries its own questions and, recursively, its own sub-categories. parseCategory and
 * parseCategories call each other, so the nesting depth follows the payload with no limit. Answers
 * are read as HTML into Spanned text.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.faq.FaqCategory;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.faq.Question;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class FaqsDeserializer extends JsonDeserializerWithArguments<Faqs> {

    /**
     * Builds one category from its "name"; the question and sub-category lists are set only when
     * their keys exist, so an absent key leaves whatever FaqCategory holds by default.
     */
    private FaqCategory parseCategory(JsonElement item) {
        String title = JsonUtils.getStringIfPrimitive(item, "name");
        FaqCategory category = new FaqCategory(title);

        JsonElement questions = JsonUtils.getElement(item, "questions", null);
        if (questions != null) {
            List<Question> questionList = parseQuestions(questions);
            category.setQuestionList(questionList);
        }

        JsonElement categories = JsonUtils.getElement(item, "categories", null);
        if (categories != null) {
            List<FaqCategory> faqCategoryList = parseCategories(categories);
            category.setFaqsList(faqCategoryList);
        }

        return category;
    }

    private List<FaqCategory> parseCategories(JsonElement categories) {
        List<FaqCategory> faqCategoryList = new ArrayList<>();
        // A "categories" value that is not an array, such as an object or string, yields an empty
        // list rather than failing.
        if (categories.isJsonArray()) {
            JsonArray jsonArray = (JsonArray) categories;
            for (JsonElement item : jsonArray) {
                FaqCategory child = parseCategory(item);
                faqCategoryList.add(child);
            }
        }
        return faqCategoryList;
    }

    private Question parseQuestion(JsonElement item) {
        String title = JsonUtils.getStringIfPrimitive(item, "question");
        Spanned htmlContent = JsonUtils.getHtml(item, "answer");
        return new Question(title, htmlContent);
    }

    private List<Question> parseQuestions(JsonElement questions) {
        List<Question> questionList = new ArrayList<>();
        // Same guard as parseCategories: a non-array "questions" value gives an empty list.
        if (questions.isJsonArray()) {
            JsonArray jsonArray = (JsonArray) questions;
            for (JsonElement item : jsonArray) {
                Question question = parseQuestion(item);
                questionList.add(question);
            }
        }
        return questionList;
    }

    @Override
    public Faqs deserialize(JsonElement json, Object[] args) {
        // Falls back to the root when there is no "data" envelope.
        JsonElement data = JsonUtils.getElement(json, "data", json);
        Faqs faqs = new Faqs();
        JsonElement categories = JsonUtils.getElement(data, "categories", null);
        // Without a top-level "categories" key, setFaqList is never called.
        if (categories != null) {
            List<FaqCategory> faqCategoryList = parseCategories(categories);
            faqs.setFaqList(faqCategoryList);
        }
        return faqs;
    }
}
