/*
 * Supplies the "uninspect" state to BaseMyQuestionsPage, and hands a tapped question's id and
 * status to RefuseQuesActivity together with the extra argument "checking".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.activities.RefuseQuesActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseMyQuestionsPage;
import com.cysania.iq.cliwer.domain.Questions;

/**
 * My questions awaiting review; a tap shows the question with its review progress.
 */
public class QuesUninspectPage extends BaseMyQuestionsPage {

    public QuesUninspectPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String getState() {
        return "uninspect";
    }

    @Override
    protected void openQues(Questions ques) {
        RefuseQuesActivity.startActivity(ques.getQ_id(), mActivity, ques.getStatus(), "checking");
    }
}
