/*
 * Hands out the main screen's tab pages. Each page is built the first time its position is asked
 * for, and the same instance is returned after that. The cache and its host activity are static,
 * so a request from a different activity drops every cached page and starts over.
 */
package com.cysania.iq.cliwer.factory;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.DiscoveryPager;
import com.cysania.iq.cliwer.base.impl.GroupPage;
import com.cysania.iq.cliwer.base.impl.MePager;
import com.cysania.iq.cliwer.base.impl.MessagePager;
import com.cysania.iq.cliwer.base.impl.QuestionPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面的五个标签页，按位置缓存；切换账号时置空 mPagerMapExitAccount，下次取页面时重建
 */
public class PagerFactory {

    /**
     * Public, so other code can set it to null; the next getPager call then builds a fresh map and
     * new pages.
     */
    public static Map<Integer, BasePager> mPagerMapExitAccount;

    /**
     * Compared by identity with the caller, so only the exact same activity object reuses the
     * cache.
     */
    private static BaseActivity mHost;

    public static BasePager getPager(int position, BaseActivity activity) {
        // A new main screen gets new pages: the cached ones hold the views of the old one.
        if (mPagerMapExitAccount == null || mHost != activity) {
            mPagerMapExitAccount = new HashMap<Integer, BasePager>();
            mHost = activity;
        }
        BasePager pager = mPagerMapExitAccount.get(position);
        if (pager == null) {
            switch (position) {
                case 0:
                    pager = new QuestionPager(activity);
                    break;
                case 1:
                    pager = new GroupPage(activity);
                    break;
                case 2:
                    pager = new DiscoveryPager(activity);
                    break;
                case 3:
                    pager = new MessagePager(activity);
                    break;
                // Any position other than 0 to 3, negatives included, builds a MePager and caches
                // it under that number. So positions 4 and 7 get two separate MePager objects.
                default:
                    pager = new MePager(activity);
                    break;
            }
            mPagerMapExitAccount.put(position, pager);
        }
        return pager;
    }
}
