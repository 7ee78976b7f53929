/*
 * A single FAQ entry that pairs the question text with a formatted Spanned answer. getName returns
 * the question, so the entry can sit beside categories in one list.
 */
package com.accenture.msc.model.faq;

import android.text.Spanned;

import androidx.annotation.Keep;

@Keep
public class Question implements FaqInterface{
    final String question;
    final Spanned answer;
    /**
     * Starts at 1 and changes only through setPosition; no range check is made here.
     */
    private int position = 1;


    public Question(String question, Spanned answer){
        this.question = question;
        this.answer = answer;
    }

    public Spanned getAnswer() {
        return answer;
    }

    @Override
    public String getName(){ return question;}

    public int getPosition() {
        return position;
    }

    public String getQuestion() {
        return question;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
