/*
 * Lists the user's questions in the "pass" state through BaseMyQuestionsPage, and opens a tapped
 * one in AnswerQuestionActivity, passing its id under the from_search_q_id key.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;

import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseMyQuestionsPage;
import com.cysania.iq.cliwer.domain.Questions;

/**
 * My questions that passed review; a tap opens the question.
 */
public class QuesPassPage extends BaseMyQuestionsPage {

    public QuesPassPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String getState() {
        return "pass";
    }

    @Override
    protected void openQues(Questions ques) {
        Intent intent = new Intent(mActivity, AnswerQuestionActivity.class);
        intent.putExtra("from_search_q_id", ques.getQ_id());
        mActivity.startActivity(intent);
    }
}
