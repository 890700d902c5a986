/*
 * Screen where a question author enters the answers and the written analysis for a choice
 * question, in one of three layouts chosen by the "ismatch" intent extra. "1" and "4" give a
 * right-answer field plus one to seven wrong-answer rows, "0" gives a right-answer field plus a
 * four-by-six grid of single-character distractor cells, and "5" shows only the analysis editor.
 * init reads the extras, initView builds the chosen layout and restores earlier input from
 * SharedPreUtils or from a passed "chooseList", and initRichEditor then wires the rich-text
 * editor, its formatting toolbar and a preview text view that mirrors it. The title-bar send
 * button validates the active mode; modes "1"/"4" return their answers through setResult and mode
 * "0" saves them to SharedPreUtils, and each mode must meet a minimum analysis length before the
 * analysis is saved and the screen closes. Gallery images are uploaded on a worker thread and
 * inserted into the editor by URL.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.AfterEditorFinishListener;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 出题时选择题的答案添加
 */
public class WriteQuesChooseAndAnslysisActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Right-answer input, looked up in all three modes; later code sets its hint and night colour
	 * unconditionally, so each branch of initView must assign it.
	 */
	private EditText etRightChoose;

	private int screeWidth;
	/**
	 * Answers from an earlier edit: index 0 is the right answer, index 1 the first wrong answer,
	 * and indexes 2 to 7 the extra wrong-answer rows; it is null when the caller passes no
	 * "chooseList".
	 */
	private ArrayList<String> sendChooseList;
	/**
	 * Fixed first wrong-answer field, found only in modes "1" and "4"; it stays null in the other
	 * modes, which is why the night-mode block checks it before use.
	 */
	private EditText etWrongChoose1;
	/**
	 * Each etWrongChooseN is the EditText inside the row view wrongChooseN and is assigned
	 * whenever that row is inflated.
	 */
	private EditText etWrongChoose2;
	private EditText etWrongChoose3;
	private EditText etWrongChoose4;
	private EditText etWrongChoose5;
	private EditText etWrongChoose6;
	private EditText etWrongChoose7;
	private Button btAddWrong;
	private LinearLayout llWrongChoose;
	private EditText etConfuseChoose;
	private LinearLayout llRightChoose;
	private RichEditor mEditor;
	private TextView mPreview;
	private TextView tvWrong1Desc;
	/**
	 * Mode selector read from the intent; "0", "1", "4" and "5" each pick a different layout in
	 * initView and a different validation path in onClick.
	 */
	private String ismatch;
	private HorizontalScrollView hsvFunction;
	private LinearLayout llAllOption;
	private LinearLayout llConfuseChoose;
	private Button btAdd;
	private EditText etConfuseAdd;
	/**
	 * The 24 single-character distractor cells in creation order; cell i sits in row i / 6, and
	 * their concatenation is the distractor string that is validated and cached.
	 */
	private ArrayList<EditText> editOptions;
	private int screeHeight;
	private TextView tvConfuseNum;
	private Button btDeleteAll;
	/**
	 * The four horizontal row containers that hold six distractor cells each.
	 */
	private ArrayList<LinearLayout> allOptions;
	/**
	 * Written by handleRightAndWrongChoose and read in onClick right after that call, so the flag
	 * reflects the rows present at the moment of sending.
	 */
	private boolean hasEmpty = false;
	/**
	 * Request code for the gallery picker, matched in onActivityResult to tell picker results
	 * apart from other results.
	 */
	private static final int INSERT_IMG_CODE = 502;
	private View loadingView;
	/**
	 * Extra wrong-answer row views, numbered 2 to 7; a null field marks a free slot, which
	 * addWrongChoose fills, the delete listener clears, and handleRightAndWrongChoose uses to
	 * decide which rows to collect.
	 */
	private View wrongChoose2;
	private View wrongChoose3;
	private View wrongChoose4;
	private View wrongChoose5;
	private View wrongChoose6;
	private View wrongChoose7;
	private Button btnSend;

	@Override
	public void init() {
		// initView branches on ismatch and reads sendChooseList, so both extras must be loaded
		// here before the layout is built.
		ismatch = getIntent().getStringExtra("ismatch");
		sendChooseList = getIntent().getStringArrayListExtra("chooseList");

		// 隐藏键盘
		SoftInputModeUtils.hideSoftInput(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screeWidth = dm.widthPixels;
		screeHeight = dm.heightPixels;
		// Android only accepts requestWindowFeature before content is set, so this call has to
		// stay above every setContentView in the branches below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏

		// Modes "4" and "1" share one layout: right answer, fixed first wrong answer, and a
		// container llWrongChoose for up to six extra rows added with bt_add_wrong.
		if ("4".equals(ismatch) || "1".equals(ismatch)) {
			setContentView(R.layout.activity_write_provide_ques_choose);
			etRightChoose = (EditText) findViewById(R.id.et_right_choose);
			etWrongChoose1 = (EditText) findViewById(R.id.et_wrong_choose1);
			loadingView = findViewById(R.id.loading);
			btAddWrong = (Button) findViewById(R.id.bt_add_wrong);
			llWrongChoose = (LinearLayout) findViewById(R.id.ll_wrong_choose);
			mPreview = (TextView) findViewById(R.id.preview);
			mEditor = (RichEditor) findViewById(R.id.editor);

			tvWrong1Desc = (TextView) findViewById(R.id.tv_desc3);
			btAddWrong.setOnClickListener(this);

			// 已经保存了直接取缓存
			etRightChoose.setText(SharedPreUtils.getString(
					"provide_ques_rightanswer", ""));
			mEditor.setHtml(SharedPreUtils.getString(
					"provide_ques_quesanalysis", ""));

			// The label and hint for the fixed first wrong answer come from resources; the extra
			// rows get numbered labels instead.
			tvWrong1Desc.setText(getString(R.string.str_1527));
			etWrongChoose1
					.setHint(getString(R.string.str_1528));

			// 历史赋值
			if (sendChooseList != null) {
				// A passed list overrides the cached right answer loaded just above; the list
				// needs at least two entries because indexes 0 and 1 are read without a size
				// check.
				etRightChoose.setText(sendChooseList.get(0));
				etWrongChoose1.setText(sendChooseList.get(1));

				// Size n produces rows 2 to n - 1, each filled from the same index; for example
				// size 5 builds rows 2, 3 and 4. Only sizes 3 to 8 add rows, and any other size
				// fills just the two fixed fields.
				int size = sendChooseList.size();
				String basicDesc = getString(R.string.str_1529);
				switch (size) {
				// Every row below follows the same steps: inflate the item layout, label it
				// basicDesc followed by its number, fill text and hint, bind a delete listener
				// that knows the row view and number, and append it to llWrongChoose.
				case 8:
					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					Button outerDeleteWrong = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					// The delete listener gets both the view and its number so it can remove the
					// view and null the matching wrongChooseN field, freeing that slot for
					// addWrongChoose.
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);

					wrongChoose3 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose3 = (EditText) wrongChoose3
							.findViewById(R.id.et_content);
					tv = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 3);
					etWrongChoose3.setText(sendChooseList.get(3));
					etWrongChoose3
							.setHint(getString(R.string.str_1531));
					outerDeleteWrong = (Button) wrongChoose3
							.findViewById(R.id.bt_delete);
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose3, 3));
					llWrongChoose.addView(wrongChoose3);

					wrongChoose4 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose4 = (EditText) wrongChoose4
							.findViewById(R.id.et_content);
					tv = (TextView) wrongChoose4.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 4);
					etWrongChoose4.setText(sendChooseList.get(4));
					etWrongChoose4
							.setHint(getString(R.string.str_1532));
					outerDeleteWrong = (Button) wrongChoose4
							.findViewById(R.id.bt_delete);
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose4, 4));
					llWrongChoose.addView(wrongChoose4);

					wrongChoose5 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose5 = (EditText) wrongChoose5
							.findViewById(R.id.et_content);
					tv = (TextView) wrongChoose5.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 5);
					etWrongChoose5.setText(sendChooseList.get(5));
					etWrongChoose5
							.setHint(getString(R.string.str_1533));
					outerDeleteWrong = (Button) wrongChoose5
							.findViewById(R.id.bt_delete);
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose5, 5));
					llWrongChoose.addView(wrongChoose5);

					wrongChoose6 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose6 = (EditText) wrongChoose6
							.findViewById(R.id.et_content);
					tv = (TextView) wrongChoose6.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 6);
					etWrongChoose6.setText(sendChooseList.get(6));
					etWrongChoose6
							.setHint(getString(R.string.str_1534));
					outerDeleteWrong = (Button) wrongChoose6
							.findViewById(R.id.bt_delete);
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose6, 6));
					llWrongChoose.addView(wrongChoose6);

					wrongChoose7 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose7 = (EditText) wrongChoose7
							.findViewById(R.id.et_content);
					tv = (TextView) wrongChoose7.findViewById(R.id.tv_desc);
					tv.setText(basicDesc + 7);
					etWrongChoose7.setText(sendChooseList.get(7));
					etWrongChoose7
							.setHint(getString(R.string.str_1535));
					outerDeleteWrong = (Button) wrongChoose7
							.findViewById(R.id.bt_delete);
					outerDeleteWrong
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose7, 7));
					llWrongChoose.addView(wrongChoose7);

					// Night colours are applied after all six rows exist, since each
					// etWrongChooseN is dereferenced here.
					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose3.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose4.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose5.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose6.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose7.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}

					break;
				// Size 7 builds rows 2 to 6, the same steps as size 8 without row 7.
				case 7:
					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv1 = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv1.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					Button outerDeleteWrong1 = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					outerDeleteWrong1
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);

					wrongChoose3 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose3 = (EditText) wrongChoose3
							.findViewById(R.id.et_content);
					tv1 = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
					tv1.setText(basicDesc + 3);
					etWrongChoose3.setText(sendChooseList.get(3));
					etWrongChoose3
							.setHint(getString(R.string.str_1531));
					outerDeleteWrong1 = (Button) wrongChoose3
							.findViewById(R.id.bt_delete);
					outerDeleteWrong1
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose3, 3));
					llWrongChoose.addView(wrongChoose3);

					wrongChoose4 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose4 = (EditText) wrongChoose4
							.findViewById(R.id.et_content);
					tv1 = (TextView) wrongChoose4.findViewById(R.id.tv_desc);
					tv1.setText(basicDesc + 4);
					etWrongChoose4.setText(sendChooseList.get(4));
					etWrongChoose4
							.setHint(getString(R.string.str_1532));
					outerDeleteWrong1 = (Button) wrongChoose4
							.findViewById(R.id.bt_delete);
					outerDeleteWrong1
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose4, 4));
					llWrongChoose.addView(wrongChoose4);

					wrongChoose5 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose5 = (EditText) wrongChoose5
							.findViewById(R.id.et_content);
					tv1 = (TextView) wrongChoose5.findViewById(R.id.tv_desc);
					tv1.setText(basicDesc + 5);
					etWrongChoose5.setText(sendChooseList.get(5));
					etWrongChoose5
							.setHint(getString(R.string.str_1533));
					outerDeleteWrong1 = (Button) wrongChoose5
							.findViewById(R.id.bt_delete);
					outerDeleteWrong1
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose5, 5));
					llWrongChoose.addView(wrongChoose5);

					wrongChoose6 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose6 = (EditText) wrongChoose6
							.findViewById(R.id.et_content);
					tv1 = (TextView) wrongChoose6.findViewById(R.id.tv_desc);
					tv1.setText(basicDesc + 6);
					etWrongChoose6.setText(sendChooseList.get(6));
					etWrongChoose6
							.setHint(getString(R.string.str_1534));
					outerDeleteWrong1 = (Button) wrongChoose6
							.findViewById(R.id.bt_delete);
					outerDeleteWrong1
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose6, 6));
					llWrongChoose.addView(wrongChoose6);

					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose3.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose4.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose5.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose6.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}
					break;
				// Size 6 builds rows 2 to 5.
				case 6:
					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv2 = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv2.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					Button outerDeleteWrong2 = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					outerDeleteWrong2
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);

					wrongChoose3 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose3 = (EditText) wrongChoose3
							.findViewById(R.id.et_content);
					tv2 = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
					tv2.setText(basicDesc + 3);
					etWrongChoose3.setText(sendChooseList.get(3));
					etWrongChoose3
							.setHint(getString(R.string.str_1531));
					outerDeleteWrong2 = (Button) wrongChoose3
							.findViewById(R.id.bt_delete);
					outerDeleteWrong2
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose3, 3));
					llWrongChoose.addView(wrongChoose3);

					wrongChoose4 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose4 = (EditText) wrongChoose4
							.findViewById(R.id.et_content);
					tv2 = (TextView) wrongChoose4.findViewById(R.id.tv_desc);
					tv2.setText(basicDesc + 4);
					etWrongChoose4.setText(sendChooseList.get(4));
					etWrongChoose4
							.setHint(getString(R.string.str_1532));
					outerDeleteWrong2 = (Button) wrongChoose4
							.findViewById(R.id.bt_delete);
					outerDeleteWrong2
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose4, 4));
					llWrongChoose.addView(wrongChoose4);

					wrongChoose5 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose5 = (EditText) wrongChoose5
							.findViewById(R.id.et_content);
					tv2 = (TextView) wrongChoose5.findViewById(R.id.tv_desc);
					tv2.setText(basicDesc + 5);
					etWrongChoose5.setText(sendChooseList.get(5));
					etWrongChoose5
							.setHint(getString(R.string.str_1533));
					outerDeleteWrong2 = (Button) wrongChoose5
							.findViewById(R.id.bt_delete);
					outerDeleteWrong2
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose5, 5));
					llWrongChoose.addView(wrongChoose5);

					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose3.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose4.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose5.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}

					break;
				// Size 5 builds rows 2 to 4.
				case 5:

					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv3 = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv3.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					Button outerDeleteWrong3 = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					outerDeleteWrong3
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);

					wrongChoose3 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose3 = (EditText) wrongChoose3
							.findViewById(R.id.et_content);
					tv3 = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
					tv3.setText(basicDesc + 3);
					etWrongChoose3.setText(sendChooseList.get(3));
					etWrongChoose3
							.setHint(getString(R.string.str_1531));
					outerDeleteWrong3 = (Button) wrongChoose3
							.findViewById(R.id.bt_delete);
					outerDeleteWrong3
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose3, 3));
					llWrongChoose.addView(wrongChoose3);

					wrongChoose4 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose4 = (EditText) wrongChoose4
							.findViewById(R.id.et_content);
					tv3 = (TextView) wrongChoose4.findViewById(R.id.tv_desc);
					tv3.setText(basicDesc + 4);
					etWrongChoose4.setText(sendChooseList.get(4));
					etWrongChoose4
							.setHint(getString(R.string.str_1532));
					outerDeleteWrong3 = (Button) wrongChoose4
							.findViewById(R.id.bt_delete);
					outerDeleteWrong3
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose4, 4));
					llWrongChoose.addView(wrongChoose4);

					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose3.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose4.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}
					break;
				// Size 4 builds rows 2 and 3.
				case 4:

					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv4 = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv4.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					Button outerDeleteWrong4 = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					outerDeleteWrong4
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);

					wrongChoose3 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose3 = (EditText) wrongChoose3
							.findViewById(R.id.et_content);
					tv4 = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
					tv4.setText(basicDesc + 3);
					etWrongChoose3.setText(sendChooseList.get(3));
					etWrongChoose3
							.setHint(getString(R.string.str_1531));
					outerDeleteWrong4 = (Button) wrongChoose3
							.findViewById(R.id.bt_delete);
					outerDeleteWrong4
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose3, 3));
					llWrongChoose.addView(wrongChoose3);

					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
						etWrongChoose3.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}
					break;
				// Size 3 builds only row 2, and its night colour is set before the row is added.
				case 3:

					wrongChoose2 = View.inflate(this,
							R.layout.item_provide_ques_wrong, null);
					etWrongChoose2 = (EditText) wrongChoose2
							.findViewById(R.id.et_content);
					TextView tv5 = (TextView) wrongChoose2
							.findViewById(R.id.tv_desc);
					tv5.setText(basicDesc + 2);
					etWrongChoose2.setText(sendChooseList.get(2));
					etWrongChoose2.setHint(getString(R.string.str_1530));
					if (SharedPreUtils.getNightMode()) {
						etWrongChoose2.setTextColor(getResources().getColor(
								R.color.text_black_color_26));
					}
					Button outerDeleteWrong5 = (Button) wrongChoose2
							.findViewById(R.id.bt_delete);
					outerDeleteWrong5
							.setOnClickListener(new DeleteWrongChooseItemClick(
									wrongChoose2, 2));
					llWrongChoose.addView(wrongChoose2);
					break;
				}

			}

		} else if ("0".equals(ismatch)) {
			// Mode "0": the wrong answers are single characters typed into a grid of 24 cells
			// instead of whole-text rows.
			setContentView(R.layout.activity_write_provide_ques_choose);

			llAllOption = (LinearLayout) findViewById(R.id.ll_options); // 输入的全部答案的父容器
			llAllOption.setVisibility(View.VISIBLE);

			allOptions = new ArrayList<LinearLayout>();
			// One LayoutParams object with 8dp side margins is shared by all four row containers.
			LayoutParams llParam = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			llParam.leftMargin = UIUtils.dip2px(8);
			llParam.rightMargin = UIUtils.dip2px(8);

			for (int i = 0; i < 4; i++) {
				LinearLayout oneAlLL = new LinearLayout(this);
				oneAlLL.setGravity(Gravity.CENTER);

				oneAlLL.setOrientation(LinearLayout.HORIZONTAL);
				oneAlLL.setLayoutParams(llParam);
				llAllOption.addView(oneAlLL);
				allOptions.add(oneAlLL);
			}

			// 每个option的编辑栏
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// One LayoutParams object is shared by all 24 cells: 48dp high, and since every cell
			// gets the same weight value, the six cells in a row split its width evenly.
			param.height = UIUtils.dip2px(48);
			param.weight = UIUtils.dip2px(48);
			editOptions = new ArrayList<EditText>();
			// Row index is i / 6, so i = 13 goes into row 2 (the third row) and i = 23 into row 3;
			// cells are appended left to right within a row.
			for (int i = 0; i < 24; i++) {
				int index = i / 6;
				LinearLayout oneLL = allOptions.get(index);
				EditText editText = new EditText(this);
				editText.setLayoutParams(param);
				// One character per cell keeps the joined distractor string at no more than 24
				// characters, the same figure used by the counters and the send check.
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						1) });
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT); // 设置回车键为下一项
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				if (i == 23) {
					// 设置最后一个edittext回车为完成
					editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				}
				editText.setSingleLine(true);
				editText.setGravity(Gravity.CENTER_HORIZONTAL);
				if (SharedPreUtils.getNightMode()) {
					editText.setTextColor(UIUtils
							.getColor(R.color.app_title_desc_night));
					editText.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light1);
				} else {
					editText.setTextColor(Color.parseColor("#888888"));
					editText.setBackgroundResource(R.drawable.apptheme_textfield_default_holo_light);
				}
				// Focus handling clears a cell while it is being edited and restores the old
				// character if nothing new is typed; see EditTextFocusChangeListener.
				editText.setOnFocusChangeListener(new EditTextFocusChangeListener());
				oneLL.addView(editText);
				editOptions.add(editText);

			}

			btAdd = (Button) findViewById(R.id.bt_add);
			btDeleteAll = (Button) findViewById(R.id.bt_delete_all);
			etConfuseAdd = (EditText) findViewById(R.id.et_confuse_add);

			etRightChoose = (EditText) findViewById(R.id.et_right_choose);
			etConfuseChoose = (EditText) findViewById(R.id.et_confuse_choose);

			// The free-text distractor input and its counter are hidden here; the grid stands in
			// for them, though both still receive cached text and counter updates below.
			llConfuseChoose = (LinearLayout) findViewById(R.id.ll_confuse_choose);
			llConfuseChoose.setVisibility(View.GONE);
			tvConfuseNum = (TextView) findViewById(R.id.tv_confuse_num);
			tvConfuseNum.setVisibility(View.GONE);
			mPreview = (TextView) findViewById(R.id.preview);
			mEditor = (RichEditor) findViewById(R.id.editor);
			loadingView = findViewById(R.id.loading);

			// The whole-text wrong-answer rows of modes "1"/"4" are hidden in this mode.
			findViewById(R.id.ll_wrong_choose).setVisibility(View.GONE);
			findViewById(R.id.bt_add_wrong).setVisibility(View.GONE);

			// 已经保存了直接取缓存
			mEditor.setHtml(SharedPreUtils.getString(
					"provide_ques_quesanalysis", ""));
			etRightChoose.setText(SharedPreUtils.getString(
					"provide_ques_rightanswer", ""));
			etConfuseChoose.setText(SharedPreUtils.getString(
					"provide_ques_confuse_choose", ""));

			// 填充已经有的错误答案
			String string = SharedPreUtils.getString("provide_ques_confuse_choose", "");
			L.v("confuse-----" + string+"--");
			// The cached string is the one saved from the 24 cells on send, so it is at most 24
			// characters and j stays inside editOptions; for example "abc" fills cells 0, 1 and 2
			// and leaves the rest empty.
			char[] charArray = string.toCharArray();
			for (int j = 0; j < charArray.length; j++) {
				editOptions.get(j).setText(charArray[j] + "");
			}

			btAdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 去掉空格
					String chooseStr = etConfuseAdd.getEditableText().toString();
					if(TextUtils.isEmpty(chooseStr)){
						 //不做任何操作
						return;
					}
					// Spaces are stripped before distributing, so "a b c" becomes the three
					// characters a, b, c.
					char[] charArray2 = chooseStr.replace(" ", "").toCharArray();

					// i walks the typed characters and advances only when a cell is filled; empty
					// cells are taken in grid order and leftover characters are dropped. For
					// example, with cells 0 and 2 empty, "abc" puts a in cell 0, b in cell 2 and
					// discards c. A focused cell counts as empty because its focus listener
					// cleared it.
					int i = 0;
					for (EditText editText : editOptions) {
						// 添加用户输入的错误答案
						String trim = editText.getEditableText().toString().trim();
						if (TextUtils.isEmpty(trim) && i < charArray2.length) {
							editText.setText(charArray2[i] + "");
							i++;
						}
					}
					// The input box is cleared even when some characters found no empty cell.
					etConfuseAdd.setText("");
				}
			});

			// Clearing the grid needs confirmation through a dialog; the cancel callback does
			// nothing.
			btDeleteAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogManager.commonDialog(WriteQuesChooseAndAnslysisActivity.this, "确定清空所有错误答案?", "", "",
							new ComfirmOperation() {

								@Override
								public void doSomething() {
									for (EditText editText : editOptions) {
										editText.setText("");
									}
								}
							}, new CancelOperation() {

								@Override
								public void doSomething() {

								}
							});
				}
			});

			etRightChoose.setHint(getString(R.string.str_1536));
			// The right answer in this mode is limited to 8 characters.
			etRightChoose.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });

			etConfuseChoose.setHint(getString(R.string.str_1537));
			// The free-text distractor input is limited to 24 characters, matching the 24 grid
			// cells.
			etConfuseChoose.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					24) });
			etConfuseChoose.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// 24减去当前已经输入的字符串
					L.v("--onTextChanged--" + s.length());
					// The counter shows 24 minus the current length, never below 0; for example 10
					// characters give "14".
					if (s.length() > 24) {
						tvConfuseNum.setText("0");
					} else {
						int leftChar = 24 - s.length();
						tvConfuseNum.setText(leftChar + "");
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// The counter is seeded from the cache with the same formula; an empty cache leaves it
			// untouched.
			String string2 = SharedPreUtils.getString("provide_ques_confuse_choose", "");
			L.v("---wr-" + string2.length());
			if (!TextUtils.isEmpty(string2)) {
				// 24减去当前已经输入的字符串
				if (string2.length() > 24) {
					tvConfuseNum.setText("0");
				} else {
					int leftChar = 24 - string2.length();
					tvConfuseNum.setText(leftChar + "");
				}
			}

		} else if("5".equals(ismatch)){
			// Mode "5" keeps only the analysis editor: the right-answer row and wrong-answer rows
			// are hidden.
			setContentView(R.layout.activity_write_provide_ques_choose);
			etRightChoose = (EditText) findViewById(R.id.et_right_choose);
			llRightChoose = (LinearLayout) findViewById(R.id.ll_right_choose);
			mPreview = (TextView) findViewById(R.id.preview);
			mEditor = (RichEditor) findViewById(R.id.editor);
			loadingView = findViewById(R.id.loading);

			findViewById(R.id.ll_wrong_choose).setVisibility(View.GONE);
			findViewById(R.id.bt_add_wrong).setVisibility(View.GONE);

			// etRightChoose is still looked up although its row is hidden, because the shared code
			// below sets its hint and night colour.
			llRightChoose.setVisibility(View.GONE);
		}
		// Shared title-bar setup for any non-empty mode; the send button is routed to this
		// activity's onClick.
		if(!TextUtils.isEmpty(ismatch)){
			InitTitleViews.initTitle(this,
					getString(R.string.str_1538));
			btnSend = (Button) findViewById(R.id.btn_right_title);
			btnSend.setVisibility(View.VISIBLE);
			btnSend.setText(getString(R.string.str_1539));
			btnSend.setOnClickListener(this);
			etRightChoose.setHint(getString(R.string.str_1536));
			
			hsvFunction = (HorizontalScrollView) findViewById(R.id.hsv_function);
			
			// The formatting toolbar starts visible only in mode "5"; in the other modes the
			// editor's focus listener shows it while the editor has focus.
			if(!TextUtils.equals(ismatch, "5")){
				hsvFunction.setVisibility(View.GONE);
			}
		}
		
		// 设置主题
		if (SharedPreUtils.getNightMode()) {
			// etWrongChoose1 is null outside modes "1"/"4", so it is coloured only when present.
			etRightChoose.setTextColor(UIUtils
					.getColor(R.color.app_title_desc_night));
			if (etWrongChoose1 != null) {
				etWrongChoose1.setTextColor(UIUtils
						.getColor(R.color.app_title_desc_night));
			}

			mEditor.setTextColor(UIUtils
					.getColor(R.color.app_title_desc_night));
		}

		// initRichEditor runs last because it uses mEditor, mPreview and hsvFunction, which the
		// branches above look up.
		initRichEditor();

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_wrong:
			addWrongChoose();
			break;
		case R.id.iv_insert_img:
			// With storage permission already granted the picker opens at once; otherwise the
			// request result comes back in onRequestPermissionsResult, which opens the picker on
			// grant.
			if (ContextCompat.checkSelfPermission(
					WriteQuesChooseAndAnslysisActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// 申请WRITE_EXTERNAL_STORAGE权限
				ActivityCompat
						.requestPermissions(
								WriteQuesChooseAndAnslysisActivity.this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								GlobalVariable.GALLERY_REQUEST_CODE);
			} else {
				clickInsertImg();
			}
			break;
		// Send button: the mode-specific checks run first and return early on failure, then the
		// analysis check shared by all modes decides whether to save and close.
		case R.id.btn_right_title:

			// 提交给上一个页面数据
			if ("4".equals(ismatch)|| "1".equals(ismatch)) {
				// 获取正确答案
				String rightChoose = etRightChoose.getText().toString().trim();
				// etWrongChoose1 exists only in these two modes, so this branch is the only place
				// it is read.
				String wrongChooseContent1 = etWrongChoose1.getText()
						.toString().trim();
				if ("".equals(rightChoose)) {
					UIUtils.showToast(getString(R.string.str_1540));
					return;
				}

				if ("".equals(wrongChooseContent1)) {
					UIUtils.showToast(getString(R.string.str_1541));
					return;
				} 
				// The list is built before the analysis check because this call also recomputes
				// hasEmpty, which is tested just below.
				ArrayList<String> handleRightAndWrongChoose = handleRightAndWrongChoose(
						rightChoose, wrongChooseContent1);

				String content = mPreview.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					UIUtils.showToast(getString(R.string.str_1542));
					return;
				}
				if (hasEmpty) {
					// 有错误答案为空
					UIUtils.showToast(getString(R.string.str_1543));
					return;
				}
				// The result is set before the shared analysis check further down, so if that
				// check fails the activity stays open with the result already set.
				Intent data = new Intent();
				data.putStringArrayListExtra("chooseList",
						handleRightAndWrongChoose);
				setResult(RESULT_OK, data);
			} else if ("0".equals(ismatch)) {
				// The right answer is cached before it is checked, so an empty value also
				// overwrites the cache.
				String rightChoose = etRightChoose.getText().toString().trim();
				// 选择题专属的缓存
				SharedPreUtils.putString(
						"provide_ques_rightanswer", rightChoose);
				if ("".equals(rightChoose)) {
					UIUtils.showToast(getString(R.string.str_1544));
					return;
				}

				// Only a one-character Latin letter is refused; a single Chinese character such as
				// "中" or a longer letter string such as "ab" goes on to the next checks.
				char[] charAtnswerWrong1 = rightChoose.toCharArray();
				if (charAtnswerWrong1.length == 1) {
					// 避免用户输入单个字母作为答案
					char charAt2 = charAtnswerWrong1[0];
					if (('a' <= charAt2 && charAt2 <= 'z')
							|| ('A' <= charAt2 && charAt2 <= 'Z')) {
						UIUtils.showToast(getString(R.string.str_1546));
						return;
					}
				}

				String confuseAnswer = etConfuseChoose.getText().toString()
						.trim();
				// 获取选项输入框里面的错误答案
				StringBuilder stringBuilder = new StringBuilder();
				// Empty cells contribute nothing, so cells "x", "", "y" give "xy", and the length
				// check below catches the gap.
				for (EditText optionEt : editOptions) {
					String optionAnswer = optionEt.getText().toString().trim();
					stringBuilder.append(optionAnswer);
				}
				String wrongChooseContent1 = stringBuilder.toString();
				// Codes 3, 4 and 5 follow the method's documented meanings: letters against
				// Chinese, a Chinese answer with mixed distractors, and a letter answer with mixed
				// distractors.
				int rightReult = doRightAndWrong(rightChoose,
						wrongChooseContent1);
				// -1正确答案不合法 -2错误答案不合法 1同语种 2汉字vs字母
				if (rightReult == -1) {
					UIUtils.showToast(getString(R.string.str_1547));
					return;
				} else if (rightReult == -2) {
					UIUtils.showToast(getString(R.string.str_1548));
					return;
				} else if (rightReult == 2) {
					UIUtils.showToast(getString(R.string.str_1549));
					return;
				} else if (rightReult == 3) {
					UIUtils.showToast(getString(R.string.str_1550));
					return;
				} else if (rightReult == 4) {
					UIUtils.showToast(getString(R.string.str_1551));
					return;
				} else if (rightReult == 5) {
					UIUtils.showToast(getString(R.string.str_1552));
					return;
				}

				// 判断错误答案是否合法
				boolean rightConfuseRightResult = isRight(wrongChooseContent1);
				if (!rightConfuseRightResult) {
					// 错误答案输入非法字符
					UIUtils.showToast(getString(R.string.str_1553));
					return;
				}
				// The distractors are cached before the count check, so a partly filled grid
				// survives to the next visit.
				SharedPreUtils.putString(
						"provide_ques_confuse_choose",
						wrongChooseContent1);

				// Fewer than 24 characters means at least one cell was left empty.
				if (wrongChooseContent1.length() < 24) {
					// 相似答案不够24个
					UIUtils.showToast(getString(R.string.str_1554));
					return;
				}

			}else if("5".equals(ismatch)){
			 
			}

			// mPreview holds the editor text as reported by its change listener, the same string
			// later fed back through setHtml, so any markup in it counts toward the five-character
			// minimum; four characters are rejected and five pass.
			String content = mPreview.getText().toString().trim();
			if(content.length() < 5){
				// 限制解析必须至少是5个字
				UIUtils.showToast(getString(R.string.str_1555));
				return;
			}
			// Saved under the key initView and initRichEditor read, so the analysis is restored on
			// the next visit.
			SharedPreUtils.putString("provide_ques_quesanalysis",
					content);
			finish();
			break;

		}
	}

	/**
	 * 判断内容是否符合规范和是否为同语种
	 * 
	 * @param rightChoose
	 * @param wrongChooseContent1
	 * @return -1正确答案不合法 -2错误答案不合法 1同语种 2汉字vs字母 3汉字+字母 4不能为中文 5不能为英文
	 */
	private int doRightAndWrong(String rightChoose, String wrongChooseContent1) {
		// 先把正确答案的"|"去了再判断
		int typeRight = isCharact(rightChoose.replace("|", ""));
		// Only the right answer has "|" removed: "苹|果" is classified as "苹果", type 1, while the
		// distractor string is classified as it stands.
		int typeWrong = isCharact(wrongChooseContent1);

		// 1汉字 2字母 3汉字母 -1符号及其他 -2其他
		L.v("---typeRight-" + typeRight);
		L.v("---typeWrong-" + typeWrong);
		// When both sides are valid, the same type returns 1; for example right "苹果" (1) with 24
		// letters (2) returns 2, right "ab" (2) with mixed distractors (3) returns 5, and a mixed
		// right answer (3) returns 1 against any type.
		if (typeRight > 0 && typeWrong > 0) {
			if (typeRight == typeWrong) {
				// 同语种
				return 1;
			} else {
				if (typeRight == 1) {
					if (typeWrong == 2) {
						return 2;
					} else {
						return 4;
					}
				} else if (typeRight == 2) {
					if (typeWrong == 1) {
						return 3;
					} else {
						return 5;
					}
				} else {
					// 另一种是3
					return 1;
				}
			}
		} else {
			// The right answer is checked first, so when both sides are invalid the result is -1.
			if (typeRight < 0) {
				// 正确答案不合法
				return -1;
			} else if (typeWrong < 0) {
				// 错误答案不合法
				return -2;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Classifies a string by counting CJK ideographs, ASCII letters and everything else: 1 if all
	 * are CJK, 2 if all are letters, 3 if both kinds occur (other characters may also be present),
	 * -1 if other characters occur without both kinds. "ab1" gives letters 2 and others 1, so -1,
	 * while "中a1" gives 3. An empty string returns 1 because its length equals the zero CJK count.
	 */
	private int isCharact(String content) {

		char[] c = content.toCharArray();
		int chinese = 0; // 中文个数
		int letter = 0; // 字母个数
		int others = 0; // 其它情况个数

		for (char ch : c) {
			// The two ranges are the CJK Unified Ideographs block up to 0x9FA5 and the CJK
			// Compatibility Ideographs up to 0xFA2D; digits, punctuation, full-width letters and
			// surrogate halves all count as others.
			if ((ch >= 0x4e00 && ch <= 0x9fa5) || (ch >= 0xf900 && ch <= 0xfa2d)) {
				// 中文汉字范围
				System.out.println(ch + " 是 汉字");
				chinese++;
			} else {
				System.out.println(ch + " 不是 汉字");
				// Only ASCII a-z and A-Z count as letters.
				if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
					letter++;
				} else {
					others++;
				}

			}

		}
		// The order matters: the mixed test comes after both pure tests, so "中" alone is 1 and
		// never 3.
		if (content.length() == chinese) {
			// 全部汉字
			return 1;
		} else if (content.length() == letter) {
			// 全部英文字母
			return 2;
		} else if (chinese > 0 && letter > 0) {
			// 混搭
			return 3;
		} else {
			// 有其他内容
			if (others > 0) {
				return -1;
			} else {
				// 其他情况
				return -2;
			}
		}
	}

	/**
	 * 判断其是否全为汉字字母
	 * 
	 * @param content
	 */
	private boolean isRight(String content) {
		// Returns true only if every character is a CJK ideograph in the same ranges as isCharact
		// or an ASCII letter; an empty string returns true.
		char[] chars = content.toCharArray();
		for (char ch : chars) {
			if ((ch >= 0x4e00 && ch <= 0x9fa5) || (ch >= 0xf900 && ch <= 0xfa2d)
					|| ('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 插入照片到作答区
	 */
	private void clickInsertImg() {
		// ACTION_PICK on the external images URI lets the user choose one image; the chosen
		// content URI comes back in onActivityResult under INSERT_IMG_CODE.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);

		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, INSERT_IMG_CODE);
	}

	/**
	 * 图片选取权限回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only one permission is requested, so only grantResults[0] is checked; an empty result
		// array counts as denied.
		if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				clickInsertImg();
			} else {
				Toast toast = Toast.makeText(this, "权限被禁止，无法使用该功能",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	
	/**
	 * svContent is final so the editor-finished callback at the end can make it visible.
	 */
	private void initRichEditor() {
		// 获取内容区的scrollview
		final ScrollView svContent = (ScrollView) findViewById(R.id.svContent);

		// A View keeps one focus listener, so this registration is replaced by the identical one
		// set further down; either one shows the toolbar only while the editor has focus.
		mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					hsvFunction.setVisibility(View.VISIBLE);
				}else {
					hsvFunction.setVisibility(View.GONE);
				}
			}
		});
		// The editor's page is loaded from the app assets.
		mEditor.loadUrl("file:///android_asset/editor.html");

		mEditor.setEditorHeight(150);
		mEditor.setEditorFontSize(15);
		// The black font colour is overwritten straight away by the night or day branch below.
		mEditor.setEditorFontColor(Color.BLACK);
		if (SharedPreUtils.getNightMode()) {
			mEditor.setEditorFontColor(UIUtils
					.getColor(R.color.app_title_desc_night));
			mEditor.setBackgroundColor(UIUtils.getColor(R.color.common_use_gray_night));
		} else {
			mEditor.setBackgroundColor(UIUtils
					.getColor(R.color.common_use_gray));
			mEditor.setEditorFontColor(UIUtils.getColor(R.color.text_black_color_75));
		}
		mEditor.setPadding(16, 10, 16, 10);
		mEditor.setPlaceholder(getString(R.string.str_1556));
		mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获取焦点显示工具栏否则隐藏
				 if(hasFocus){
					 hsvFunction.setVisibility(View.VISIBLE);
				 }else{
					 hsvFunction.setVisibility(View.GONE);
				 }
				 
			}
		});

		// mPreview mirrors every editor change, and onClick reads it for the analysis check and
		// save.
		mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				// 同步到预览
				mPreview.setText(text);
			}
		});

		// Each toolbar button below applies one editor command, such as undo, redo or a format, to
		// the editor's current content or selection.
		findViewById(R.id.action_undo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditor.undo();
			}
		});

		findViewById(R.id.action_redo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditor.redo();
			}
		});

		findViewById(R.id.action_bold)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setBold();
					}
				});

		findViewById(R.id.action_italic).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setItalic();
					}
				});

		findViewById(R.id.action_subscript).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setSubscript();
					}
				});

		findViewById(R.id.action_superscript).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setSuperscript();
					}
				});

		findViewById(R.id.action_strikethrough).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setStrikeThrough();
					}
				});

		findViewById(R.id.action_underline).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setUnderline();
					}
				});

		// Heading buttons pass levels 1 to 6 to the editor.
		findViewById(R.id.action_heading1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(1);
					}
				});

		findViewById(R.id.action_heading2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(2);
					}
				});

		findViewById(R.id.action_heading3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(3);
					}
				});

		findViewById(R.id.action_heading4).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(4);
					}
				});

		findViewById(R.id.action_heading5).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(5);
					}
				});

		findViewById(R.id.action_heading6).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setHeading(6);
					}
				});

		// Each colour button keeps its own isChanged flag, so the first click applies red and the
		// next one black, alternating after that.
		findViewById(R.id.action_txt_color).setOnClickListener(
				new OnClickListener() {
					private boolean isChanged;

					@Override
					public void onClick(View v) {
						mEditor.setTextColor(isChanged ? Color.BLACK
								: Color.RED);
						isChanged = !isChanged;
					}
				});

		// The background button alternates yellow and transparent in the same way.
		findViewById(R.id.action_bg_color).setOnClickListener(
				new OnClickListener() {
					private boolean isChanged;

					@Override
					public void onClick(View v) {
						mEditor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT
								: Color.YELLOW);
						isChanged = !isChanged;
					}
				});

		findViewById(R.id.action_indent).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setIndent();
					}
				});

		findViewById(R.id.action_outdent).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setOutdent();
					}
				});

		findViewById(R.id.action_align_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setAlignLeft();
					}
				});

		findViewById(R.id.action_align_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setAlignCenter();
					}
				});

		findViewById(R.id.action_align_right).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setAlignRight();
					}
				});

		findViewById(R.id.action_blockquote).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.setBlockquote();
					}
				});

		// Same permission-then-picker path as the iv_insert_img case in onClick.
		findViewById(R.id.action_insert_image).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ContextCompat.checkSelfPermission(
								WriteQuesChooseAndAnslysisActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// 申请WRITE_EXTERNAL_STORAGE权限
							ActivityCompat
									.requestPermissions(
											WriteQuesChooseAndAnslysisActivity.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											GlobalVariable.GALLERY_REQUEST_CODE);
						} else {
							clickInsertImg();
						}
					}
				});

		// Inserts a fixed link target with a fixed label.
		findViewById(R.id.action_insert_link).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.insertLink("https://github.com/wasabeef",
								"wasabeef");
					}
				});
		// Inserts a to-do checkbox into the editor.
		findViewById(R.id.action_insert_checkbox).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditor.insertTodo();
					}
				});

		// 自动获取原来的编辑的内容
		String htmlFormat = SharedPreUtils.getString(
				"provide_ques_quesanalysis", "");
		// Re-applies the cached analysis and seeds mPreview with it, so a user who sends without
		// editing still passes the cached text to the length check.
		if (!TextUtils.isEmpty(htmlFormat)) {// 已经保存了直接取缓存
			mEditor.setHtml(htmlFormat);

			mPreview.setText(htmlFormat);
		}

		// 编辑器加载完成后显示内容区
		mEditor.setAfterEditorFinish(new AfterEditorFinishListener() {

			@Override
			public void doSomething() {
				svContent.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * 处理好正确和错误答案
	 * 
	 * @param rightChoose
	 * @param wrongChooseContent1
	 */
	private ArrayList<String> handleRightAndWrongChoose(String rightChoose,
			String wrongChooseContent1) {
		// List order is right answer, first wrong answer, then present rows in slot order 2 to 7,
		// whatever order they were added in; with rows 2 and 4 present and 3 deleted, the list
		// holds four entries: right, wrong 1, row 2, row 4.
		ArrayList<String> rightAndWrong = new ArrayList<String>();
		// Reset first so a blank row from an earlier send attempt does not block this one.
		hasEmpty = false;
		// 添加正确答案
		rightAndWrong.add(rightChoose);
		// 添加错误答案1
		rightAndWrong.add(wrongChooseContent1);
		// A row is collected only when its view field is set; a deleted row's slot is null and is
		// skipped.
		if (wrongChoose2 != null) {
			// 添加错误答案2
			if ("".equals(etWrongChoose2.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose2.getText().toString().trim());
		}

		if (wrongChoose3 != null) {
			if ("".equals(etWrongChoose3.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose3.getText().toString().trim());
		}

		if (wrongChoose4 != null) {
			if ("".equals(etWrongChoose4.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose4.getText().toString().trim());
		}

		if (wrongChoose5 != null) {
			if ("".equals(etWrongChoose5.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose5.getText().toString().trim());
		}

		if (wrongChoose6 != null) {
			if ("".equals(etWrongChoose6.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose6.getText().toString().trim());
		}

		if (wrongChoose7 != null) {
			if ("".equals(etWrongChoose7.getText().toString().trim())) {
				hasEmpty = true;
			}
			rightAndWrong.add(etWrongChoose7.getText().toString().trim());
		}

		return rightAndWrong;

	}

	private void addWrongChoose() {
		L.v("childCount---" + llWrongChoose.getChildCount());
		// The lowest free slot number is chosen, so with rows 2, 3 and 4 present and row 3
		// deleted, the next add refills slot 3; the new view is appended at the end, so it appears
		// after row 4. With all six slots taken wrongNum stays 0.
		int wrongNum = 0;
		if (wrongChoose2 == null) {
			wrongNum = 2;
		} else if (wrongChoose3 == null) {
			wrongNum = 3;
		} else if (wrongChoose4 == null) {
			wrongNum = 4;
		} else if (wrongChoose5 == null) {
			wrongNum = 5;
		} else if (wrongChoose6 == null) {
			wrongNum = 6;
		} else if (wrongChoose7 == null) {
			wrongNum = 7;
		}
		// Label and hint end with the slot number, so slot 3 gets the label text followed by "3".
		String desc = getString(R.string.str_1529) + wrongNum;
		String hintDesc = getString(R.string.str_1557) + wrongNum;
		switch (wrongNum) {
		case 2:
			wrongChoose2 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose2 = (EditText) wrongChoose2
					.findViewById(R.id.et_content);
			TextView tv1 = (TextView) wrongChoose2.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose2.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose2.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			Button outerDeleteWrong1 = (Button) wrongChoose2
					.findViewById(R.id.bt_delete);
			// The listener is given the same number as the slot, so deleting this row frees
			// exactly this slot.
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose2, wrongNum));
			llWrongChoose.addView(wrongChoose2);
			break;
		case 3:
			wrongChoose3 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose3 = (EditText) wrongChoose3
					.findViewById(R.id.et_content);
			tv1 = (TextView) wrongChoose3.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose3.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose3.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			outerDeleteWrong1 = (Button) wrongChoose3
					.findViewById(R.id.bt_delete);
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose3, wrongNum));
			llWrongChoose.addView(wrongChoose3);
			break;
		case 4:
			wrongChoose4 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose4 = (EditText) wrongChoose4
					.findViewById(R.id.et_content);
			tv1 = (TextView) wrongChoose4.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose4.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose4.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			outerDeleteWrong1 = (Button) wrongChoose4
					.findViewById(R.id.bt_delete);
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose4, wrongNum));
			llWrongChoose.addView(wrongChoose4);
			break;
		case 5:
			wrongChoose5 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose5 = (EditText) wrongChoose5
					.findViewById(R.id.et_content);
			tv1 = (TextView) wrongChoose5.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose5.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose5.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			outerDeleteWrong1 = (Button) wrongChoose5
					.findViewById(R.id.bt_delete);
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose5, wrongNum));
			llWrongChoose.addView(wrongChoose5);
			break;
		case 6:
			wrongChoose6 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose6 = (EditText) wrongChoose6
					.findViewById(R.id.et_content);
			tv1 = (TextView) wrongChoose6.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose6.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose6.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			outerDeleteWrong1 = (Button) wrongChoose6
					.findViewById(R.id.bt_delete);
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose6, wrongNum));
			llWrongChoose.addView(wrongChoose6);
			break;
		case 7:
			wrongChoose7 = View.inflate(this,
					R.layout.item_provide_ques_wrong, null);
			etWrongChoose7 = (EditText) wrongChoose7
					.findViewById(R.id.et_content);
			tv1 = (TextView) wrongChoose7.findViewById(R.id.tv_desc);
			tv1.setText(desc);
			etWrongChoose7.setHint(hintDesc);
			if (SharedPreUtils.getNightMode()) {
				etWrongChoose7.setTextColor(getResources().getColor(
						R.color.text_black_color_26));
			}
			outerDeleteWrong1 = (Button) wrongChoose7
					.findViewById(R.id.bt_delete);
			outerDeleteWrong1
					.setOnClickListener(new DeleteWrongChooseItemClick(
							wrongChoose7, wrongNum));
			llWrongChoose.addView(wrongChoose7);
			break;

		// Reached only when wrongNum is 0, that is when rows 2 to 7 all exist; a toast is shown
		// and nothing is added.
		default:
			UIUtils.showToast(getString(R.string.str_1558));
			break;
		}
	}

	/**
	 * Delete handler bound to one extra wrong-answer row and its slot number.
	 */
	class DeleteWrongChooseItemClick implements OnClickListener {

		private View parent;
		private int childNum;

		DeleteWrongChooseItemClick(View parent, int childNum) {
			this.parent = parent;
			this.childNum = childNum;
		}

		/**
		 * 此处的view是按钮
		 */
		@Override
		public void onClick(View v) {
			// Only the view field is cleared; the matching etWrongChooseN keeps its old value, but
			// handleRightAndWrongChoose reads it only while the view field is set.
			llWrongChoose.removeView(parent);
			if (childNum == 2) {
				wrongChoose2 = null;
			} else if (childNum == 4) {
				wrongChoose4 = null;
			} else if (childNum == 5) {
				wrongChoose5 = null;
			} else if (childNum == 6) {
				wrongChoose6 = null;
			} else if (childNum == 7) {
				wrongChoose7 = null;
			} else if (childNum == 3) {
				wrongChoose3 = null;
			}

		}

	}

	/**
	 * Launches the screen with only "ismatch", so sendChooseList is null and initView skips the
	 * restore branch; it uses plain startActivity.
	 */
	public static void startActivity(BaseActivity huodongDetailActivity,
			String ismatch) {
		Intent intent = new Intent(huodongDetailActivity,
				WriteQuesChooseAndAnslysisActivity.class);
		intent.putExtra("ismatch", ismatch);
		huodongDetailActivity.startActivity(intent);
	}

	@Override
	public void initActionBar() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns early without touching the loading view.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (resultCode == RESULT_OK && requestCode == INSERT_IMG_CODE) {
			// The content URI is turned into a file path; a null or empty path means no usable
			// file and is reported with a toast.
			final String localImgPath = getRealPathFromURI(data.getData());
			if (TextUtils.isEmpty(localImgPath)) {
				UIUtils.showToast("请选择正确的图片");
				return;
			}
			// The upload's response is used directly as a return value, so it blocks, which is why
			// it runs on a worker thread instead of the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The loading view can only be changed on the UI thread, hence the post back
					// to it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingView.setVisibility(View.VISIBLE);
						}
					});

					String picName = new File(localImgPath).getName();
					// Uploads the file under its own name with the session ID from
					// ChangeAccountUtils; an empty response leads to the network-failure toast at
					// the end.
					String state = XUtilsHelper.uploadTopicImgs(localImgPath,
							picName,
							ChangeAccountUtils.getSharedPrePHPSESSID());

					L.v("state--" + state);
					if (!TextUtils.isEmpty(state)) {
						JSONObject root;
						// Unparseable JSON hides the loader, shows a toast and ends the thread.
						try {
							root = JSONObject.parseObject(state);
						} catch (Exception e) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									UIUtils.showToast(getString(R.string.str_1559));
								}
							});
							return;
						}
						// Only a "state" of "success" counts; the returned "url" is relative, so
						// it is joined with SERVER_IMG_URL and "/upload/" and then passed to
						// dealCDN with "small" before insertion.
						if ("success".equals(root.getString("state"))) {
							// 服务器返回的网络图片路径
							String imgpath = root.getString("url");
							L.v("---图片上传成功，网络路径为----" + imgpath);

							final String imgurl = XUtilsHelper
									.dealCDN(GlobalConstants.SERVER_IMG_URL
											+ "/upload/" + imgpath, "small");
							UIUtils.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The image is inserted into the editor, and then the loader
									// is hidden.
									mEditor.insertImage(imgurl,
											"unuseless");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingView
													.setVisibility(View.GONE);
										}
									});
								}
							}, 0L);
						} else {
							// Any other state hides the loader and shows the same failure toast as
							// a parse error.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									UIUtils.showToast(getString(R.string.str_1559));
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								loadingView.setVisibility(View.GONE);
								UIUtils.showToast(getString(R.string.str_1560));
							}
						});
					}

				}
			}).start();

		}
	}

	/**
	 * Looks up the DATA column for the picked URI; loadInBackground runs the query on the calling
	 * thread, here the UI thread. Returns null when the cursor has no row, and closes the cursor
	 * before returning.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(
				WriteQuesChooseAndAnslysisActivity.this.getApplicationContext(),
				contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String result = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		cursor.close();
		return result;
	}
	
	/**
	 * On gaining focus a cell stores its text in its tag and clears itself, so a new character can
	 * be typed despite the one-character filter; on losing focus a cell still blank gets the
	 * stored text back. For example, focusing a cell holding "a" and leaving it untouched restores
	 * "a", while typing "b" keeps "b".
	 */
	private class EditTextFocusChangeListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setTag(editText.getEditableText().toString());
				editText.setText("");
				
			} else {
				String trim = editText.getEditableText().toString().trim();
				if (TextUtils.isEmpty(trim)) {
					// The tag is set by the time focus is lost, because a view must gain focus
					// before it can lose it.
					editText.setText(editText.getTag().toString());
				}
			}
		}

	}

}
