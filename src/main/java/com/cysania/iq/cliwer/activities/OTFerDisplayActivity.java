/*
 * Lists OTF members in a grid, 21 per page, and loads the next page when the user scrolls near the
 * end. initData requests page 1, and the scroll listener, getData's callbacks and BindData share
 * currentPage, loading and listOtfMember. loading starts true so that no scroll can fetch before
 * the first answer arrives; each answer clears it, and an answer with no members sets it true for
 * good. BindData builds the adapter from the first page and appends later pages to the same list,
 * which the inner adapter reads directly, masking names, cities and jobs according to each
 * member's privacy flags.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.OTFerDisplayRoot;
import com.cysania.iq.cliwer.domain.OtfMember;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.GridViewWithHeaderAndFooter;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.util.List;

public class OTFerDisplayActivity extends BaseActivity implements ScrollUpListener{

	private GridViewWithHeaderAndFooter gvDisplay;
	private OTFerDisplayAdapter adapter;
	private OTFerDisplayRoot root;
	private List<OtfMember> listOtfMember;
	/**
	 * Page last requested; the scroll listener raises it before each fetch, and it is lowered
	 * again when that fetch fails.
	 */
	private int currentPage = 1;
	private RelativeLayout mprogress;
	private TextView noMore;
	private CircularProgressView circularProgressView;
	/**
	 * Guards paging: true while a request is outstanding, and true for good once the server
	 * reports no more members.
	 */
	private boolean loading = true;
	private CircularProgressView cpvLoading;
	private ImageView ivPagerMore;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, OTFerDisplayActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_otfer_display);
		InitTitleViews.initTitle(this, "OTF会员");
		gvDisplay = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_display);
		cpvLoading = (CircularProgressView) findViewById(R.id.progress_view);
		cpvLoading.setColor(UIUtils.getColor(R.color.app_title));
		cpvLoading.setVisibility(View.VISIBLE);

		// Footer below the grid: its spinner shows while pages remain and is replaced by the
		// no-more text once the last page is reached.
		mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
		circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
		circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
		noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
		noMore.setVisibility(View.GONE);
		
		gvDisplay.addFooterView(mprogress);
		gvDisplay.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					L.v("SCROLL_STATE_IDLE");
					int lastPosition = gvDisplay.getLastVisiblePosition();
					L.v("lastPosition:" + lastPosition + "--" + gvDisplay.getCount());
					// 滑动到最后一个位置
					if (lastPosition > (gvDisplay.getCount() - 9)) {
						// loading stops the same page from being requested twice while a request
						// is still outstanding; either callback clears it.
						if (!loading) {
							// 显示加载更多
							currentPage++;
							getData(currentPage);
							loading = true;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		gvDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps that come before the first page arrives find no adapter and are ignored.
				if (null == adapter) {
					return;
				}
				OtfMember otfMember = (OtfMember)adapter.getItem(position);
				String otfId = otfMember.getOm_id();
				OTFerInfoActivity.startActivity(OTFerDisplayActivity.this, otfId, "1");
			}
		});
		
		ivPagerMore = (ImageView) findViewById(R.id.iv_search);
		ivPagerMore.setVisibility(View.VISIBLE);
		ivPagerMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OTFerSearchActivity.startActivity(OTFerDisplayActivity.this);
			}
		});
	}

	@Override
	public void init() {

	}

	@Override
	public void initData() {
		getData(currentPage);
	}

	private void getData(int currentPage) {
		this.currentPage = currentPage;

		// The page number and the page size of 21 are both sent as strings.
		AllRequestUtils.showOTFerMember(currentPage + "", "21",
				new OnSuccess() {

					@Override
					public void result(JSONObject jsonObject,
							String responseString) {
						loading = false;
						cpvLoading.setVisibility(View.GONE);

						// The server marks the end by returning the string false in place of the
						// member list; loading is set back to true so the scroll listener never
						// requests again.
						if (TextUtils.equals("false",
								jsonObject.getString("otfMember"))) {
							loading = true;
							UIUtils.showToast("没有啦！");
							circularProgressView
									.setVisibility(View.GONE);
							noMore.setVisibility(View.VISIBLE);
						} else {
							BindData(responseString);
						}

					}

				}, new OnFailure() {

					@Override
					public void error(int errorNo, String strMsg) {
						// The failed page is requested again on the next scroll to the end.
						OTFerDisplayActivity.this.currentPage--;
						loading = false;
						cpvLoading.setVisibility(View.GONE);
						UIUtils.showToast("加载失败，请稍后重试");
					}
				});
	}

	/**
	 * Parses the whole response into OTFerDisplayRoot. The first page's member list becomes
	 * listOtfMember itself, and later pages are added to it, so the adapter shows all pages in the
	 * order they arrived.
	 */
	private void BindData(String responseString) {
		root = JSONObject.parseObject(responseString, OTFerDisplayRoot.class);
		if (adapter == null) {
			listOtfMember = root.getOtfMember();
			adapter = new OTFerDisplayAdapter();
			gvDisplay.setAdapter(adapter);
		} else {
			List<OtfMember> temp = root.getOtfMember();
			listOtfMember.addAll(temp);
			adapter.notifyDataSetChanged();
		}
	}
	
	class OTFerDisplayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (null == listOtfMember) {
				return 0;
			}
			return listOtfMember.size();
		}

		@Override
		public Object getItem(int position) {
			OtfMember otfMember = listOtfMember.get(position);
			return otfMember;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(OTFerDisplayActivity.this, R.layout.item_otfer_display, null);
				holder = new ViewHolder();
				holder.civPortrait = (CircularImage) convertView.findViewById(R.id.civ_portrait);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvIdNum = (TextView) convertView.findViewById(R.id.tv_id_num);
				holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
				holder.tvWork = (TextView) convertView.findViewById(R.id.tv_work);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OtfMember otfMember = listOtfMember.get(position);
			String om_name_open = otfMember.getOm_name_open();
			String om_city_open = otfMember.getOm_city_open();
			String om_work_open = otfMember.getOm_work_open();
			
			String om_name = otfMember.getOm_name();
			String om_no = otfMember.getOm_no();
			String om_city = otfMember.getOm_city();
			String om_work = otfMember.getOm_work();
			String om_pic = otfMember.getOm_pic();
			
			// Name privacy flag: 1 shows the first character followed by an asterisk, 2 replaces
			// the name with a hidden-name label, and any other value shows the full name.
			if ("1".equals(om_name_open)) {
				String name = om_name.substring(0, 1) + "*";
				holder.tvName.setText(name);
			} else if ("2".equals(om_name_open)) {
				holder.tvName.setText("姓名保密");
			} else {
				holder.tvName.setText(om_name);
			}
			
			// City and job each have one flag, and only 1 hides the value; the two values are
			// shown together, separated by a vertical bar.
			if ("1".equals(om_work_open)) {
				om_work = "工作保密";
			}
			
			if ("1".equals(om_city_open)) {
				om_city = "城市保密";
			}
			
			holder.tvArea.setText(om_city + "|" + om_work);
			holder.tvIdNum.setText("No." + om_no);

			String url = URLUtils.getOTFPortraitUrl(om_pic);
			L.v("---imgurlssss----" + url);
			// The portrait's tag holds the URL last requested for that view, so a recycled row
			// showing the same picture skips a second load, while a row reused for another picture
			// loads the new one.
			if (!TextUtils.equals(url, (String) holder.civPortrait.getTag())) {
				utils.display(holder.civPortrait, url);
				holder.civPortrait.setTag(url);
			}

			return convertView;
		}
	}

	@Override
	public void up() {
		if (null != gvDisplay) {
			gvDisplay.smoothScrollToPosition(0);
		}
	}
	
	class ViewHolder {
		CircularImage civPortrait;
		TextView tvName, tvIdNum, tvArea, tvWork;
	}
	
}
