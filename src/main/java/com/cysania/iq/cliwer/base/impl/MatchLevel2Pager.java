/*
 * Subclass of BaseMatchPage that hands the activity to its superclass and reports its level as the
 * string "2".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;

public class MatchLevel2Pager extends BaseMatchPage {

	public MatchLevel2Pager(BaseActivity ctx) {
		super(ctx);
	}

	@Override
	public String getLevel() {
		return "2";
	}

}
