/*
 * Subclass of BaseMatchPage that hands the activity to its superclass and reports its level as the
 * string "4".
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;

public class MatchLevel4Pager extends BaseMatchPage {

	public MatchLevel4Pager(BaseActivity ctx) {
		super(ctx);
	}

	@Override
	public String getLevel() {
		return "4";
	}

}
