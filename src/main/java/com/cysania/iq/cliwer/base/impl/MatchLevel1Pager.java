package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;

/**
 * Only getLevel is overridden from BaseMatchPage; this page reports level "1".
 */
public class MatchLevel1Pager extends BaseMatchPage {

	public MatchLevel1Pager(BaseActivity ctx) {
		super(ctx);
	}

	@Override
	public String getLevel() {
		return "1";
	}

}
