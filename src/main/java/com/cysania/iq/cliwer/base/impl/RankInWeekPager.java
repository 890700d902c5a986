/*
 * Ranking page that gives the shared rank pager the "week" ranking type.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseRankPager;

public class RankInWeekPager extends BaseRankPager {

	public RankInWeekPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getRankType() {
		return "week";
	}

}
