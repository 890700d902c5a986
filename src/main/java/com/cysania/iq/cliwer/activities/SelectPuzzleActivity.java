/*
 * Shows five puzzle levels as pages of a ViewPager, with five dot images marking the selected page
 * and a text giving that level's star count out of 45. init reads the starting level from the
 * levelPage extra. initView builds one BasePuzzlePage per level and shows a one-time highlight
 * over the tutorial button. initData attaches the adapter and jumps to the starting level.
 * currentPage holds the 1-based level on screen; the page listener updates it, and onResume uses
 * it to refresh that level and the next.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.BasePuzzlePage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;

public class SelectPuzzleActivity extends BaseActivity {
	private ViewPager vpContent;
	/**
	 * Pages are added in level order, so pager index is level minus one.
	 */
	private List<BasePuzzlePage> pageList = new ArrayList<>();
	private ImageView ivP1;
	private ImageView ivP2;
	private ImageView ivP3;
	private ImageView ivP4;
	private ImageView ivP5;
	private TextView tvPuzzleAccomplish;
	private BasePuzzlePage level1;
	private BasePuzzlePage level2;
	private BasePuzzlePage level3;
	private BasePuzzlePage level4;
	private BasePuzzlePage level5;
	/**
	 * A 1-based level number kept in step with the pager. It is set to 0 when levelPage is not one
	 * of "1" to "5".
	 */
	private int currentPage=1;
	/**
	 * The level as a string, from the intent extra. onResume later overwrites it with the server's
	 * userLevel.
	 */
	private String levelPage;
	private Button btnTeach;
	/**
	 * Opens this screen on the level given as a string from "1" to "5". Any other value shows the
	 * first page.
	 */
	public static void startActivity(Context context, String levelPage) {
		Intent intent = new Intent(context, SelectPuzzleActivity.class);
		intent.putExtra("levelPage", levelPage);
		context.startActivity(intent);
	}
	@Override
	public void init() {
		levelPage = getIntent().getStringExtra("levelPage");
		// A missing extra falls back to level "1".
		if(levelPage==null){
			levelPage="1";
		}
		L.d("+++++levelPage3333++++"+levelPage);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_puzzle_info);
		InitTitleViews.initTitle(this,this.getString(R.string.str_1407));
		vpContent = (ViewPager) findViewById(R.id.vp_content);
		tvPuzzleAccomplish=(TextView) findViewById(R.id.tv_puzzle_accomplish);
		btnTeach=(Button) findViewById(R.id.btn_right_title);
		btnTeach.setVisibility(View.VISIBLE);
		btnTeach.setText("教程");
		ivP1=(ImageView) findViewById(R.id.iv_p1);
		ivP2=(ImageView) findViewById(R.id.iv_p2);
		ivP3=(ImageView) findViewById(R.id.iv_p3);
		ivP4=(ImageView) findViewById(R.id.iv_p4);
		ivP5=(ImageView) findViewById(R.id.iv_p5);

		level1=new BasePuzzlePage(SelectPuzzleActivity.this,1);
		level2=new BasePuzzlePage(SelectPuzzleActivity.this,2);
		level3=new BasePuzzlePage(SelectPuzzleActivity.this,3);
		level4=new BasePuzzlePage(SelectPuzzleActivity.this,4);
		level5=new BasePuzzlePage(SelectPuzzleActivity.this,5);
		pageList.add(level1);
		pageList.add(level2);
		pageList.add(level3);
		pageList.add(level4);
		pageList.add(level5);

        // Posted so it runs after the layout pass, once the button has a position for the
        // highlight to use.
        btnTeach.post(new Runnable() {
            @Override
            public void run() {
                //第一次显示高亮部分
                boolean isFirst = SharedPreUtils.getBoolean("selectIndex", false);
                if (!isFirst) {
                    showIndex();
                }
            }
        });
	}

	@Override
	public void initData() {
		if(levelPage==null){
			levelPage="1";
		}
		vpContent.setAdapter(new ContentAdapter());
		vpContent.setCurrentItem(0);
		vpContent.setOnPageChangeListener(new GuidePageListener());

		// Maps the level string to a pager index and a dot. For "3" the pager moves to index 2,
		// the third dot turns blue and currentPage becomes 3.
		if("1".equals(levelPage)){
			vpContent.setCurrentItem(0);
			setIndexPage(0);
			currentPage=1;
		}else if ("2".equals(levelPage)) {
			vpContent.setCurrentItem(1);
			setIndexPage(1);
			currentPage=2;
		}else if ("3".equals(levelPage)) {
			vpContent.setCurrentItem(2);
			setIndexPage(2);
			currentPage=3;
		}else if ("4".equals(levelPage)) {
			vpContent.setCurrentItem(3);
			setIndexPage(3);
			currentPage=4;
		}else if ("5".equals(levelPage)) {
			vpContent.setCurrentItem(4);
			setIndexPage(4);
			currentPage=5;
		}else{
			// Unknown values leave the pager on index 0 with the first dot lit, but set
			// currentPage to 0, so onResume refreshes no page.
			setIndexPage(0);
			currentPage=0;
		}
		btnTeach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tutorial is opened with empty arguments, and the shared clue level and index
				// globals are cleared.
				PuzzleQuesActivity.startActivity(SelectPuzzleActivity.this, "","");
				GlobalConstants.ClueLevel="";
				GlobalConstants.CludeIndex="";
			}
		});
	}
	class ContentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// initData runs on the page each time the pager creates it, and its root view doubles
			// as the page key.
			BasePager basePager = pageList.get(position);
			basePager.initData();
			container.addView(basePager.mRootView);
			return basePager.mRootView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches by identity, because instantiateItem returns the page's root view as its key
			// object.
			return view == object;
		}
	}
	/**
	 * Turns all five dots gray, then lights the one at position. A position outside 0 to 4 leaves
	 * them all gray.
	 */
	public void setIndexPage(int position) {
    	ivP1.setImageResource(R.drawable.icon_circle_gray);
    	ivP2.setImageResource(R.drawable.icon_circle_gray);
    	ivP3.setImageResource(R.drawable.icon_circle_gray);
    	ivP4.setImageResource(R.drawable.icon_circle_gray);
    	ivP5.setImageResource(R.drawable.icon_circle_gray);
    	switch (position) {
		case 4:
			ivP5.setImageResource(R.drawable.icon_circle_blue);
			break;
		case 3:
			ivP4.setImageResource(R.drawable.icon_circle_blue);
			break;
		case 2:
			ivP3.setImageResource(R.drawable.icon_circle_blue);
			break;
		case 1:
			ivP2.setImageResource(R.drawable.icon_circle_blue);
			break;
			
		case 0:
			ivP1.setImageResource(R.drawable.icon_circle_blue);
			break;
	}
	}
	class GuidePageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			setIndexPage(position);
			// Stored 1-based, so selecting index 1 makes currentPage 2.
			currentPage=position+1;
			// The text is filled only when a page is selected, from that level's current star
			// count out of 45.
			switch(position){
			case 0:
				int starNum1=level1.getStarNum();
				tvPuzzleAccomplish.setText(starNum1+"/45");
				L.v("+++p1++"+starNum1);
				break;
			case 1:
				int starNum2=level2.getStarNum();
				tvPuzzleAccomplish.setText(starNum2+"/45");
				L.v("+++p2++"+starNum2);
				break;
			case 2:
				int starNum3=level3.getStarNum();
				tvPuzzleAccomplish.setText(starNum3+"/45");
				L.v("+++p3++"+starNum3);
				break;
			case 3:
				int starNum4=level4.getStarNum();
				tvPuzzleAccomplish.setText(starNum4+"/45");
				L.v("+++p4++"+starNum4);
				break;
			case 4:
				int starNum5=level5.getStarNum();
				tvPuzzleAccomplish.setText(starNum5+"/45");
				L.v("+++p5++"+starNum5);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Returns the extra's value, or the server's userLevel once the onResume request has
	 * succeeded.
	 */
	public String getLevelPage() {
		return levelPage;
	}
	/**
	 * Appends the same /45 total that the page listener uses.
	 */
	public void setPuzzleAccomplishText(String par){
		tvPuzzleAccomplish.setText(par+"/45");
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared counter is reset to 0 every time this screen comes to the front.
		GlobalConstants.hasNum=0;
		// The reply only updates levelPage; it does not move the pager. Failures are ignored.
		AllRequestUtils.puzzlelist("", new OnSuccess() {
			@Override
			public void result(JSONObject result, String msg) {
				levelPage = result.getString("userLevel");
			}
		}, new OnFailure() {
			@Override
			public void error(int code, String msg) {

			}
		});
		// Refreshes the visible level and the next one. On level 3 that is level3 and level4, and
		// on level 5 only level5.
		if(currentPage==1){
			level1.refresh();
			level2.refresh();
		}else if(currentPage==2){
			level2.refresh();
			level3.refresh();
		}else if(currentPage==3){
			level3.refresh();
			level4.refresh();
		}else if(currentPage==4){
			level4.refresh();
			level5.refresh();
		}else if(currentPage==5){
			level5.refresh();
		}
	}
	/**
	 * Shows the tutorial tip anchored to the root layout, then records the flag so the posted
	 * check in initView skips it from then on.
	 */
	private void showIndex() {
    	HighLight light = new HighLight(this);
    	light.anchor(findViewById(R.id.rl_root));
        light.addHighLight(R.id.btn_right_title, R.layout.puzzle_teach1_info_up,
                new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The tip's left edge is placed two button widths to the left of the
                        // button's left edge. For a button spanning 900 to 1000, the margin is
                        // 1000 - 300 = 700.
                        marginInfo.leftMargin = rectF.right - rectF.width() * 3;
                        marginInfo.topMargin = rectF.bottom;
                    }
                });
        light.show();
        light.getHightLightView();
        //记录显示高亮部分,下一次不再显示
        SharedPreUtils.putBoolean("selectIndex", true);
	}


}
