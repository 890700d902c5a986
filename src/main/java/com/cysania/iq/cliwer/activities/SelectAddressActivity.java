/*
 * Lets the user pick a province and then one of its cities from lists supplied by GetAddressUtils,
 * and returns the choice with result code LOCATIONCODE. One ListView and one adapter serve both
 * levels. addressList is swapped between the province list and the chosen province's city list,
 * and isCityChoose records which level is showing. Both the title back button and the hardware
 * back key step from the city level back to the provinces before they close the screen.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.GetAddressUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.List;

public class SelectAddressActivity extends BaseActivity {
	private TextView selectedCity;
	private ListView listView;
	/**
	 * Read by ProvinceAdapter on every call, so replacing it and calling notifyDataSetChanged
	 * switches the level on screen.
	 */
	List<String> addressList=null;
	/**
	 * 判断当前状态是否在选择城市列表
	 */
	boolean isCityChoose = false;

	private ProvinceAdapter adapter;

	private GetAddressUtils utils;

	/**
	 * Set when a province is tapped and sent back with the city, so it must survive the switch to
	 * the city list.
	 */
	String province = null;
	String city = null;

	/**
	 * Sent as the result code of setResult, not as a request code.
	 */
	public static final int LOCATIONCODE = 0x4;

	private void initViews() {
		selectedCity = (TextView) findViewById(R.id.selectedCity);
		String stringExtra = getIntent().getStringExtra("city");
		selectedCity.setText(stringExtra);

		utils = new GetAddressUtils(this);
		addressList = utils.getProvinceList();
		listView = (ListView) findViewById(R.id.lv_address);
		adapter = new ProvinceAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!isCityChoose){
					System.out.println("---->第一个if---");
					// The province is read before addressList is replaced on the next line,
					// because after that the same index points into the city list.
					province = addressList.get(arg2);
					addressList = utils.getCityList(addressList.get(arg2));
					selectedCity.setText(province);
					// A province whose city list has exactly one entry returns at once, with no
					// second tap needed.
					if (addressList.size()==1){
						System.out.println("---->第二个if---");
						Intent intent=new Intent();
						intent.putExtra("province", province);
						// If that single entry is the province name itself, no city extra is sent
						// and the code comes from the province. Otherwise the single city and its
						// code are sent.
						if (!addressList.get(0).equals(province)) {
							System.out.println("---->第三个if---");
							intent.putExtra("city",addressList.get(0));
							intent.putExtra("code", utils.getCode(addressList.get(0)));
						}else {
							System.out.println("---->第一个else---");
							intent.putExtra("code", utils.getCode(province));
						}
						setResult(LOCATIONCODE, intent);
						finish();
						return;
					}
					// The adapter reads the new city list here. The flag is set only after this,
					// so the next tap is handled as a city pick.
					adapter.notifyDataSetChanged();
					isCityChoose = true;
				}else {
					System.out.println("---->第二个else---");
					// In city mode, arg2 indexes the city list, and its code is looked up by the
					// city name.
					city = addressList.get(arg2);
					Intent intent=new Intent();
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					intent.putExtra("code", utils.getCode(city));
					setResult(LOCATIONCODE, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_address);
		((TextView) findViewById(R.id.tv_title_desc)).setText(getString(R.string.str_574));
		LinearLayout llBack=(LinearLayout) findViewById(R.id.ll_back);
		llBack.setVisibility(View.VISIBLE);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In city mode, the back button reloads the provinces instead of closing the
				// screen.
				if (isCityChoose) {
					addressList = utils.getProvinceList();
					isCityChoose = false;
					adapter.notifyDataSetChanged();
				}else {
					finish();
				}
			}
		});
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super, so this back press only steps up a level and does not
		// close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && isCityChoose) {
			addressList = utils.getProvinceList();
			isCityChoose = false;
			adapter.notifyDataSetChanged();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rows are built straight from addressList, so the adapter holds no copy of the data.
	 */
	class ProvinceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView==null){
				view=getLayoutInflater().inflate(R.layout.item_addressinfo, null);
				// The night background is set only when a row is inflated. A recycled row keeps
				// the background it was created with.
				if(SharedPreUtils.getNightMode()){
					view.setBackgroundColor(UIUtils.getColor(R.color.app_title_night));
				}
				// The tag holds the row view itself, so a recycled convertView resolves to that
				// same view.
				view.setTag(view);
			}else {
				view=(View) convertView.getTag();
			}

			TextView itemAddressCity=(TextView) view.findViewById(R.id.item_address_city);
			itemAddressCity.setText(addressList.get(position));
			return view;
		}
	}
}
