/*
 * Builds the question tab as one list whose rows are, in order, the user's frequently done
 * categories from the server, one "newest" row, then every first-level category from the
 * question_category array. getView and the click listener map a position to those three groups the
 * same way, both keyed on mHotCategory.size(), so the adapter must be notified whenever that list
 * changes. parseHotCategory fetches the hot categories and the new-question count for the
 * signed-in user, filters them against mCategoryNames, then refreshes the list and the tips
 * banner; it runs from initData, update() and any repeated initViews. Every row and the banner
 * open AnswerQuestionActivity through openQuestions. initViews must run before initData, since it
 * creates the adapter and lists.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.SearchAllActivity2;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.NewAddQuesTipsInterface;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.simple.colorful.Colorful;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 答题标签页：常做分类（个性化推荐）、最新题目和全部分类，点击进入答题页面
 */
public class QuestionPager extends BasePager implements NewAddQuesTipsInterface {

    /**
     * Banner with the new-question count; hidden on click, on a failed request, and when the count
     * is empty or "0".
     */
    private TextView tvTips;
    private Colorful mColorful;
    private QuestionAdapter mAdapter;
    /** 一级分类名，第0项为精选题目 */
    private List<String> mCategoryNames;
    /** 常做分类，形如 "一级-二级" */
    private List<String> mHotCategory;

    public QuestionPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        // MainActivity calls this again after a recommended category was answered: the same view
        // is kept and its recommendations reloaded.
        if (mRootView != null) {
            parseHotCategory();
            return mRootView;
        }
        // First call only: every field the other methods use is created below, so parseHotCategory
        // and initData must not run before this.
        View view = View.inflate(mActivity, R.layout.tab_question, null);
        tvTips = (TextView) view.findViewById(R.id.tv_tab_tips);
        ListView lvList = (ListView) view.findViewById(R.id.lv_tab_list);
        // Fixed-size list backed by the resource array; nothing here adds to or removes from it.
        mCategoryNames = Arrays.asList(UIUtils.getStringArray(R.array.question_category));
        mHotCategory = new ArrayList<String>();
        mAdapter = new QuestionAdapter();
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Example with 2 hot categories: positions 0 and 1 are hot, 2 is "newest", 3 opens
                // category 0 (3 - 2 - 1) and 4 opens category 1.
                int hot = mHotCategory.size();
                if (position < hot) {
                    // 个性化推荐：回到主页面时刷新推荐
                    GlobalConstants.isFromTuijian = true;
                    openQuestions(0, mHotCategory.get(position), false);
                } else if (position == hot) {
                    // The "newest" row opens category 0 with needSort true, the same request the
                    // tips banner makes.
                    openQuestions(0, null, true);
                } else {
                    // Subtracting the hot rows and the "newest" row gives the index into
                    // mCategoryNames.
                    openQuestions(position - hot - 1, null, false);
                }
            }
        });
        view.findViewById(R.id.tv_tab_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAllActivity2.startActivity(mActivity);
            }
        });
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before opening, so the count does not stay shown when the user comes
                // back.
                tvTips.setVisibility(View.GONE);
                openQuestions(0, null, true);
            }
        });
        // Only the root background follows the theme through Colorful; rows pick their colours
        // themselves on each bind.
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.ll_tab_root, R.attr.common_use_gray, view)
                .create();
        return view;
    }

    /**
     * Builds the intent for AnswerQuestionActivity; "hotCategory" is left out entirely when null,
     * so the receiver sees no such extra rather than a null one.
     */
    private void openQuestions(int category, String hotCategory, boolean needSort) {
        Intent intent = new Intent(mActivity, AnswerQuestionActivity.class);
        intent.putExtra("category", category);
        if (hotCategory != null) {
            intent.putExtra("hotCategory", hotCategory);
        }
        intent.putExtra("needSort", needSort);
        mActivity.startActivity(intent);
    }

    @Override
    public void initData() {
        // Redraws the rows right away with the static categories; the hot rows follow once the
        // request answers.
        mAdapter.notifyDataSetChanged();
        parseHotCategory();
    }

    /**
     * 根据当前用户获取常做分类和新题数量
     */
    public void parseHotCategory() {
        // Visitors and missing user info send no request: the hot list and banner keep whatever
        // they showed before.
        if (GlobalConstants.ISVISITOR || GlobalConstants.mSpecificUserInfo == null) {
            return;
        }
        String url = GlobalConstants.SERVER_URL + "/app/hotcategory?id="
                + GlobalConstants.mSpecificUserInfo.getUser_id();
        XUtilsHelper.get(mActivity, url, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("hotcategory---" + result);
                JSONObject obj;
                // An unparsable or null reply returns early, leaving the earlier hot list and
                // banner unchanged.
                try {
                    obj = JSONObject.parseObject(result);
                } catch (Exception e) {
                    return;
                }
                if (obj == null) {
                    return;
                }
                // Cleared before refilling so repeated fetches replace rather than append; a
                // missing or non-array "hotCategory" leaves the list empty, showing only "newest"
                // and all categories.
                mHotCategory.clear();
                Object hot = obj.get("hotCategory");
                if (hot instanceof JSONArray) {
                    for (Object o : (JSONArray) hot) {
                        String s = String.valueOf(o);
                        // dash > 0 rejects values with no dash (-1) and values starting with one
                        // (0); indexOf > 0 also rejects the first-level part matching entry 0 or
                        // none (-1).
                        int dash = s.indexOf('-');
                        // Only "first-second" with a known first-level category opens a chapter.
                        if (dash > 0 && mCategoryNames.indexOf(s.substring(0, dash)) > 0) {
                            mHotCategory.add(s);
                        }
                    }
                }
                // Must follow any change to mHotCategory, since every later row's position shifts
                // with its size.
                mAdapter.notifyDataSetChanged();
                // An empty or "0" count hides the banner; any other text is placed into
                // tab_new_ques as it came.
                String num = obj.getString("newNum");
                if (TextUtils.isEmpty(num) || "0".equals(num)) {
                    tvTips.setVisibility(View.GONE);
                } else {
                    tvTips.setText(mActivity.getString(R.string.tab_new_ques, num));
                    tvTips.setVisibility(View.VISIBLE);
                }
            }
        }, new ErrorResult() {
            // Only the banner changes on error; rows from an earlier successful fetch stay in the
            // list.
            @Override
            public void result(String error) {
                // 推荐取不到时只显示全部分类
                tvTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 登录用户信息保存后，刷新新题提示
     */
    @Override
    public void update() {
        parseHotCategory();
    }

    /**
     * Switches the root background style and rebinds rows, which read the night-mode flag in row()
     * and getView.
     */
    public void changeThemeWithColorful() {
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 标签页列表的一行（tab_item）：标题和说明，文字颜色随昼夜模式
     */
    static View row(BaseActivity activity, View convertView, CharSequence title, CharSequence desc) {
        // Recycles convertView; tab_item is inflated only when there is none to reuse.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.tab_item, null);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_tab_item_title);
        tvTitle.setText(title);
        // Colour is set on every bind, because a recycled row keeps the colour of the mode it was
        // last bound in.
        tvTitle.setTextColor(UIUtils.getColor(SharedPreUtils.getNightMode()
                ? R.color.text_black_color_xx_night : R.color.text_black_color_87));
        ((TextView) convertView.findViewById(R.id.tv_tab_item_desc)).setText(desc);
        // The dot is always hidden in these rows.
        convertView.findViewById(R.id.tv_tab_item_dot).setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * 用主页面的 BitmapUtils 显示网络图片
     */
    static void showImage(BaseActivity activity, ImageView iv, String url) {
        // The placeholder is set first so a recycled view never keeps an older picture, and it
        // stays when url is empty.
        iv.setImageResource(R.drawable.icon_myself);
        // Uses the host's BitmapUtils only when the host is MainActivity and it returns one;
        // otherwise the portrait helper.
        BitmapUtils utils = activity instanceof MainActivity ? ((MainActivity) activity).getBitmapUtils() : null;
        if (utils == null) {
            utils = BitmapHelper.getBitmapUtilsPortrait();
        }
        if (!TextUtils.isEmpty(url)) {
            utils.display(iv, url);
        }
    }

    class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per hot category, one "newest" row, one per first-level category: e.g. 2 + 1
            // + N.
            return mHotCategory.size() + 1 + mCategoryNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Only the position is returned; callers map it themselves as in the click listener.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int hot = mHotCategory.size();
            // Same three-way split as the click listener, so titles and opened categories stay in
            // step.
            if (position < hot) {
                convertView = row(mActivity, convertView, mHotCategory.get(position),
                        mActivity.getString(R.string.tab_hot));
            } else if (position == hot) {
                convertView = row(mActivity, convertView, mActivity.getString(R.string.tab_newest), "");
            } else {
                convertView = row(mActivity, convertView, mCategoryNames.get(position - hot - 1), "");
            }
            ((ImageView) convertView.findViewById(R.id.iv_tab_icon)).setImageResource(
                    SharedPreUtils.getNightMode() ? R.drawable.icon_q_dark : R.drawable.icon_q);
            // The icon is reset on every bind for the same recycling reason as the title colour.
            return convertView;
        }
    }
}
