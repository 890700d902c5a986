/*
 * Shows one member's profile, fetched by the id passed in the launching Intent. startActivity
 * stores "id" and "flag" as extras, and init reads them back; initView and initData use those
 * values, so init has to run first. initView binds the views, wires one shared click listener and
 * fades the title bar in as the page scrolls. initData requests the profile, and on success
 * bindData fills the views from the first Info entry, honouring each field's privacy flag.
 * bindData also records the member's user id, which the chat-detail link needs.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Info;
import com.cysania.iq.cliwer.domain.OTFerInfoRoot;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.CustomScrollView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.List;

public class OTFerInfoActivity extends BaseActivity {

	private View appTitle;
	private FrameLayout flBack1;// 返回
	private TextView tvInfo1;// 聊聊详情
	private CircularProgressView cpvLoading;// 正在加载中
	/**
	 * One instance handles clicks for the back button, the chat-detail label and the more button;
	 * it dispatches on view id.
	 */
	private ViewClickListener listener;
	private CustomScrollView scrollView;
	private TextView tvNum;

	private CircularImage civPortrait;
	private TextView tvUsername;
	private TextView tvWork;
	private TextView tvSexAndCons;// 性别|星座
	private TextView tvJoinTime;
	private FrameLayout flBack;// 返回
	private TextView tvInfo;// 个人信息
	private Button btMore;// 更多

	private TextView tvBirthday;
	private TextView tvArea;
	private TextView tvProfession;
	private TextView tvSchool;
	private TextView tvAward;
	private TextView tvHobby;
	private LinearLayout llAward;
	private LinearLayout llHobby;
	/**
	 * Null until bindData finishes, so the chat-detail click does nothing before the profile has
	 * loaded or if loading failed.
	 */
	private String userId;
	private OTFerInfoRoot otferInfo;
	private String id;
	/**
	 * Only the value "1" is tested; null or any other value shows the more button and makes it
	 * open OTFerDisplayActivity.
	 */
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImmersionBar.with(this).fitsSystemWindows(false).reset().init();
	}

	/**
	 * The extra keys here must match the ones init reads.
	 */
	public static void startActivity(Context context, String id, String flag) {
		Intent intent = new Intent(context, OTFerInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}

	@Override
	public void init() {

		// Either extra is null if the activity was started without this helper; a null flag then
		// behaves like any value other than "1".
		id = getIntent().getStringExtra("id");
		flag = getIntent().getStringExtra("flag");
	}

	@Override
	public void initView() {

		setContentView(R.layout.activity_otfer_info);

		listener = new ViewClickListener();

		// 标题栏
		appTitle = findViewById(R.id.otf_app_title);
		// mutate() gives this view its own drawable state, so the alpha change does not spread to
		// other views built from the same background resource; the title starts fully transparent.
		appTitle.getBackground().mutate().setAlpha(0);

		flBack1 = (FrameLayout) findViewById(R.id.fl_back1);// 返回
		tvInfo1 = (TextView) findViewById(R.id.tv_info1);// 聊聊详情

		cpvLoading = (CircularProgressView) findViewById(R.id.progress_view);// 正在加载中
		cpvLoading.setColor(UIUtils.getColor(R.color.app_title));
		// Stays visible until one of the request callbacks in initData hides it.
		cpvLoading.setVisibility(View.VISIBLE);

		flBack1.setOnClickListener(listener);
		tvInfo1.setOnClickListener(listener);
		// 标题栏结束

		// 主页面部分开始
		scrollView = (CustomScrollView) findViewById(R.id.csv_content);
		tvNum = (TextView) findViewById(R.id.tv_num);// no.
		// 监听scrollView滚动
		scrollView.setScrollListener(new CustomScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {

				L.v("---scrollView.getScrollY()---" + scrollView.getScrollY());
				// 滑动距离 : 目標距離 = alpha值 : 255
				float alpha = (float) scrollView.getScrollY() / UIUtils.dip2px(55);
				L.v("---alpha---" + alpha);
				if ((int) alpha >= 1) {
					// 修改背景的透明度
					appTitle.getBackground().mutate().setAlpha(255);
				} else {
					// 修改背景的透明度
					appTitle.getBackground().mutate().setAlpha((int) (alpha * 255));
				}
			}
		});
		// 头像
		civPortrait = (CircularImage) findViewById(R.id.civ_portrait);
		// 昵称
		tvUsername = (TextView) findViewById(R.id.tv_username);
		// 工作
		tvWork = (TextView) findViewById(R.id.tv_work);
		// 性别|星座
		tvSexAndCons = (TextView) findViewById(R.id.tv_sex_and_cons);
		// OTF会员
		tvJoinTime = (TextView) findViewById(R.id.tv_join_time);
		// 生日
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		// 地区
		tvArea = (TextView) findViewById(R.id.tv_area);
		// 职业
		tvProfession = (TextView) findViewById(R.id.tv_profession);
		// 学校
		tvSchool = (TextView) findViewById(R.id.tv_school);
		// 奖项
		tvAward = (TextView) findViewById(R.id.tv_award);
		// 爱好
		tvHobby = (TextView) findViewById(R.id.tv_hobby);

		btMore = (Button) findViewById(R.id.bt_more);
		// This default is always overwritten by the flag check below.
		btMore.setVisibility(View.GONE);
		btMore.setOnClickListener(listener);

		llAward = (LinearLayout) findViewById(R.id.ll_award);
		llHobby = (LinearLayout) findViewById(R.id.ll_hobby);

		if (!TextUtils.equals("1", flag)) {

			btMore.setVisibility(View.VISIBLE);
		} else {
			btMore.setVisibility(View.GONE);
		}

	}

	// 点击事件
	class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Clicks from any view id not listed here are ignored.
			switch (v.getId()) {
			case R.id.fl_back1:
				// 关闭当前页面
				OTFerInfoActivity.this.finish();
				break;

			// 聊聊详情
			case R.id.tv_info1:

				if (userId == null) return;
				Intent intent = new Intent(OTFerInfoActivity.this, OtherUserInfoActivity.class);
				intent.putExtra("to_user_id", userId);
				startActivity(intent);
				break;
			case R.id.bt_more:

				// Same flag test as in initView: with "1" the button closes this page, otherwise
				// it opens the display page.
				if (!TextUtils.equals("1", flag)) {
					OTFerDisplayActivity.startActivity(OTFerInfoActivity.this);
				} else {
					OTFerInfoActivity.this.finish();
				}
				break;
			}
		}
	}

	private PortraitImageViewDialog dialog;

	@Override
	public void initData() {

		// Both callbacks hide the spinner, so it never stays up after the request ends. The
		// success path parses the raw result string, not the JSONObject it is also given.
		AllRequestUtils.showOTFerInfo(id, new OnSuccess() {

			@Override
			public void result(JSONObject jsonObject, String result) {

				cpvLoading.setVisibility(View.GONE);
				otferInfo = JSONObject.parseObject(result, OTFerInfoRoot.class);
				bindData();
			}

		}, new OnFailure() {

			@Override
			public void error(int code, String result) {

				cpvLoading.setVisibility(View.GONE);
				UIUtils.showToast("加载失败");
			}
		});

	}

	protected void bindData() {

		List<Info> info = otferInfo.getInfo();
		Info entity;
		// A null Info list throws NullPointerException and an empty one throws
		// IndexOutOfBoundsException; both show the toast and leave every field blank and userId
		// null.
		try {

			entity = info.get(0);
		} catch (Exception e) {
			UIUtils.showToast("数据错误");
			return;
		}

		// 头像
		String imgurl = URLUtils.getOTFPortraitUrl(entity.getOm_pic());
		utils.display(civPortrait, imgurl);
		civPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// imgurl is effectively final here, so the listener sees the URL built when the
				// data was bound.
				if (imgurl == null)
					return;
				dialog = new PortraitImageViewDialog(OTFerInfoActivity.this, imgurl);
				// The translucent status and navigation flags exist only from API 19 on, so older
				// systems fall back to plain fullscreen.
				if (Build.VERSION.SDK_INT < 19) {
					dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					Window window = dialog.getWindow();
					// 透明状态栏 大于4.4才可以设置
					window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					// 透明导航栏 大于4.4才可以设置
					window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				}
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Padding and size are changed after show(), on the live window, so the image
				// fills the whole screen without the dialog's default inset.
				Window w = dialog.getWindow();
				// 这里去除第一层的间距,图片可以充满全屏
				w.getDecorView().setPadding(0, 0, 0, 0);
				// 填充整个屏幕，达到无边框效果,+'填充父类'即为满屏
				WindowManager.LayoutParams params = w.getAttributes();
				// FILL_PARENT has the same value as MATCH_PARENT.
				params.width = ViewGroup.LayoutParams.FILL_PARENT;
				params.height = ViewGroup.LayoutParams.FILL_PARENT;
				dialog.getWindow().setAttributes(params);

			}

		});

		// 昵称
		String om_name = entity.getOm_name();
		String om_name_open = entity.getOm_name_open();
		// "1" keeps only the first character plus "*", so "Alice" shows as "A*"; "2" hides the
		// name entirely; any other value shows the full name.
		if ("1".equals(om_name_open)) {

			om_name = om_name.substring(0, 1) + "*";
			tvUsername.setText(om_name);
		} else if ("2".equals(om_name_open)) {

			tvUsername.setText("姓名保密");
		} else {
			tvUsername.setText(om_name);
		}
		// 工作
		String om_work = entity.getOm_work();
		String om_work_open = entity.getOm_work_open();
		// Only "1" hides the work text; every other value, including null, shows it.
		if ("1".equals(om_work_open)) {

			tvWork.setText("工作保密");
		} else {
			tvWork.setText(om_work);
		}
		// 加入的时间
		String om_joindate = entity.getOm_joindate();
		String om_no = entity.getOm_no();
		// no.
		tvNum.setText("No." + om_no);
		// 日期处理yyyy-MM-dd
		try {
			// Expects exactly year-month-day separated by dashes, and the parts are kept as
			// written, so leading zeros stay. A null date or one with fewer than three parts
			// throws, and the catch blanks the label.
			String[] split = om_joindate.split("-");

			String time = new StringBuilder(split[0]).append("年").append(split[1]).append("月").append(split[2]).append("日 成为MindClub OTF会员")
					.toString();
			tvJoinTime.setText(time);
		} catch (Exception e) {
			tvJoinTime.setText("");
		}
		// 生日
		String om_birthday = entity.getOm_birthday();
		try {
			// The same split supplies the month and day for the star sign. Null or too few parts
			// throw before anything is set, which blanks the birthday and leaves the gender line
			// untouched.
			String[] split = om_birthday.split("-");
			String time = new StringBuilder(split[0]).append("年").append(split[1]).append("月").append(split[2]).append("日").toString();
			// 如果为保密则"保密"
			String om_birthday_open = entity.getOm_birthday_open();
			// "1" and "2" both hide the birthday. The same test below drops the star sign, while
			// gender is still shown.
			if ("1".equals(om_birthday_open) || "2".equals(om_birthday_open)) {
				time = "保密";
			}
			tvBirthday.setText(time);

			// 性别
			String gender = entity.getGender();

			// " |白羊座"
			String starSeat = getStarSeat(Integer.parseInt(split[1]), Integer.parseInt(split[2]));
			if ((TextUtils.isEmpty(starSeat)) || ("1".equals(om_birthday_open)) || ("2".equals(om_birthday_open))) {
				starSeat = "";
			} else {
				// Gives gender text followed by "|" and the sign, and gender alone when the sign
				// is hidden or empty.
				starSeat = ("|" + starSeat);
			}

			tvSexAndCons.setText(gender + starSeat);

		} catch (Exception e) {
			tvBirthday.setText("");
		}

		// 地区
		String om_city = entity.getOm_city();
		String om_city_open = entity.getOm_city_open();
		// City, profession and school are each hidden only when their flag is exactly "1".
		if ("1".equals(om_city_open)) {

			tvArea.setText("保密");
		} else {
			tvArea.setText(om_city);
		}
		// 职业
		String om_profession = entity.getOm_profession();
		String om_profession_open = entity.getOm_profession_open();
		if ("1".equals(om_profession_open)) {

			tvProfession.setText("保密");
		} else {
			tvProfession.setText(om_profession);
		}
		// 学校
		String om_university = entity.getOm_university();
		String om_university_open = entity.getOm_university_open();
		if ("1".equals(om_university_open)) {

			tvSchool.setText("保密");
		} else {
			tvSchool.setText(om_university);
		}
		// 奖项
		String om_awards = entity.getOm_awards();
		// Awards are rendered as HTML, and an empty or null value hides the whole row.
		if (TextUtils.isEmpty(om_awards)) {

			llAward.setVisibility(View.GONE);
		} else {
			llAward.setVisibility(View.VISIBLE);
			tvAward.setText(Html.fromHtml(om_awards));
		}
		// 爱好
		String om_specialty = entity.getOm_specialty();
		// The non-greedy pattern removes every tag one at a time, so Html.fromHtml below only
		// decodes entities. A value made only of tags becomes empty and hides the row.
		if (om_specialty != null) om_specialty = om_specialty.replaceAll("<.*?>", "");
		if (TextUtils.isEmpty(om_specialty)) {

			llHobby.setVisibility(View.GONE);
		} else {
			llHobby.setVisibility(View.VISIBLE);
			tvHobby.setText(Html.fromHtml(om_specialty));
		}

		// 聊天用户ID
		this.userId = entity.getOm_user_id();
	}

	/**
	 * Maps a month and day to a Chinese star-sign name; a zero in either argument returns "". In
	 * each month the outer test never changes the result, because its else branch gives the same
	 * sign as the inner else. Only the inner threshold is the real cutoff: for month 3, day 20
	 * gives 双鱼座 and day 21 gives 白羊座. The day is not range-checked.
	 */
	public String getStarSeat(int month, int date) {

		if (month == 0 || date == 0) return "";

		String seat = "";

		switch (month) {
		case 1:

			if (date <= 22) {
				if (19 >= date) {
					seat = "摩羯座";
				} else {
					seat = "水瓶座";
				}
			} else {
				seat = "水瓶座";
			}
			break;
		case 2:

			if (date <= 21) {
				if (18 >= date) {
					seat = "水瓶座";
				} else {
					seat = "双鱼座";
				}
			} else {
				seat = "双鱼座";
			}
			break;
		case 3:

			if (date <= 23) {
				if (20 >= date) {
					seat = "双鱼座";
				} else {
					seat = "白羊座";
				}
			} else {
				seat = "白羊座";
			}
			break;
		case 4:

			if (date <= 22) {
				if (19 >= date) {
					seat = "白羊座";
				} else {
					seat = "金牛座";
				}
			} else {
				seat = "金牛座";
			}
			break;
		case 5:

			if (date <= 22) {
				if (20 >= date) {
					seat = "金牛座";
				} else {
					seat = "双子座";
				}
			} else {
				seat = "双子座";
			}
			break;
		case 6:

			if (date <= 24) {
				if (21 >= date) {
					seat = "双子座";
				} else {
					seat = "巨蟹座";
				}
			} else {
				seat = "巨蟹座";
			}
			break;
		case 7:

			if (date <= 24) {
				if (22 >= date) {
					seat = "巨蟹座";
				} else {
					seat = "狮子座";
				}
			} else {
				seat = "狮子座";
			}
			break;
		case 8:

			if (date <= 24) {
				if (22 >= date) {
					seat = "狮子座";
				} else {
					seat = "处女座";
				}
			} else {
				seat = "处女座";
			}
			break;
		case 9:

			if (date <= 24) {
				if (22 >= date) {
					seat = "处女座";
				} else {
					seat = "天秤座";
				}
			} else {
				seat = "天秤座";
			}
			break;
		case 10:

			if (date <= 24) {
				if (23 >= date) {
					seat = "天秤座";
				} else {
					seat = "天蝎座";
				}
			} else {
				seat = "天蝎座";
			}
			break;
		case 11:

			if (date <= 23) {
				if (22 >= date) {
					seat = "天蝎座";
				} else {
					seat = "射手座";
				}
			} else {
				seat = "射手座";
			}
			break;
		case 12:

			if (date <= 22) {
				if (21 >= date) {
					seat = "射手座";
				} else {
					seat = "摩羯座";
				}
			} else {
				seat = "摩羯座";
			}
			break;
		// Any nonzero month outside 1 to 12, such as 13, falls through to here and returns 双鱼座.
		default:
			seat = "双鱼座";
			break;
		}
		return seat;
	}

}
