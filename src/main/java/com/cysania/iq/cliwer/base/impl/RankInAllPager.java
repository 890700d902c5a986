/*
 * Ranking page that gives the shared rank pager the "level" ranking type.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseRankPager;

public class RankInAllPager extends BaseRankPager {

	public RankInAllPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getRankType() {
		return "level";
	}

}
