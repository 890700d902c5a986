/*
 * Builds a screen with six topic radio buttons above a six-page ViewPager and a yellow indicator
 * line one sixth of the screen wide. Tapping a button selects the page at the same index, and
 * scrolling slides the indicator by the scrolled fraction. Pages are created lazily in getPager
 * and cached in pageMap by position. Each newly created page is also stored in a per-position
 * DayNightChangeListener field, so onChangeDayNight can retheme this view and forward the change
 * to the pages that already exist. initViews must run before onChangeDayNight or up, because it
 * creates mColorful and mViewPager.
 */
package com.cysania.iq.cliwer.base.impl;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.interfaces.DayNightChangeListener;
import com.cysania.iq.cliwer.interfaces.GroupPageChangeInterface;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.IndicatorManager;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.simple.colorful.Colorful;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页的精选页面
 *
 */
public class ChoiceDiscoveryPager extends BasePager implements DayNightChangeListener,ScrollUpListener {
    private GroupPageChangeInterface mCallBack;
    /**
     * 保存分组页面
     */
    private Map<Integer, BasePager> pageMap = new HashMap<Integer, BasePager>();

    public void setCallBack(GroupPageChangeInterface callBack) {
        mCallBack = callBack;
    }

    private ViewPager mViewPager;
    /**
     * These six fields are filled in getPager when the page at the matching position is first
     * created. They stay null until then, which is why onChangeDayNight checks each one.
     */
    private DayNightChangeListener mCallBackForYizhiPager;
    private DayNightChangeListener mCallBackForKejiPager;
    private DayNightChangeListener mCallBackForRenwenPager;
    private DayNightChangeListener mCallBackForXuexiPagerr;
    private DayNightChangeListener mCallBackForYulePager;
    private DayNightChangeListener mCallBackForGuanfangPager;
    /**
     * Built by setupColorful during initViews. onChangeDayNight dereferences it without a null
     * check, so it needs initViews to have run.
     */
    private Colorful mColorful;
    /**
     * Screen width in pixels, read once in initViews. One sixth of it is the width of one tab
     * slot, e.g. 1080 / 6 = 180 px.
     */
    private int mWidth;
    private RadioButton rbTopicGuanfang;
    private RadioButton rbTopicKeji;
    private RadioButton rbTopicRenwen;
    private RadioButton rbTopicXuexi;
    private RadioButton rbTopicYizhi;
    private RadioButton rbTopicYule;
    private View yellowLine;


    public ChoiceDiscoveryPager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        mWidth = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        View view = View.inflate(mActivity, R.layout.pager_choice,null);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_content);
        yellowLine = view.findViewById(R.id.yellow_line);
        rbTopicYizhi = (RadioButton) view.findViewById(R.id.rb_topic_yizhi);
        rbTopicKeji = (RadioButton) view.findViewById(R.id.rb_topic_keji);
        rbTopicRenwen = (RadioButton) view.findViewById(R.id.rb_topic_renwen);
        rbTopicXuexi = (RadioButton) view.findViewById(R.id.rb_topic_xuexi);
        rbTopicYule = (RadioButton) view.findViewById(R.id.rb_topic_yule);
        rbTopicGuanfang = (RadioButton) view.findViewById(R.id.rb_topic_guanfang);
        // The adapter gets its pages from getPager, so pages are built on demand as the ViewPager
        // asks for positions.
        mViewPager.setAdapter(new ContentAdapter());
        mViewPager.setOnPageChangeListener(new GuidePageListener());
        rbTopicYizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button indices 0 to 5 must match the order of the cases in getPager and the
                // indicator slots used in onPageScrolled.
                mViewPager.setCurrentItem(0);

            }
        });
        rbTopicKeji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);

            }
        });
        rbTopicRenwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        rbTopicXuexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(3);
            }
        });
        rbTopicYule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(4);
            }
        });
        rbTopicGuanfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(5);
            }
        });
        // 初始化黄色指示条
        IndicatorManager.setViewWidth(yellowLine, mWidth / 6);
        // Needs the inflated view because the Colorful builder looks up the ids inside it.
        setupColorful(view);

        return view;
    }



    @Override
    public void initData() {

    }

    @Override
    public void onChangeDayNight() {
        // The theme follows the stored night-mode flag rather than a parameter, so callers must
        // update that flag before calling this method.
        if(SharedPreUtils.getNightMode()){
            this.mColorful.setTheme(R.style.NightMode);
        }else{
            this.mColorful.setTheme(R.style.LightMode);
        }
        // Only pages created so far receive the change; positions never shown still have a null
        // listener and are skipped.
        if(mCallBackForYizhiPager != null)
            mCallBackForYizhiPager.onChangeDayNight();
        if(mCallBackForKejiPager != null)
            mCallBackForKejiPager.onChangeDayNight();
        if(mCallBackForRenwenPager != null)
            mCallBackForRenwenPager.onChangeDayNight();
        if(mCallBackForXuexiPagerr != null)
            mCallBackForXuexiPagerr.onChangeDayNight();
        if(mCallBackForYulePager != null)
            mCallBackForYulePager.onChangeDayNight();
        if(mCallBackForGuanfangPager != null)
            mCallBackForGuanfangPager.onChangeDayNight();
    }



    /**
     * 获取相应的页面
     */
    private BasePager getPager(int position) {
        // A hit returns the cached page, so each position is built at most once while its entry
        // stays in the map.
        BasePager pager = pageMap.get(position);
        // 如果该页面没有初始化, 那就调用下面的方法进行初始化
        if (pager == null) {
            // A position outside 0 to 5 leaves pager null, and that null is stored and returned.
            // The adapter only asks for 0 to 5 because getCount is 6.
            switch (position) {
                case 0:
                    pager = new YizhiPager(mActivity);
                    // 设置监听回调
                    mCallBackForYizhiPager = (DayNightChangeListener)pager;
                    break;
                case 1:
                    pager = new KejiPager(mActivity);
                    // Each cast assumes the page class implements DayNightChangeListener; a class
                    // that does not would throw ClassCastException here.
                    mCallBackForKejiPager = (DayNightChangeListener)pager;
                    break;
                case 2:
                    pager = new RenwenPager(mActivity);
                    mCallBackForRenwenPager = (DayNightChangeListener)pager;
                    break;
                case 3:
                    pager = new XuexiPager(mActivity);
                    mCallBackForXuexiPagerr = (DayNightChangeListener)pager;
                    break;
                case 4:
                    pager = new YulePager(mActivity);
                    mCallBackForYulePager = (DayNightChangeListener)pager;
                    break;
                case 5:
                    pager = new GuanfangPager(mActivity);
                    mCallBackForGuanfangPager = (DayNightChangeListener)pager;
                    break;
                default:
                    break;
            }
            // 把该页面添加到集合中
            pageMap.put(position, pager);
        }
        return pager;
    }

    class GuidePageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // This only logs the index; the indicator moves in onPageScrolled, not here.
            L.v("ChoiceDiscoveryPager——onPageSelected  " + arg0);
        }

        /**
         * The left margin is the slot start plus the scrolled fraction of one slot. With 180 px
         * slots, position 2 and offset 0.5 give 2 * 180 + 90 = 450 px.
         */
        @Override
        public void onPageScrolled(int position, float positionPffset, int  positionOffsetPixels) {
            // 移动黄色指示条, 移动的距离由viewPager的滑动距离来决定.
            // 根据参数计算移动的距离
            int width = mWidth / 6;
            // 获取布局参数
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yellowLine
                    .getLayoutParams();
            // 设置左边距
            params.leftMargin = (int) (width * positionPffset) + position * width;
            // 将参数set回去
            yellowLine.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    class ContentAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Must stay equal to the six buttons and the six cases in getPager.
            return 6;// 得到view的个数
        }
        /**
         * 判断object(instantiateItem返回的)与view是不是同一个
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view itself, so an identity check is enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 根据条目位置创建view，效果类似于BaseAdapter中的getView方法，
            // 只是这个container就是viewpager本身
            BasePager pager = getPager(position);
            // 初始化页面
            pager.initData();
            // The cached pager's root view is added again every time this position is
            // re-instantiated, and initData runs on each instantiation, not only on the first.
            container.addView(pager.mRootView); // 添加到container中
            return pager.mRootView; // instantiateItem返回的new出来的object
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached. The pager stays in pageMap, so the next instantiateItem
            // reuses the same object and root view.
            container.removeView((View) object);
        }
    }

    /**
     * Registers background and text colour attributes for the listed view ids, which setTheme in
     * onChangeDayNight later re-applies.
     */
    private void setupColorful(View view) {
        // 构建换肤功能
        mColorful = new Colorful.Builder(mActivity)
                // 上下夜间模式统一背景颜色
                .backgroundColor(R.id.ll_choice_page_root, R.attr.common_use_gray,view)
                .backgroundColor(R.id.fl_choice, R.attr.common_use_gray,view)
                .backgroundColor(R.id.rg_group, R.attr.common_use_gray,view)
                .textColor(R.id.rb_topic_yizhi, R.attr.text_black_color_87,view)
                .textColor(R.id.rb_topic_keji, R.attr.text_black_color_87,view)
                .textColor(R.id.rb_topic_renwen, R.attr.text_black_color_87,view)
                .textColor(R.id.rb_topic_xuexi, R.attr.text_black_color_87,view)
                .textColor(R.id.rb_topic_yule, R.attr.text_black_color_87,view)
                .textColor(R.id.rb_topic_guanfang, R.attr.text_black_color_87,view)
                .create()
        ;
    }

    @Override
    public void up() {
        // Returns null if the current page was never created, in which case nothing is forwarded.
        BasePager pager = pageMap.get(mViewPager.getCurrentItem());
        if(pager != null && pager instanceof ScrollUpListener){
            ((ScrollUpListener)pager).up();
        }
    }
}
