package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * One page of the questions the user answered wrongly.
 */
public class MyWrongQuestions {
    private List<Questions> questions;

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
