/*
 * Lists privacy settings: a caller hands over a list of strings through startActivity, init reads
 * it back from the intent, and initView shows it in a ListView via SetScretAdapter.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.SetScretAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.InitTitleViews;

import java.util.ArrayList;
import java.util.List;

public class SetSecreetActivity extends BaseActivity {

	private ListView lvSet;
	private List<String> data;

	/**
	 * Packs the list into the "data" extra, which init reads back under the same key.
	 */
	public static void startActivity(Context context, ArrayList<String> data) {
		Intent intent = new Intent(context, SetSecreetActivity.class);
		intent.putStringArrayListExtra("data", data);
		context.startActivity(intent);
	}

	@Override
	public void init() {
		// The adapter in initView reads this list, so it must be loaded before initView runs.
		data = getIntent().getStringArrayListExtra("data");
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_set_secret);
		InitTitleViews.initTitle(this, "隐私设置");
		lvSet = (ListView) findViewById(R.id.lv_set);
		lvSet.setAdapter(new SetScretAdapter(SetSecreetActivity.this, data));
	}

	@Override
	public void initData() {
	}
}
