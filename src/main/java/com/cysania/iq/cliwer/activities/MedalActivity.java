/*
 * Lists twelve medals and whether the user has earned each. init loads twelve names and twelve
 * descriptions from string resources, and initView finds the list and spinner. initData requests
 * the user's medals, parses the response into MedalRoot and passes its User_metals to bindData.
 * bindData builds one MedalItemBean per slot, picking the earned or unearned icon by that slot's
 * flag, then sets MedalAdapter on the list and hides the spinner. The name, description and both
 * icon arrays share one index order, so slot i must stay aligned across all four.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.MedalRoot;
import com.cysania.iq.cliwer.domain.User_metals;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.ArrayList;

public class MedalActivity extends BaseActivity {

	private ListView lvMedal;
	/**
	 * bindData only appends to this list and never clears it.
	 */
	private ArrayList<MedalItemBean> medalItemBeans = new ArrayList<>();
	private CircularProgressView progressView;
	/**
	 * Filled in init() and indexed by medal slot, 0 to 11.
	 */
	private String[] name;
	private String[] itemdesc;

	public static void startActivity(Context context) {

		Intent intent = new Intent(context, MedalActivity.class);
		context.startActivity(intent);
	}




	/**
	 * Unearned icons. icon_1 holds the earned icons in the same order, twelve entries each, so
	 * index i in both arrays is the same medal.
	 */
	private int[] icon_0 = new int[]{R.drawable.icon_medal_qiandao_none,R.drawable.icon_medal_fanxing_none,R.drawable.icon_medal_shenpan_none
			,R.drawable.icon_medal_jingpin_none,R.drawable.icon_medal_yuanchuang_none,R.drawable.icon_medal_hutu_none,R.drawable.icon_medal_zhihui_none
			,R.drawable.icon_medal_chuangguan_none,R.drawable.icon_medal_caimi_none,R.drawable.icon_medal_zhili_none,R.drawable.icon_medal_xuanchuan_none
			,R.drawable.icon_medal_ko_none};
	private int[] icon_1 = new int[]{R.drawable.icon_medal_qiandao,R.drawable.icon_medal_fanxing,R.drawable.icon_medal_shenpan
			,R.drawable.icon_medal_jingpin,R.drawable.icon_medal_yuanchuang,R.drawable.icon_medal_hutu,R.drawable.icon_medal_zhihui
	    ,R.drawable.icon_medal_chuangguan,R.drawable.icon_medal_caimi,R.drawable.icon_medal_zhili,R.drawable.icon_medal_xuanchuan
	    ,R.drawable.icon_medal_ko};

	

	@Override
	public void init() {
		// The order of these resources sets which medal each slot names, and must match icon_0,
		// icon_1 and the switch in bindData.
		name = new String[]{getString(R.string.str_2204),getString(R.string.str_2205),getString(R.string.str_2206),getString(R.string.str_2207)
				,getString(R.string.str_2208),getString(R.string.str_2209),getString(R.string.str_2210),getString(R.string.str_2211),getString(R.string.str_2212)
				,getString(R.string.str_2214),getString(R.string.str_2215),getString(R.string.str_2216)};

		itemdesc = new String[]{getString(R.string.str_2217),getString(R.string.str_2218),getString(R.string.str_2219),getString(R.string.str_2220)
				,getString(R.string.str_2221),getString(R.string.str_2222),getString(R.string.str_2223),getString(R.string.str_2224),getString(R.string.str_2225)
				,getString(R.string.str_2227),getString(R.string.str_2228),getString(R.string.str_2229)};
	}

	@Override
	public void initView() {

		setContentView(R.layout.activity_medal);
		InitTitleViews.initTitle(this, getString(R.string.str_2230));

		
		
		lvMedal = (ListView) findViewById(R.id.lv_medal);
		
		progressView = (CircularProgressView) findViewById(R.id.progress_view);
		
		progressView.setColor(UIUtils.getColor(R.color.app_title));

	}

	@Override
	public void initData() {
		AllRequestUtils.MyMedals(new OnSuccess() {
			@Override
			public void result(JSONObject jsonObject, String result) {
				L.v("--medal--" +result);
				// The status is only logged. A response without user_metals ends in bindData's
				// early return, which leaves the spinner showing.
				MedalRoot medalRoot = JSONObject.parseObject(result, MedalRoot.class);
				L.v("--status--" +medalRoot.getStatus());
				User_metals user_metals = medalRoot.getUser_metals();
				bindData(user_metals);
			}
		}, new OnFailure() {
			@Override
			public void error(int statusCode, String msg) {
				// A failed request shows the message as a toast, and the spinner stays visible.
				UIUtils.showToast(msg);
			}
		});
	}

	protected void bindData(User_metals user_metals) {

		// Null data binds nothing and keeps the spinner.
		if(user_metals == null) {
			return;
		}
		// The bound 12 must equal the length of name, itemdesc, icon_0 and icon_1, or the lookups
		// below throw.
		for (int i = 0; i < 12; i++) {
			MedalItemBean medalItemBean = new MedalItemBean();

			switch (i) {
				case 0:
					// A medal counts as earned only when its flag is exactly "1". Null or any
					// other value, e.g. "0", shows the unearned icon. Each case reads a different
					// flag getter.
					if("1".equals(user_metals.getUm_qiandao())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 1:
					if("1".equals(user_metals.getUm_fanxing())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}

					break;
				case 2:
					if("1".equals(user_metals.getUm_panguan())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 3:
					if("1".equals(user_metals.getUm_jingpin())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 4:
					if("1".equals(user_metals.getUm_yuanchuang())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 5:
					if("1".equals(user_metals.getUm_hutushen())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 6:
					if("1".equals(user_metals.getUm_huashen())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 7:
					if("1".equals(user_metals.getUm_zhousai())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 8:
					if("1".equals(user_metals.getUm_caimi())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 9:
					if("1".equals(user_metals.getUm_zhili())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 10:
					if("1".equals(user_metals.getUm_xuanchuan())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
				case 11:
					if("1".equals(user_metals.getUm_jingji())) {
						medalItemBean.setIcon(icon_1[i]);
					} else {
						medalItemBean.setIcon(icon_0[i]);
					}
					break;
			}

			medalItemBean.setItemdesc(itemdesc[i]);

			medalItemBean.setName(name[i]);
			medalItemBeans.add(medalItemBean);
		}

		// A new adapter is created on each call, reading the shared medalItemBeans list.
		lvMedal.setAdapter(new MedalAdapter());
		progressView.setVisibility(View.GONE);
	}

	private class MedalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return medalItemBeans.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders; getView reads medalItemBeans directly by
			// position.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view;
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in their tag, which skips repeated
			// findViewById calls.
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				view = View.inflate(MedalActivity.this, R.layout.item_meadl,
						null);
				viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
				viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
				viewHolder.ivMetal = (ImageView) view
						.findViewById(R.id.iv_medal);
				view.setTag(viewHolder);
			}

			MedalItemBean medalItemBean = medalItemBeans.get(position);

			viewHolder.tvName.setText(medalItemBean.getName());
			viewHolder.tvDesc.setText(medalItemBean.getItemdesc());

			// Earned and unearned icons go through the same modifyAlpha call, so the two states
			// differ only by drawable.
			viewHolder.ivMetal.setImageDrawable(UIUtils.modifyAlpha(medalItemBean.getIcon(),100));
			return view;
		}
		
		
	}

	/**
	 * Caches one row's three views, attached to the row as its tag.
	 */
	private class ViewHolder {
		private TextView tvName;
		private TextView tvDesc;
		private ImageView ivMetal;

	}

	/**
	 * Holds one row's name, description and drawable resource id, set in bindData.
	 */
	private class MedalItemBean {
		public String name;
		public String itemdesc;
		public int icon;

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getItemdesc() {
			return itemdesc;
		}

		public void setItemdesc(String itemdesc) {
			this.itemdesc = itemdesc;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
