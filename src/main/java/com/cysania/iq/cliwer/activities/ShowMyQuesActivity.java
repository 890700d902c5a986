/*
 * Shows the user's own questions on three swipeable pages (QuesPassPage, QuesDeclinePage and
 * QuesUninspectPage), with three radio buttons as tabs and a sliding indicator line beneath them.
 * initView measures the display width and finds the views. initData creates the three pages once
 * and wires the ViewPager adapter, the page listener and the tab clicks, and the adapter hands the
 * pager those cached pages through getpage. The shared flag GlobalConstants.REFRESH_MY_QUES is
 * cleared in init; when onResume finds it set, all three pages reload through updata and the flag
 * is cleared again.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseMyQuestionsPage;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.QuesDeclinePage;
import com.cysania.iq.cliwer.base.impl.QuesPassPage;
import com.cysania.iq.cliwer.base.impl.QuesUninspectPage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.utils.InitTitleViews;

public class ShowMyQuesActivity extends BaseActivity {

    private RadioButton rbPass;
    private RadioButton rbDecline;
    private RadioButton rbUninspect;

    private View yellowLine;

    private ViewPager vpContent;
    /**
     * Full display width in pixels, read before the layout is set; one third of it is the width of
     * each tab's indicator.
     */
    private int mWidth;

    private QuesPassPage passPage;

    private int num = 1;

    /**
     * Opens this screen from any Context without passing extras.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, ShowMyQuesActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Starts the screen with the refresh flag cleared, so only a request made after this point
        // triggers the reload in onResume.
        GlobalConstants.REFRESH_MY_QUES = false;
    }

    @Override
    public void initView() {
        //1.获取屏幕宽度
        mWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        setContentView(R.layout.activity_show_my_ques);
        InitTitleViews.initTitle(this, getString(R.string.str_1415));

        rbPass = (RadioButton) findViewById(R.id.rb_pass);
        rbDecline = (RadioButton) findViewById(R.id.rb_decline);
        rbUninspect = (RadioButton) findViewById(R.id.rb_uninspect);

        yellowLine = findViewById(R.id.yellow_line);

        vpContent = (ViewPager) findViewById(R.id.vp_content);
    }

    @Override
    public void initData() {

        // All three pages are built here once, and getpage later returns these same objects, so
        // the pager reuses them while these fields are set.
        passPage = new QuesPassPage(this);
        declinePage = new QuesDeclinePage(this);
        uninspectPage = new QuesUninspectPage(this);

        // The indicator is sized to one tab, a third of the screen; on a 1080-pixel-wide display
        // it is 360 pixels wide.
        IndicatorManager.setViewWidth(yellowLine, mWidth / 3);
        vpContent.setAdapter(new MyQuesAdapter());
        vpContent.setOnPageChangeListener(new GuidePageListener());

        rbPass.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                vpContent.setCurrentItem(0);// 代表点击哪个页面, 该页面就显示出来
            }
        });

        rbDecline.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {//将选项卡点击事件传递给viewpager
                vpContent.setCurrentItem(1);
            }
        });

        rbUninspect.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //将选项卡点击事件传递给viewpager
                vpContent.setCurrentItem(2);
            }
        });
    }

    @Override
    protected void onResume() {
        // Pages reload only when the flag has been set since the last check; clearing it
        // afterwards keeps later resumes from reloading again.
        if (GlobalConstants.REFRESH_MY_QUES) {
            passPage.updata();
            declinePage.updata();
            uninspectPage.updata();
            GlobalConstants.REFRESH_MY_QUES = false;
        }
        super.onResume();

    }

    private class MyQuesAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page's root view, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            BasePager basePager = null;
            // 管理各个pager的生成(代表各个item页面),效果等同于BaseAdapter的getView方法
            basePager = getpage(position);
            // initData runs every time the pager instantiates this position, including when it
            // re-creates a page it destroyed, so the page loads its data again each time.
            basePager.initData();

            // The root view is both added and returned as the key, and isViewFromObject compares
            // that key by identity.
            container.addView(basePager.mRootView);
            return basePager.mRootView;
        }

        public int getCount() {
            // Fixed at three to match the three tabs; getpage handles only positions 0 to 2.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Returns the page cached in the matching field, or a new, uncached instance when that field
     * is still null; any position other than 0, 1 or 2 returns null.
     */
    public BaseMyQuestionsPage getpage(int position){
        BaseMyQuestionsPage page = null;
        switch (position){
            case 0:
                if (passPage != null){
                    page = passPage;
                }else{
                    page = new QuesPassPage(ShowMyQuesActivity.this);
                }
                break;
            case 1:
                if (declinePage != null){
                    page = declinePage;
                }else{
                    page = new QuesDeclinePage(ShowMyQuesActivity.this);
                }
                break;
            case 2:
                if (uninspectPage != null){
                    page = uninspectPage;
                }else{
                    page = new QuesUninspectPage(ShowMyQuesActivity.this);
                }
                break;
        }

        return page;
    }

    class GuidePageListener implements ViewPager.OnPageChangeListener {

        /**
         * 滑屏事件
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 指示线随滑动偏移, 每页占屏幕宽度的三分之一
            int distance = mWidth / 3;
            // The cast requires the indicator's parent to be a FrameLayout; any other parent type
            // would make this throw a ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) yellowLine.getLayoutParams();
            // With mWidth 1080 the distance is 360, so at position 1 halfway to the next page
            // (offset 0.5) the margin is 360 + 180 = 540.
            layoutParams.leftMargin = position * distance + (int) (distance * positionOffset);
            yellowLine.setLayoutParams(layoutParams);
        }

        /**
         * 页面选中
         */
        public void onPageSelected(int position) {
            // Selecting a page only logs the position; each page loaded its data when the adapter
            // instantiated it.
            L.v("onPageSelected initData... " + position);
        }

        /**
         * 页面状态有改变
         */
        public void onPageScrollStateChanged(int state) {
        }
    }

    private QuesDeclinePage declinePage;

    private QuesUninspectPage uninspectPage;

    /**
     * Returns the same decline page the pager shows, or null before initData has created it.
     */
    public QuesDeclinePage getQuesDeclinePage() {
        return declinePage;
    }
}
