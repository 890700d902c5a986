/*
 * Subclass of BaseMatchPage that hands the activity to its superclass and reports its level as the
 * string "3".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;

public class MatchLevel3Pager extends BaseMatchPage {

	public MatchLevel3Pager(BaseActivity ctx) {
		super(ctx);
	}

	@Override
	public String getLevel() {
		return "3";
	}

}
