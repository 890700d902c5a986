/*
 * Binds the "advance" list of the shared task reply. Its badge is the host's advance icon, hidden
 * once claims bring the middleNum counter to zero; outside a NewTaskActivity host no badge is
 * touched.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.activities.NewTaskActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;

/**
 * Advanced task page: the Taskall reply's "advance" list; its badge follows middleNum.
 */
public class AdvanceTask extends BaseTaskPage {

    public AdvanceTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void bindData() {
        bindTaskList(mActivity instanceof NewTaskActivity ? ((NewTaskActivity) mActivity).getIvAdvance() : null, "middleNum");
    }

    @Override
    public String getName() {
        return "advance";
    }
}
