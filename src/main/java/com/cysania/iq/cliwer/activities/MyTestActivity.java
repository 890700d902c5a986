/*
 * Shows a list of test categories, each row built from the titles, drawables and tags arrays at
 * the same index, and opens SelectTestActivity with the row's tag when a row is tapped. The title
 * bar's right button opens the quiz record web page, with the current night mode added to the
 * address. The back key may first reopen MainActivity, and up() scrolls the list back to its first
 * row.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

/**
 * 测试
 */
public class MyTestActivity extends BaseActivity implements ScrollUpListener {

	private ListView lvTest;

	private String[] titles;
	/**
	 * The drawables, tags and titles arrays are parallel: getView and the item click read them by
	 * list position, so all three must keep the same order and length.
	 */
	private int[] drawables = {R.drawable.img_test_iq, R.drawable.img_test_mind, R.drawable.img_test_eq, R.drawable.img_test_character, R.drawable.img_test_love, R.drawable.img_test_job, R.drawable.img_test_funny};

	private TestAdapter adapter;

	/**
	 * The chosen entry is passed to SelectTestActivity under the "tag" extra.
	 */
	private String[] tags = {"biaozhun", "xinli", "qingshang", "xingge", "aiqing", "zhiye", "quwei"};

	private Button btnRightitle; // 测试记录按钮
	private String isnight;

	private int height; // 手机屏幕高度
	private int width; // 手机屏幕宽度

	@Override
	public void init() {
		// getCount reports the length of this array, so the list shows exactly as many rows as it
		// holds.
		titles = new String[]{getString(R.string.str_1159), getString(R.string.str_1160), getString(R.string.str_1161), getString(R.string.str_1162), getString(R.string.str_1163), getString(R.string.str_1164), getString(R.string.str_2250),};
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_mytest);
		InitTitleViews.initTitle(MyTestActivity.this, getString(R.string.str_1165));
		lvTest = (ListView) findViewById(R.id.lv_test);
		adapter = new TestAdapter();
		lvTest.setAdapter(adapter);

		btnRightitle = (Button) findViewById(R.id.btn_right_title);
		btnRightitle.setText(getString(R.string.quiz_record));
		btnRightitle.setVisibility(View.VISIBLE);
		btnRightitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Night mode becomes "1" or "0" in the isnight query parameter.
				if (SharedPreUtils.getNightMode()) {
					isnight = "1";
				} else {
					isnight = "0";
				}
				String url = GlobalConstants.SERVER_URL + "/member/quiz/?iswebview=1&isnight=" + isnight;
				JumpUtils.jumpActivity(MyTestActivity.this, url);
			}
		});

		//listview item 点击事件
		lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 参数view：当前点击的view对象
			// 参数position：当前点击的item的位置
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position maps straight to a tag; for example, tapping the third row (position 2)
				// sends "qingshang".
				String tag = tags[position];

				Intent intent = new Intent(MyTestActivity.this, SelectTestActivity.class);
				intent.putExtra("tag", tag);
				startActivity(intent);
			}
		});


	}

	@Override
	public void initData() {
	}

	class TestAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than row data; nothing here reads items back
			// through the adapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			// New rows are inflated once and keep their child views in a ViewHolder tag; recycled
			// rows reuse that holder instead of looking the views up again.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(MyTestActivity.this, R.layout.item_test_lv, null);
				holder.ivTestItem = (ImageView) view.findViewById(R.id.iv_test_item);
				holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			// Image and title are set on every call because a recycled row still shows the content
			// of the row it last displayed.
			holder.ivTestItem.setBackgroundDrawable(getResources().getDrawable(drawables[position]));
			holder.tvTitle.setText(titles[position]);
			return view;
		}

	}

	class ViewHolder {
		ImageView ivTestItem;
		TextView tvTitle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Only when both flags are false are GlobalConstants.type and id cleared and
			// MainActivity started; in every case the activity then finishes and the back key is
			// consumed.
			if (!GlobalConstants.MAINACTIVITY && !GlobalConstants.TOPICSINGROUP) {
				GlobalConstants.type = null;
				GlobalConstants.id = null;
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void up() {
		// Called through ScrollUpListener to bring the list smoothly back to its first row.
		lvTest.smoothScrollToPosition(0);
	}

}
