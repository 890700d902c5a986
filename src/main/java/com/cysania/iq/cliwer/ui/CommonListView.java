/*
 * List view that applies the same look from every constructor: 5dp dividers in the app_title
 * color, a transparent selector so rows show no press highlight, and a cache color hint of 0.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.utils.UIUtils;

public class CommonListView extends ListView{
	public CommonListView(Context context) {
		super(context);
		initView();
	}

	public CommonListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}

	public CommonListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setDividerHeight(UIUtils.dip2px(5));
		setCacheColorHint(0);
		setDivider(getResources().getDrawable(R.color.app_title));
		setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
}
