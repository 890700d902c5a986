/*
 * Task page for the "senior" list: bindData hands the base class the host's senior badge view, or
 * null when the host is not NewTaskActivity, with the badge count key "masterNum".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;

/**
 * Senior task page: the Taskall reply's "senior" list; its badge follows masterNum.
 */
public class SeniorTask extends BaseTaskPage {

    public SeniorTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void bindData() {
        bindTaskList(mActivity instanceof NewTaskActivity ? ((NewTaskActivity) mActivity).getIvSenior() : null, "masterNum");
    }

    @Override
    public String getName() {
        return "senior";
    }
}
