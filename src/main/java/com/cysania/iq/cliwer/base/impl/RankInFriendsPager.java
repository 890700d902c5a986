/*
 * Ranking page that gives the shared rank pager the "friend" ranking type to use.
 */
package com.cysania.iq.cliwer.base.impl;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseRankPager;

public class RankInFriendsPager extends BaseRankPager {

    public RankInFriendsPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getRankType() {
        return "friend";
    }

}
