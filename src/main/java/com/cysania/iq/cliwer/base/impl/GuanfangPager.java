/*
 * A BaseChoicePager whose only code of its own reports the choice type "guanfang" to its base
 * class.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseChoicePager;

public class GuanfangPager extends BaseChoicePager {

    public GuanfangPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getChoiceType() {
        return "guanfang";
    }

}
