package com.cysania.iq.cliwer.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.SearchAllActivity;
import com.cysania.iq.cliwer.activities.SearchAllActivity2;
import com.cysania.iq.cliwer.activities.SearchTopicGroupActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * One result page of a search screen. The constructor builds the page's view (initViews), so
 * mRootView is ready when a subclass constructor goes on; initData(page, key, type) runs a search.
 * The topic, group and user pages search SEARCH_URL through initSearchList / search, 20 rows a
 * page, and hide the host's spinner when their first page comes.
 */
public abstract class BaseSearchTopicGroupPager {

    public View mRootView;
    protected Activity mActivity;
    protected PagedList mPaged;
    private String mKey;

    public BaseSearchTopicGroupPager(Activity activity) {
        mActivity = activity;
        mRootView = initViews();
    }

    public abstract View initViews();

    public abstract void initData(int page, String key, String type);

    /** The paged list for results of one search type; rows takes each page's "data" array. */
    protected View initSearchList(final String type, final Rows rows) {
        mPaged = new PagedList(mActivity, false, new PagedList.Loader() {
            @Override
            public void load(final int page, final int ticket) {
                String key;
                try {
                    key = URLEncoder.encode(mKey, "gbk");
                } catch (UnsupportedEncodingException e) {
                    key = mKey;
                }
                String url = GlobalConstants.SEARCH_URL + "&type=" + type + "&k=" + key + "&page=" + page
                        + "&pagesize=" + PagedList.PAGE_SIZE;
                XUtilsHelper.get(mActivity, url, new SuccessResult() {
                    @Override
                    public void result(String json) {
                        if (mPaged.isCurrent(ticket)) {
                            hideHostProgress();
                            mPaged.loaded(rows.add(PagedList.rows(json, "data"), page == 1));
                        }
                    }
                }, new ErrorResult() {
                    @Override
                    public void result(String error) {
                        if (mPaged.isCurrent(ticket)) {
                            hideHostProgress();
                            rows.add(new JSONArray(), page == 1);
                            mPaged.failed();
                        }
                    }
                });
            }
        });
        return mPaged.mRoot;
    }

    protected void search(String key, int page) {
        mKey = key;
        mPaged.load(page);
    }

    private void hideHostProgress() {
        View progress = null;
        if (mActivity instanceof SearchAllActivity2) {
            progress = ((SearchAllActivity2) mActivity).progressView;
        } else if (mActivity instanceof SearchAllActivity) {
            progress = ((SearchAllActivity) mActivity).progressView;
        } else if (mActivity instanceof SearchTopicGroupActivity) {
            progress = ((SearchTopicGroupActivity) mActivity).progressView;
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /** Puts one page of rows into the list (replacing the old ones when first) and gives their number. */
    public interface Rows {
        int add(JSONArray data, boolean first);
    }

    /**
     * A list page (layout ps_pager_list): optional pull-to-refresh, a loading / "no more" footer,
     * an empty view, and the next page when the list is scrolled to its end. The Loader requests a
     * page; its reply is applied only while isCurrent(ticket), then loaded(rows) or failed().
     */
    public static class PagedList {
        public static final int PAGE_SIZE = 20;

        public interface Loader {
            void load(int page, int ticket);
        }

        public final View mRoot;
        public final ListView mList;
        private final Activity mActivity;
        private final SwipeRefreshLayout mSwipe;
        private final View mEmpty;
        private final View mLoading;
        private final View mNoMore;
        private final Loader mLoader;
        private int mPage;
        private int mTicket;
        private boolean mBusy;
        private boolean mEnd;

        public PagedList(Activity activity, boolean refresh, Loader loader) {
            mLoader = loader;
            mActivity = activity;
            mRoot = View.inflate(activity, R.layout.ps_pager_list, null);
            mSwipe = (SwipeRefreshLayout) mRoot.findViewById(R.id.ps_swipe);
            mList = (ListView) mRoot.findViewById(R.id.ps_list);
            mEmpty = mRoot.findViewById(R.id.ps_empty);
            View footer = View.inflate(activity, R.layout.item_footview_loading, null);
            mLoading = footer.findViewById(R.id.progress_view);
            mNoMore = footer.findViewById(R.id.tv_no_more);
            mLoading.setVisibility(View.GONE);
            mList.addFooterView(footer, null, false);
            mSwipe.setEnabled(refresh);
            mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load(1);
                }
            });
            mList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && !mBusy && !mEnd && mPage > 0
                            && mList.getLastVisiblePosition() >= mList.getCount() - 1) {
                        load(mPage + 1);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }

        /** The empty view's text, and a button under it when listener is not null. */
        public void setEmpty(int text, int button, View.OnClickListener listener) {
            ((TextView) mEmpty.findViewById(R.id.ps_tv_empty)).setText(text);
            Button bt = (Button) mEmpty.findViewById(R.id.ps_bt_empty);
            bt.setText(button);
            bt.setOnClickListener(listener);
            bt.setVisibility(View.VISIBLE);
        }

        public void load(int page) {
            mPage = page;
            mBusy = true;
            mTicket++;
            if (page == 1) {
                mEnd = false;
            }
            mLoading.setVisibility(View.VISIBLE);
            mNoMore.setVisibility(View.GONE);
            mLoader.load(page, mTicket);
        }

        public boolean isCurrent(int ticket) {
            return ticket == mTicket;
        }

        /**
         * Posts the request for one page (params plus page and pagesize) to url. While it is the
         * current one, the rows under key in the reply go into list (replacing it on page 1) and the
         * list's adapter shows them; then after runs, when given, as it does on an error.
         */
        public <T> void post(String url, RequestParams params, final int page, final int ticket, final String key,
                             final Class<T> type, final List<T> list, final Runnable after) {
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("pagesize", PAGE_SIZE + "");
            XUtilsHelper.post(mActivity, url, params, new SuccessResult() {
                @Override
                public void result(String json) {
                    if (isCurrent(ticket)) {
                        List<T> rows = rows(json, key).toJavaList(type);
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(rows);
                        ((BaseAdapter) ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        loaded(rows.size());
                        if (after != null) {
                            after.run();
                        }
                    }
                }
            }, new ErrorResult() {
                @Override
                public void result(String error) {
                    if (isCurrent(ticket)) {
                        failed();
                        if (after != null) {
                            after.run();
                        }
                    }
                }
            });
        }

        /** A page of count rows went into the list; fewer than PAGE_SIZE is the last page. */
        public void loaded(int count) {
            done();
            mEnd = count < PAGE_SIZE;
            mLoading.setVisibility(mEnd ? View.GONE : View.VISIBLE);
            mNoMore.setVisibility(mEnd && rowCount() > 0 ? View.VISIBLE : View.GONE);
        }

        public void failed() {
            done();
            mLoading.setVisibility(View.GONE);
            if (mPage > 1) {
                mPage--;
            }
            UIUtils.showToast(UIUtils.getString(R.string.ps_load_failed));
        }

        private void done() {
            mBusy = false;
            mSwipe.setRefreshing(false);
            mEmpty.setVisibility(rowCount() == 0 ? View.VISIBLE : View.GONE);
        }

        private int rowCount() {
            return mList.getAdapter() == null ? 0 : mList.getAdapter().getCount() - mList.getFooterViewsCount();
        }

        /** The array under key in a JSON reply; empty when the reply has none there (e.g. false). */
        public static JSONArray rows(String json, String key) {
            try {
                Object rows = JSONObject.parseObject(json).get(key);
                if (rows instanceof JSONArray) {
                    return (JSONArray) rows;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return new JSONArray();
        }
    }
}
