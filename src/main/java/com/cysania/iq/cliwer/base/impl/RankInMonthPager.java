/*
 * Ranking page that gives the shared rank pager the "month" ranking type.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseRankPager;

public class RankInMonthPager extends BaseRankPager {

	public RankInMonthPager(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String getRankType() {
		return "month";
	}

}
