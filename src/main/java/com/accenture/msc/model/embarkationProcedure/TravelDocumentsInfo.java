/*
 * Holds the travel-document question-and-answer pairs in insertion order and adds no behaviour
 * beyond Aggregation's list.
 */
package com.accenture.msc.model.embarkationProcedure;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;

/**
 * The embarkation procedure's travel-document questions and answers ("mscTravelDocuments").
 */
public class TravelDocumentsInfo extends Aggregation<TravelDocumentsInfo.TravelDocument> {

    /**
     * An immutable pair fixed at construction; neither question nor answer is checked, so either
     * may be null.
     */
    public static class TravelDocument implements Serializable, Aggregation.Element {
        private final String question;
        private final String answer;

        public TravelDocument(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
