package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.activities.RefuseQuesActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseMyQuestionsPage;
import com.cysania.iq.cliwer.domain.Questions;

/**
 * My refused questions; a tap shows the reason and lets the user rewrite it.
 */
public class QuesDeclinePage extends BaseMyQuestionsPage {

    public QuesDeclinePage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String getState() {
        return "decline";
    }

    @Override
    protected void openQues(Questions ques) {
        RefuseQuesActivity.startActivity(ques.getQ_id(), mActivity, ques.getStatus());
    }
}
