/*
 * Shows five level pages in a ViewPager, with five dot images marking the selected page and a text
 * showing stars earned out of 45. The starting page comes from the "levelPage" extra, where "1" to
 * "5" map to adapter indices 0 to 4. getPager builds pages lazily, caches them in allPager and
 * also keeps them in typed fields, so the page listener and onResume can call level-specific
 * methods. currentPage holds the 1-based selected page and decides which pagers onResume
 * refreshes. onResume also requests the match list and copies its matchLevel into levelPage, which
 * getLevelPage exposes.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.BaseMatchPage;
import com.cysania.iq.cliwer.base.impl.MatchLevel1Pager;
import com.cysania.iq.cliwer.base.impl.MatchLevel2Pager;
import com.cysania.iq.cliwer.base.impl.MatchLevel3Pager;
import com.cysania.iq.cliwer.base.impl.MatchLevel4Pager;
import com.cysania.iq.cliwer.base.impl.MatchLevel5Pager;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchActivity extends BaseActivity{

    private ViewPager vpContent;
    private IndicatorViewPager indicatorViewPager;

    private ArrayList<BaseMatchPage> mPageList;
    private String levelPage; // 关卡的页面
    private ImageView ivP1;
    private ImageView ivP2;
    private ImageView ivP3;
    private ImageView ivP4;
    private ImageView ivP5;
    private MatchLevel1Pager matchLevel1Pager;
    private MatchLevel2Pager matchLevel2Pager;
    private MatchLevel3Pager matchLevel3Pager;
    private MatchLevel4Pager matchLevel4Pager;
    private MatchLevel5Pager matchLevel5Pager;
    /**
     * 1-based number of the selected page, always position + 1 once a swipe happens; initView sets
     * it to 0 when the extra is not "1" to "5", and then onResume refreshes nothing.
     */
    private int currentPage = 1;
    private TextView tvMatchAccomplish;
    /**
     * Pagers keyed by adapter position 0 to 4. Only getPager fills it, so each level pager is
     * created once per activity instance.
     */
    private Map<Integer,BasePager> allPager = new HashMap<>();


    /**
     * levelPage is expected as a string "1" to "5". A null value is treated as "1" by initView,
     * and any other value leaves the adapter's default item showing with currentPage 0.
     */
    public static void startActivity(Context context, String levelPage){
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra("levelPage",levelPage);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_match_info);
        InitTitleViews.initTitle(this,getString(R.string.str_1145));
        vpContent = (ViewPager) findViewById(R.id.vp_content);
        tvMatchAccomplish = (TextView) findViewById(R.id.tv_match_accomplish);

        levelPage = getIntent().getStringExtra("levelPage");

        if (levelPage == null) {
            levelPage = "1";
        }
        ivP1 = (ImageView) findViewById(R.id.iv_p1);
        ivP2 = (ImageView) findViewById(R.id.iv_p2);
        ivP3 = (ImageView) findViewById(R.id.iv_p3);
        ivP4 = (ImageView) findViewById(R.id.iv_p4);
        ivP5 = (ImageView) findViewById(R.id.iv_p5);

        // The adapter is set before setCurrentItem so the requested index exists. For example,
        // levelPage "3" selects index 2, lights the third dot and gives currentPage 3.
        vpContent.setAdapter(new ContentAdapter());
        if ("1".equals(levelPage)) {
            vpContent.setCurrentItem(0);
            setIndexPage(0);
            currentPage = 1;
        } else if ("2".equals(levelPage)) {
            vpContent.setCurrentItem(1);
            setIndexPage(1);
            currentPage = 2;
        } else if ("3".equals(levelPage)) {
            vpContent.setCurrentItem(2);
            setIndexPage(2);
            currentPage = 3;
        } else if ("4".equals(levelPage)) {
            vpContent.setCurrentItem(3);
            setIndexPage(3);
            currentPage = 4;
        } else if ("5".equals(levelPage)) {
            vpContent.setCurrentItem(4);
            setIndexPage(4);
            currentPage = 5;
        }else {
            setIndexPage(0);
            currentPage = 0;
        }

        // The listener is attached after the initial selection, so onPageSelected does not run for
        // the starting page and the star text is not set here.
        vpContent.setOnPageChangeListener(new GuidePageListener());

    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    /**
     * Returns the cached pager for position, or creates the matching MatchLevelNPager, stores it
     * both in its typed field and in allPager, and returns it. Typed fields stay null until their
     * page is first instantiated, which is why onResume checks them for null.
     */
    private BasePager getPager(int position) {
        BasePager pager = allPager.get(position);
        if(pager == null) {
            switch (position) {
                case 0:
                    matchLevel1Pager = new MatchLevel1Pager(MatchActivity.this);
                    pager = matchLevel1Pager;
                    break;
                case 1:
                    matchLevel2Pager = new MatchLevel2Pager(MatchActivity.this);
                    pager = matchLevel2Pager;
                    break;
                case 2:
                    matchLevel3Pager = new MatchLevel3Pager(MatchActivity.this);
                    pager  = matchLevel3Pager;
                    break;
                case 3:
                    matchLevel4Pager = new MatchLevel4Pager(MatchActivity.this);
                    pager  = matchLevel4Pager;
                    break;
                case 4:
                    matchLevel5Pager = new MatchLevel5Pager(MatchActivity.this);
                    pager  = matchLevel5Pager;
                    break;
            }
            allPager.put(position,pager);
        }

        return pager;
    }


    class ContentAdapter extends PagerAdapter {


        /**
         * 作用：初始化条目
         *
         * @param container 就是pager
         * @param position  代表条目的位置
         * @return 条目的根 View
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation calls initData again, even for a cached pager whose page was
            // destroyed and is now being re-created.
            BasePager pager = getPager(position);
            pager.initData();

            View view = pager.mRootView;
            container.addView(view);

            // The root view itself is the key object, which lets isViewFromObject compare by
            // identity and lets destroyItem cast the key back to a View.
            return pager.mRootView;
        }

        @Override
        public int getCount() {
            // Fixed at 5, matching the cases in getPager, so getPager only ever receives positions
            // 0 to 4.
            return 5;

        }

        /**
         * 作用：判断instantiateItem()方法初始化的view和object是否是同一个object
         *
         * @param view   当前创建的view
         * @param object instantiateItem()返回的对象
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 作用：销毁条目
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the pager stays in allPager and its same root view is
            // added again on the next instantiateItem.
            container.removeView((View) object);
        }
    }

    class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            L.v("+++++" + position);

            // For example, swiping to position 2 sets currentPage 3 and lights the third dot.
            currentPage = position + 1;
            setIndexPage(position);

            // Each case reads the star total from the typed pager field that getPager set when
            // that page was instantiated. The result is shown over the fixed 45, the same figure
            // MatchRateActivity gets from its default 15 levels × 3 stars.
            switch (position) {
                case 0 :
                    int allStarNum = matchLevel1Pager.getAllStarNum();
                    tvMatchAccomplish.setText(allStarNum + "/45");
                    L.v("+++p1++" + allStarNum);
                    break;
                case 1 :
                    int allStarNum2 = matchLevel2Pager.getAllStarNum();
                    tvMatchAccomplish.setText(allStarNum2 + "/45");
                    L.v("+++p2++" + allStarNum2);
                    break;
                case 2 :
                    int allStarNum3 = matchLevel3Pager.getAllStarNum();
                    tvMatchAccomplish.setText(allStarNum3 + "/45");
                    L.v("+++p3++" + allStarNum3);

                    break;
                case 3 :
                    int allStarNum4 = matchLevel4Pager.getAllStarNum();
                    tvMatchAccomplish.setText(allStarNum4 + "/45");
                    L.v("+++p4++" + allStarNum4);
                    break;
                case 4 :
                    int allStarNum5 = matchLevel5Pager.getAllStarNum();
                    tvMatchAccomplish.setText(allStarNum5 + "/45");
                    L.v("+++p5++" + allStarNum5);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Resets all five dots to gray first so only one stays blue. A position outside 0 to 4 leaves
     * every dot gray.
     */
    public void setIndexPage(int position) {
        ivP1.setImageResource(R.drawable.icon_circle_gray);
        ivP2.setImageResource(R.drawable.icon_circle_gray);
        ivP3.setImageResource(R.drawable.icon_circle_gray);
        ivP4.setImageResource(R.drawable.icon_circle_gray);
        ivP5.setImageResource(R.drawable.icon_circle_gray);
        switch (position) {
            case 0:
                ivP1.setImageResource(R.drawable.icon_circle_blue);
                break;
            case 1:
                ivP2.setImageResource(R.drawable.icon_circle_blue);
                break;
            case 2:
                ivP3.setImageResource(R.drawable.icon_circle_blue);

                break;
            case 3:
                ivP4.setImageResource(R.drawable.icon_circle_blue);
                break;
            case 4:
                ivP5.setImageResource(R.drawable.icon_circle_blue);
                break;
        }
    }

    /**
     * 设置完成题目个数和进度条
     * @param num
     */
    public void setMatchAccomplishText(int num){
        // Formats num over the fixed total 45; for example, 12 gives "12/45".
        tvMatchAccomplish.setText(num + "/" + 45);
    }

    /**
     * Returns 1 to 5 for the selected page, or 0 if the activity was opened with an unrecognised
     * level and no swipe has happened since.
     */
    public int getCurrentPage(){
        return currentPage;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新数据
        AllRequestUtils.setCharset("gbk");
        // The request is asynchronous. Its success handler only copies matchLevel into levelPage,
        // and a failure is ignored.
        AllRequestUtils.MatchList(
                "",
                new OnSuccess() {
                    @Override
                    public void result(JSONObject object, String jsonStr) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                            String matchLevel = jsonObject.getString("matchLevel");
                            L.v("---page---" + matchLevel);
                            // Only a present matchLevel replaces levelPage. A parse error is
                            // swallowed and leaves levelPage unchanged.
                            if (matchLevel != null) {
                                levelPage = matchLevel;
                            }
                        } catch (Exception e) {

                        }
                    }
                },
                new OnFailure() {
                    @Override
                    public void error(int errorNo, String strMsg) {
                    }
                });

        // This runs right after the request is issued, without waiting for its response. It
        // refreshes the pager for currentPage and the next one, but only when both have been
        // created; page 5 refreshes only itself.
        if (currentPage == 1 && matchLevel1Pager != null && matchLevel2Pager != null) {
            matchLevel1Pager.refresh();
            matchLevel2Pager.refresh();
        } else if (currentPage == 2 && matchLevel2Pager != null && matchLevel3Pager != null) {
            matchLevel2Pager.refresh();
            matchLevel3Pager.refresh();
        } else if (currentPage == 3 && matchLevel4Pager != null && matchLevel3Pager != null) {
            matchLevel3Pager.refresh();
            matchLevel4Pager.refresh();
        } else if (currentPage == 4 && matchLevel4Pager != null && matchLevel5Pager != null) {
            matchLevel4Pager.refresh();
            matchLevel5Pager.refresh();
        } else if (currentPage == 5 && matchLevel5Pager != null) {
            matchLevel5Pager.refresh();
        }

    }

    /**
     * Returns the value from the launch extra, or the server's matchLevel once an onResume
     * response has arrived.
     */
    public String getLevelPage() {
        return levelPage;
    }

    @Override
    public void myDestory() {
        super.myDestory();

    }
}
