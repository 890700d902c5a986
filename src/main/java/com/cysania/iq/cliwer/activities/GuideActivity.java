/*
 * Runs the first-launch guide: four layout pages in a ViewPager tied to a FixedIndicatorView, with
 * two title lines that follow the selected page and buttons to enter as a visitor or to register.
 * On first start it shows an agreement dialog and stores a shared-preference flag once the user
 * agrees. init() fills the title arrays that initView() reads, so it must run first. The page
 * adapter reads inflate, screenW and screenH, which initView() assigns. A second back press within
 * 500 ms exits the app.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.cysania.current.interfaces.AgreeOrCancel;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseApplication;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.ActivityManager;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class GuideActivity extends BaseActivity {

    /**
     * Uptime timestamps of the last two back presses, oldest at index 0, both 0 until the first
     * press.
     */
    long[] mHint = new long[2];
    private LayoutInflater inflate;
    private String titles[], titles2[];
    private int screenW, screenH;
    private RelativeLayout.LayoutParams params;
    private IndicatorViewPager indicatorViewPager;// ViewPager
    /**
     * Page adapter: getCount() comes from ids, and each tab is one tab_guide view for the
     * indicator.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        // Page order. The position i picks ids[i] here and titles[i] and titles2[i] in
        // onPageSelected, so all three arrays must stay the same length (four).
        private int ids[] = { R.layout.view_guide_3, R.layout.view_guide_2,
                R.layout.view_guide_4, R.layout.view_guide_1};


        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled tab view and inflates only when none is passed in. It relies on
            // inflate having been set in initView.
            if (view == null) {
                view = inflate.inflate(R.layout.tab_guide, viewGroup, false);
            }
            return view;
        }


        @Override
        public View getViewForPage(int i, View currentView, ViewGroup viewGroup) {
            // Inflates a fresh slide on every call and ignores currentView, so pages are never
            // recycled here.
            View slide = UIUtils.inflate(ids[i]);
            ImageView ivIndex = null;
            // Picks the image to scale on each page; positions 0 and 3 both look up iv_index3. Any
            // other position leaves ivIndex null and skips the sizing.
            switch (i) {
                case 0:
                    ivIndex = (ImageView) slide.findViewById(R.id.iv_index3);
                    break;
                case 1:
                    ivIndex = (ImageView) slide.findViewById(R.id.iv_index2);
                    break;
                case 2:
                    ivIndex = (ImageView) slide.findViewById(R.id.iv_logo_guide);
                    break;
                case 3:
                    ivIndex = (ImageView) slide.findViewById(R.id.iv_index3);
                    break;
            }
            if (ivIndex != null) {
                // The cast needs the image's parent in each slide layout to be a RelativeLayout.
                // The layout params are kept in the shared params field.
                params = (RelativeLayout.LayoutParams) ivIndex.getLayoutParams();
                // Scales the 720-pixel design width to the screen; for example a 1080-pixel-wide
                // screen gives 1080 × 664 / 720 = 996 px.
                params.width = (int) (screenW * 664.0 / 720.0);
                // Scales the margin from a 1280-pixel design height: 1280 gives 80. Taller screens
                // are then raised to the 150 ratio, so 1920 gives 225.
                params.topMargin = (int) (screenH * 80.0 / 1280.0);
                L.v("screenH" + screenH);
                if (screenH > 1280) {
                    params.topMargin = (int) (screenH * 150.0 / 1280.0);
                }
                L.v("topMargin" + params.topMargin);
                // Runs last, so on screens 800 px high or less the margin ends up at 0 whatever
                // was computed above.
                if (screenH <= 800) {
                    L.v("----screenH <= 800--");
                    params.topMargin = UIUtils.dip2px(0);
                }
                ivIndex.setLayoutParams(params);
            }
            slide.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            return slide;
        }


        @Override
        public int getCount() {
            return ids.length;
        }
    };
    private ImmersionBar mImmersionBar;

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImmersionBar.with(this).fitsSystemWindows(false).reset().init();

    }

    @Override
    public void init() {
        // Titles indexed by page position; initView() reads index 0 of both arrays, so this must
        // run before it.
        titles = new String[]{"在线思维训练", "智力题大全", "OTF高智商俱乐部", "推理漫画 正式上线"};
        titles2 = new String[]{"趣味多多 等你来答", "海量题目 每日更新", "与更多聪明人相遇",
                "33IQ 楚天漫画 联合出品"};
    }

    /**
     * 点击返回 键退出程序
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shifts the older press out and stores the new one. With presses at 10000 and 10300 ms,
        // mHint becomes [10000, 10300] and 10000 > 9800, so the app exits. On a first press
        // mHint[0] is still 0, so the toast shows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.arraycopy(mHint, 1, mHint, 0, mHint.length - 1);
            mHint[mHint.length - 1] = SystemClock.uptimeMillis();
            if (mHint[0] > (mHint[mHint.length - 1] - 500)) {
                killAll(false);
            } else {
                UIUtils.showToast(getString(R.string.str_640));
            }
        }
        // Returns false for every key, including back, and never calls super.onKeyDown.
        return false;
    }

    @Override
    public void finishMyActivtity() {

    }

    @Override
    public void initView() {
		// The flag defaults to true, so an install that never stored it shows the agreement.
		if (SharedPreUtils.getBoolean("FIRST_START_APP", true)) {
			DialogManager.showAgreement(this, new AgreeOrCancel() {
				@Override
				public void cancel() {
					// Declining closes this screen and then calls killAll(false).
					finish();
					killAll(false);
				}

				@Override
				public void agree() {
					// Storing false keeps the agreement from showing on later launches. Push setup
					// is only started after the user agrees.
					SharedPreUtils.putBoolean("FIRST_START_APP", false);
					BaseApplication.initPush(GuideActivity.this);
				}
			});
		}

        setContentView(R.layout.activity_guide);
        final ViewPager vpGuide = (ViewPager) findViewById(R.id.guide_viewPager);
        final FixedIndicatorView idView = (FixedIndicatorView) findViewById(R.id.guide_indicator);
        Button btVisitor = (Button) findViewById(R.id.bt_visitor);
        Button btRegisterLogin = (Button) findViewById(R.id.bt_registerlogin);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final TextView tvTitle2 = (TextView) findViewById(R.id.tv_title2);

        // Binds the indicator to the pager, so setAdapter below feeds both tabs and pages.
        indicatorViewPager = new IndicatorViewPager(idView, vpGuide);
        // Must be assigned before setAdapter, because getViewForTab uses this inflater.
        inflate = LayoutInflater.from(getApplicationContext());


        indicatorViewPager.setAdapter(adapter);
        // Sets the titles for the first page directly, since onPageSelected only fires on a page
        // change.
        tvTitle.setText(titles[0]);
        tvTitle2.setText(titles2[0]);
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Moves the indicator to the swiped page and updates both title lines from the
                // same index.
                indicatorViewPager.setCurrentItem(arg0, true);
                tvTitle.setText(titles[arg0]);
                tvTitle2.setText(titles2[arg0]);
            }
        });
        btVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the session as a visitor in a global flag before opening MainActivity with
                // the exitAccount extra set.
                GlobalConstants.ISVISITOR = true;
                Intent sintent = new Intent(GuideActivity.this, MainActivity.class);
                sintent.putExtra("exitAccount", true);
                // Calls killAll(false) before starting MainActivity, then finishes this activity.
                killAll(false);
                startActivity(sintent);
                finish();
            }
        });

        btRegisterLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityManager.StartActivity(GuideActivity.this, RegisterPhoneActivity.class, true);
            }
        });
        // getViewForPage reads these sizes when it builds a page. They are assigned here, after
        // setAdapter.
        screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        L.v("----screenW----" + screenW + "----screenH----" + screenH);
        // Gives the title 8 dp top and bottom margins by changing its existing LinearLayout params
        // in place.
        LinearLayout.LayoutParams indexParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        indexParams.topMargin = UIUtils.dip2px(8);
        indexParams.bottomMargin = UIUtils.dip2px(8);
        // On short screens the indicator gets that same params object, so it carries the 8 dp
        // margins too.
        if (screenH <= 800) {
            idView.setLayoutParams(indexParams);
        }

    }
}
