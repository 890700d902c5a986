/*
 * Shows the image URLs from the "pics" extra in a swipeable pager, with an "n/total" label updated
 * on each page change. Pages come from a map of up to four BaseBrowsePicPage instances keyed by
 * position modulo 4 and are reused. Each time a page is instantiated, it gets a callback that
 * returns the URL for its current position.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseBrowsePicPage;
import com.cysania.iq.cliwer.log.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看图片
 * 
 */
public class BrowsePicActivity extends BaseActivity {
	private Map<Integer, BaseBrowsePicPage> allPager = new HashMap<Integer, BaseBrowsePicPage>();
	private ViewPager vpBrowsePic;
	private TextView tvIndex;
	private List<String> pics;

	public static void StartActivity(Context context, ArrayList<String> list) {
		Intent intent = new Intent(context, BrowsePicActivity.class);
		intent.putStringArrayListExtra("pics", list);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initView, because initView reads pics.
		init();
		initView();
	}

	@Override
	public void init() {
		pics = getIntent().getStringArrayListExtra("pics");

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_browse_pic);
		vpBrowsePic = (ViewPager) findViewById(R.id.vp_browse_pic);
		vpBrowsePic.setAdapter(new ShowPicAdapter());

		tvIndex = (TextView) findViewById(R.id.tv_index);
		// The label starts at the first image; for example, three pictures show "1/3".
		tvIndex.setText("1/" + pics.size());

		vpBrowsePic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tvIndex.setText((position + 1) + "/" + pics.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Position 5 maps to key 1, the same slot as positions 1 and 9. With ViewPager's default
	 * off-screen limit of one, at most three pages are attached at once, so four slots keep a page
	 * in use from being handed out again.
	 */
	private BaseBrowsePicPage getpage(int position) {
		int pics = position % 4;
		L.v("---allPager.size---" + allPager.size());
		BaseBrowsePicPage page = allPager.get(pics);
		if (page == null) {
			page = new BaseBrowsePicPage(this, null);
			allPager.put(pics, page);
		}
		return page;
	}

	@Override
	public void initData() {

	}

	private class ShowPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics == null ? 0 : pics.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the page object stays in allPager for later reuse.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			BaseBrowsePicPage page = getpage(position);

			// The callback is set again on every instantiation and captures this position, so a
			// reused page reports the URL for its new position.
			page.setPic(new BaseBrowsePicPage.Picinterface() {

				@Override
				public String getPicUrl(ImageView iv) {
					String imageurl = pics.get(position);

					L.v("---imageurl77-----" + imageurl);

					return imageurl;
				}
			});

			container.addView(page.mRootView);
			return page.mRootView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the root view as its key, so identity comparison is enough.
			return arg0 == arg1;
		}

	}

}
