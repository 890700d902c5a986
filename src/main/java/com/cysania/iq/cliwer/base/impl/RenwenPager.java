/*
 * Choice page that gives the shared choice pager the "renwen" choice type.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseChoicePager;

public class RenwenPager extends BaseChoicePager {

	public RenwenPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getChoiceType() {
		return "renwen";
	}

}
