/*
 * Holds the payment-method question-and-answer pairs as an ordered aggregation, plus a completion
 * flag that is stored apart from the items.
 */
package com.accenture.msc.model.embarkationProcedure;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;

/**
 * The embarkation procedure's payment-method questions and answers ("mscPaymentMethods"), and
 * whether every passenger has completed them.
 */
public class PaymentMethods extends Aggregation<PaymentMethods.PaymentMethod> {

    /**
     * Defaults to false; adding items never changes it, so it must be set explicitly with
     * setAllPassengerComplete.
     */
    private boolean allPassengerComplete;

    public boolean isAllPassengerComplete() {
        return allPassengerComplete;
    }

    public void setAllPassengerComplete(boolean allPassengerComplete) {
        this.allPassengerComplete = allPassengerComplete;
    }

    /**
     * An immutable pair fixed at construction; neither value is checked, so either may be null.
     */
    public static class PaymentMethod implements Serializable, Aggregation.Element {
        private final String question;
        private final String answer;

        public PaymentMethod(String question, String answer) {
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
