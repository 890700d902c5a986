/*
 * A BaseChoicePager that differs from the base only in returning the choice type "yule".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseChoicePager;

public class YulePager extends BaseChoicePager {

    public YulePager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getChoiceType() {
        return "yule";
    }

}
