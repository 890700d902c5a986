package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseTaskPage;

/**
 * Hidden task page: the Taskall reply's "hide" list; this tab has no badge.
 */
public class HideTask extends BaseTaskPage {

    public HideTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void bindData() {
        bindTaskList(null, null);
    }

    @Override
    public String getName() {
        return "hide";
    }
}
