/*
 * Ranking page that gives the shared rank pager the "day" ranking type.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseRankPager;

public class RankInDayPager extends BaseRankPager {

	public RankInDayPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getRankType() {
		return "day";
	}

}
