/*
 * Edits an existing forum topic: it loads the topic's title and HTML body by id, lets the user
 * change them in a rich-text web editor with emoji, gallery images and @-mentions, and posts the
 * result back. The topic id arrives as an intent extra read in init, initData fetches the current
 * text, and the editor's HTML is mirrored into the mPreview TextView, which the send button reads.
 * A background thread lists the emoji asset folders, pads each group to whole pages and then
 * messages the weak-referencing handler, which attaches the pager adapter and tab listeners on the
 * main thread. Picked images are uploaded on a worker thread and inserted as img tags through
 * runOnUiThread.
 */
package com.cysania.iq.cliwer.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.hardik.floatinglabel.FloatingLabelView;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.impl.EmojiPage;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.AfterEditorFinishListener;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Screen that edits one topic; it overrides BaseActivity's init, initView and initData hooks, and
 * initData relies on t_id having been set in init.
 */
public class EditTopicActivity extends BaseActivity implements View.OnClickListener {

	private RichEditor mEditor;
	private TextView mPreview;
	private View loading;
	private FloatingLabelView etTitle;

	private FloatingLabelView etContent;
	private ImageView ivAddEmoji, ivAt;
	private Button btSend;
	private RelativeLayout rlRootView;
	/**
	 * Request code for the gallery pick; onActivityResult acts only on results carrying it.
	 */
	private static final int INSERT_IMG_CODE = 503;
	/**
	 * Topic id from the launching intent; it is used both to load the topic and to fill the {g_id}
	 * slot of the edit URL.
	 */
	private String t_id;

	@Override
	public void init() {
		t_id = getIntent().getStringExtra("t_id");
	}

	public EditTopicActivity() {
	}

	/**
	 * Launch helper; the extra key t_id must match the one read in init.
	 */
	public static void startActivity(BaseActivity activtiy, String t_id) {
		Intent intent = new Intent(activtiy, EditTopicActivity.class);
		intent.putExtra("t_id", t_id);
		activtiy.startActivity(intent);
	}

	private ViewPager mViewPager;
	private Button btbobo, btbabycat, btface, bttsj, btyoua, btldw;
	/**
	 * Tab buttons in group order, so position i lines up with index[i] in onPageSelected; it holds
	 * five buttons.
	 */
	private ArrayList<Button> btEmojiList = new ArrayList<Button>();
	private ArrayList<EmojiPage> emojiPageList; // 用于生成每一页的表情
	private ArrayList<String> newStaticFacesList;
	/**
	 * Together with rows this makes a six by four grid, and every page-size calculation uses
	 * columns*rows-1, which is 23 faces per page.
	 */
	private int columns = 6;
	private int rows = 4;

	private LinearLayout mDotsLayout;
	private LinearLayout chatFaceContainer;
	/**
	 * Updated by the global layout listener: true while the window root is more than 150 px taller
	 * than this layout, which is read as the soft keyboard being up.
	 */
	private boolean keyShow = false;
	/**
	 * Page count of each emoji group in tab order, filled by InitPage for positions 0 to 4; the
	 * remaining slots stay 0, so summing over the whole array adds nothing.
	 */
	private int[] index = new int[20];

	/**
	 * Tab click handler: it resets every tab to the normal text colour (gray in night mode), jumps
	 * the pager to the first page of the chosen group, which is the sum of the page counts of the
	 * groups before it, and highlights that tab. With index {3, 2, 4}, face starts on page 3 + 2 =
	 * 5.
	 */
	class ChangeOnClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (SharedPreUtils.getNightMode()) {
				btbobo.setTextColor(Color.parseColor("#888888"));
				btbabycat.setTextColor(Color.parseColor("#888888"));
				btface.setTextColor(Color.parseColor("#888888"));
				bttsj.setTextColor(Color.parseColor("#888888"));
				btyoua.setTextColor(Color.parseColor("#888888"));
				btldw.setTextColor(Color.parseColor("#888888"));
			} else {
				btbobo.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btbabycat.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btface.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				bttsj.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btyoua.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btldw.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
			}
			switch (v.getId()) {
			case R.id.bt_bobo:
				mViewPager.setCurrentItem(0);
				mViewPager.setCurrentItem(0);
				btbobo.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;

			case R.id.bt_babycat:
				int indexb = index[0];
				mViewPager.setCurrentItem(indexb);
				btbabycat.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;

			case R.id.bt_face:
				int indexf = index[0] + index[1];
				mViewPager.setCurrentItem(indexf);
				btface.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;

			case R.id.bt_tsj:
				int indext = index[0] + index[1] + index[2];
				mViewPager.setCurrentItem(indext);
				bttsj.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;

			case R.id.bt_youa:
				int indexy = index[0] + index[1] + index[2] + index[3];
				mViewPager.setCurrentItem(indexy);
				btyoua.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;

			case R.id.bt_ldw:
				int indexl = index[0] + index[1] + index[2] + index[3];
				mViewPager.setCurrentItem(indexl);
				btldw.setTextColor(getResources().getColor(
						R.color.app_title_color));
				break;
			// Returns to page 0 without highlighting any tab.
			case R.id.bt_jx:
				mViewPager.setCurrentItem(0);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Builds the emoji pages off the main thread and the indicator dots on it. The worker reads
	 * each group's file list from the shared GlobalConstants.emojiPath cache, lists the asset
	 * folder only on a miss and stores the result, so later screens skip the asset scan. It then
	 * records each group's page count, appends the group's names padded with blank cells to a page
	 * boundary, and creates one EmojiPage per 23 entries.
	 */
	protected void InitPage() {

		newStaticFacesList = new ArrayList<String>();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String[] bobo = GlobalConstants.emojiPath
							.get("imagespng/bobo");
					if (bobo == null) {
						bobo = getAssets().list("imagespng/bobo");
						GlobalConstants.emojiPath.put("imagespng/bobo", bobo);
					}

					String[] babycat = GlobalConstants.emojiPath
							.get("imagespng/babycat");
					if (babycat == null) {
						L.d("+++faces3++");
						babycat = getAssets().list("imagespng/babycat");
						GlobalConstants.emojiPath.put("imagespng/babycat",
								babycat);
					}
					String[] faces = GlobalConstants.emojiPath
							.get("imagespng/face");
					if (faces == null) {
						L.d("+++faces4++");
						faces = getAssets().list("imagespng/face");
						GlobalConstants.emojiPath.put("imagespng/face", faces);
					}

					String[] tsj = GlobalConstants.emojiPath
							.get("imagespng/tsj");
					if (tsj == null) {
						L.d("+++faces5++");
						tsj = getAssets().list("imagespng/tsj");
						GlobalConstants.emojiPath.put("imagespng/tsj", tsj);
					}
					String[] ldw = GlobalConstants.emojiPath
							.get("imagespng/ldw");
					if (ldw == null) {
						L.d("+++faces7++");
						ldw = getAssets().list("imagespng/ldw");
						GlobalConstants.emojiPath.put("imagespng/ldw", ldw);
					}
					index[0] = getIndex(bobo);
					index[1] = getIndex(babycat);
					index[2] = getIndex(faces);
					index[3] = getIndex(tsj);
					index[4] = getIndex(ldw);
					addBlank(bobo);
					addBlank(babycat);
					addBlank(faces);
					addBlank(tsj);
					addBlank(ldw);
					// Removes the first entry with this name from the combined list.
					newStaticFacesList.remove("emotion_del_normal.png");

					emojiPageList = new ArrayList<EmojiPage>();
					int size = newGetPagerCount(newStaticFacesList);
					for (int i = 0; i < size; i++) {
						emojiPageList.add(new EmojiPage(EditTopicActivity.this,
								i, newStaticFacesList, ttsHandler));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Sent after the try block, so the main thread is notified whether or not listing
				// succeeded; case 4 of handleTodo then attaches the adapter.
				ttsHandler.sendEmptyMessage(4);
			}
		}).start();

		// Five dots are created regardless of group sizes, and setItemSelect addresses children 0
		// to 4 directly, so this count must stay at five.
		int size = 5;
		for (int i = 0; i < size; i++) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(16,
					16);
			mDotsLayout.addView(dotsItem(i), layoutParams);
		}

		// Selects the first dot before the pages exist; setItemSelect redoes this once case 4
		// runs.
		mDotsLayout.getChildAt(0).setSelected(true);

	}

	// 一组表情需要的页数，每页23个
	private int getIndex(String[] a) {
		// Ceiling of length over 23: 50 names give 50 / 23 = 2 with remainder 4, so 3 pages; 46
		// names give exactly 2; an empty group gives 0.
		int i = a.length % 23;
		int j = a.length / 23;
		int k;
		if (i != 0) {
			k = j + 1;
		} else {
			k = j;
		}
		return k;
	}

	private int newGetPagerCount(List<String> strList) {
		int count = strList.size();
		// Ceiling of the combined list size over 23, so 69 entries give 3 pages and 70 give 4.
		if (count % (columns * rows - 1) == 0) {
			return count / (columns * rows - 1);
		} else {
			return count / (columns * rows - 1) + 1;
		}
	}

	private void addBlank(String[] str) {
		L.v("+++length+++" + str.length);
		// Number of blanks that brings the group up to a multiple of 23; the outer modulo turns a
		// full 23 into 0. For 50 names, 50 % 23 = 4 and 23 - 4 = 19, so 19 blanks make 69; for 46
		// names it yields 0.
		int length = (columns * rows - 1 - str.length % (columns * rows - 1))
				% (columns * rows - 1);
		L.v("+++length2+++" + length);
		// Names are appended in asset order, so each group begins on a fresh page and its first
		// page is the running sum of the earlier getIndex values.
		for (int i = 0; i < str.length; i++) {
			newStaticFacesList.add(str[i]);
		}
		// 增加空白的表情
		if (length != 0) {
			for (int i = 0; i < length; i++) {
				newStaticFacesList.add("blank");
			}
		}
	}

	/**
	 * Inflates one dot and gives it an id equal to its position, 0 to 4.
	 */
	private ImageView dotsItem(int position) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dot_image, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
		iv.setId(position);
		return iv;
	}

	/**
	 * Inflates the layout and wires the listeners; requestWindowFeature must come before
	 * setContentView, because the window rejects feature requests once content is set.
	 */
	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_topic);

		InitTitleViews.initTitle(this, getString(R.string.str_1096));

		loading = findViewById(R.id.loading);
		// The send button is the right-hand button inside the title bar include.
		btSend = (Button) findViewById(R.id.title).findViewById(
				R.id.btn_right_title);
		ivAddEmoji = (ImageView) findViewById(R.id.iv_add_emoji);
		etTitle = (FloatingLabelView) findViewById(R.id.et_topic_title);
		ivAt = (ImageView) findViewById(R.id.iv_at);

		if (SharedPreUtils.getNightMode()) {
			etTitle.getEditText().setTextColor(Color.parseColor("#888888"));
		}

		// Keeps titleLenLess16 current by counting GBK bytes, where a Chinese character takes two
		// bytes and ASCII one: eight Chinese characters (16 bytes) pass, while a 15-letter English
		// title fails. setText in initData also fires it, so a loaded title is measured too.
		etTitle.getEditText().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (s.toString().getBytes("GBK").length < 16) {
						titleLenLess16 = true;
					} else {
						titleLenLess16 = false;
					}
				} catch (UnsupportedEncodingException e) {
					// If GBK is unavailable, the title is treated as long enough.
					titleLenLess16 = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		rlRootView = (RelativeLayout) findViewById(R.id.rl_root);
		View insertImgView = findViewById(R.id.iv_insert_img);
		btSend.setText(getString(R.string.str_1097));
		btSend.setVisibility(View.VISIBLE);
		ivAddEmoji.setOnClickListener(this);
		insertImgView.setOnClickListener(this);
		btSend.setOnClickListener(this);
		final View rlBottom = findViewById(R.id.rl_bottom);

		mPreview = (TextView) findViewById(R.id.preview);
		mEditor = (RichEditor) findViewById(R.id.editor);
		// initRichEditor installs an empty focus listener; the one set just below replaces it,
		// since a view keeps a single focus listener.
		initRichEditor();
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The bottom toolbar is shown only while the editor has focus; losing focus also
				// closes the emoji panel.
				if (hasFocus) {
					rlBottom.setVisibility(View.VISIBLE);
				} else {
					chatFaceContainer.setVisibility(View.GONE);
					rlBottom.setVisibility(View.GONE);
				}
			}
		});

		ivAt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AtSomebodyActivty.startActivity(EditTopicActivity.this);
			}
		});

		if (SharedPreUtils.getNightMode()) {
			etTitle.getEditText().setTextColor(
					UIUtils.getColor(R.color.app_title_desc_night));
		}

		// 表情图标
		btbobo = (Button) findViewById(R.id.bt_bobo);
		btbabycat = (Button) findViewById(R.id.bt_babycat);
		btface = (Button) findViewById(R.id.bt_face);
		bttsj = (Button) findViewById(R.id.bt_tsj);
		btyoua = (Button) findViewById(R.id.bt_youa);
		btldw = (Button) findViewById(R.id.bt_ldw);

		btEmojiList.add(btbobo);
		btEmojiList.add(btbabycat);
		btEmojiList.add(btface);
		btEmojiList.add(bttsj);
		btEmojiList.add(btldw);

		chatFaceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
		mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
		mViewPager.setOnPageChangeListener(new PageChange());
		mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

		// Fires on every layout pass and infers the keyboard from the height gap; when the
		// keyboard appears it closes the emoji panel, so the two never overlap.
		rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = rlRootView.getRootView().getHeight()
								- rlRootView.getHeight();
						if (heightDiff > 150) { // 高度差超过150时认为软键盘已弹出
							keyShow = true;
							if (chatFaceContainer.isShown()) {
								chatFaceContainer.setVisibility(View.GONE);
							}

						} else {
							keyShow = false;
						}
					}
				});
		// InitPage runs from this posted runnable, after mDotsLayout has been assigned above.
		UIUtils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				InitPage();
			}
		}, 100);

		// Starts hidden; the editor's focus listener reveals it.
		rlBottom.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		loading.setVisibility(View.VISIBLE);
		AllRequestUtils.edittopic(t_id, new OnSuccess() {

			@Override
			public void result(JSONObject json, String data) {
				String title = json.getString("gt_title");
				String content = json.getString("gt_content")
						.replace("'", "\"")
						.replace("src=\"//", "src=\"https://");
				L.d("++++content++" + content);

				etTitle.getEditText().setText(title);
				mEditor.setHtml(content);
				mPreview.setText(content);

				loading.setVisibility(View.GONE);
			}
		}, new OnFailure() {

			@Override
			public void error(int code, String errorMsg) {
				// Hides the spinner; only a non-empty message is shown.
				loading.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(errorMsg)) {
					UIUtils.showToast(errorMsg);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the gallery request code is handled: on grant it goes straight to the picker,
		// otherwise a toast says the feature is blocked.
		if (requestCode == GlobalVariable.GALLERY_REQUEST_CODE) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				insertImg();
			} else {
				Toast.makeText(this, "权限被禁止，无法使用该功能", Toast.LENGTH_SHORT).show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Set by the title watcher; it starts false, so the check below relies on the watcher having
	 * run.
	 */
	boolean titleLenLess16 = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_emoji: // 显示表情
			showEmojiView();

			break;
		case R.id.iv_insert_img: // 插入图片,先判断权限
			// Storage permission is checked first; without it the answer arrives in
			// onRequestPermissionsResult, which calls insertImg on grant.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								GlobalVariable.GALLERY_REQUEST_CODE);
			} else {
				insertImg();
			}

			break;
		case R.id.btn_right_title: // 发送一条话题
			// The spinner and the disabled button prevent a second send while one is running; each
			// early return below restores both.
			loading.setVisibility(View.VISIBLE);
			btSend.setEnabled(false);
			final String title = etTitle.getEditText().getText().toString()
					.trim();
			// The body is taken from mPreview, which the editor's text-change listener and
			// initData keep equal to the editor HTML.
			final String content = mPreview.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				UIUtils.showToast(getString(R.string.str_1098));
				btSend.setEnabled(true);
				loading.setVisibility(View.GONE);
				return;
			}

			// Rejects titles under 16 GBK bytes, as measured by the watcher on the untrimmed text.
			if (titleLenLess16) {
				UIUtils.showToast("标题不能少于16个字符");
				btSend.setEnabled(true);
				loading.setVisibility(View.GONE);
				return;
			}

			if (TextUtils.isEmpty(content)) {
				UIUtils.showToast(getString(R.string.str_1099));
				btSend.setEnabled(true);
				loading.setVisibility(View.GONE);
				return;
			}
			// atSomebody leaves an empty `<img src="" alt="">` after each mention; those are
			// stripped here before entities other than &amp; &lt; &gt; &quot; are unescaped.
			String g_content = NewWriteComment.unescapeCharacters(content.replace(
					"<img src=\"\" alt=\"\">", ""));
			// The topic id fills the {g_id} placeholder of the edit endpoint.
			final String url = GlobalConstants.EDIT_TOPIC_URL.replace(
					"{g_id}", t_id);

			// Body parameters are sent in the GBK charset.
			RequestParams params = new RequestParams("GBK");

			params.addBodyParameter("title", title);
			L.v("content---Html.toHtml(eb)--发布", g_content);
			params.addBodyParameter("content", g_content);

			XUtilsHelper.post(EditTopicActivity.this, url, params,
					new SuccessResult() {
						@Override
						public void result(String data) {
							// Success is read from the status field: only "success" flags
							// GlobalConstants.send_a_new_topic and closes the screen; any other
							// value shows a failure toast and keeps the form open.
							String status = JSONObject.parseObject(data)
									.getString("status");
							if (TextUtils.equals("success", status)) {
								UIUtils.showToast(getString(R.string.str_1100));
								GlobalConstants.send_a_new_topic = true;
								finish();
							} else {
								UIUtils.showToast(getString(R.string.str_1101));
							}
							// Set on every reply, successful or not, before the button and spinner
							// are restored.
							GlobalConstants.EDITTOPIC = true;
							btSend.setEnabled(true);
							loading.setVisibility(View.GONE);
						}
					});
			break;

		}
	}

	/**
	 * Switches between the emoji panel and the keyboard in three cases. With neither shown, it
	 * opens the panel. With the panel shown, it closes the panel, restores the face icon and
	 * toggles the keyboard up. With the keyboard shown, it toggles the keyboard down and posts
	 * message 3 after 200 ms to open the panel; opening it at once would let the layout listener,
	 * still seeing the keyboard, hide it again.
	 */
	protected void showEmojiView() {
		boolean isshow = chatFaceContainer.isShown();
		if (!keyShow && !isshow) { // 这时表情和键盘都没有显示的时候
			chatFaceContainer.setVisibility(View.VISIBLE);
		} else if (isshow) { // 表情显示的时候直接将键盘弹出来
			chatFaceContainer.setVisibility(View.GONE);
			ivAddEmoji.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addface));
			showSoftInputView();
		} else {
			ivAddEmoji.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_keybroad));
			showSoftInputView();
			Message msg = new Message();
			msg.what = 3;
			ttsHandler.sendMessageDelayed(msg, 200);
		}

	}

	public void showSoftInputView() {
		// toggleSoftInput flips the keyboard state, so this same call opens or closes it depending
		// on whether it is up.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void insertImg() {
		// Opens the gallery picker for images on external storage; the result returns to
		// onActivityResult under INSERT_IMG_CODE.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, INSERT_IMG_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// A cancelled pick does nothing; only RESULT_OK continues.
		if (resultCode == this.RESULT_CANCELED) {
			return;
		}
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case INSERT_IMG_CODE:

				loading.setVisibility(View.VISIBLE);

				// The upload needs a file path, not the content URI, so the URI is mapped through
				// the MediaStore DATA column; null means no row was found.
				final String localImgPath = getRealPathFromURI(data.getData());
				if (localImgPath == null) {
					loading.setVisibility(View.GONE);
					UIUtils.showToast(getString(R.string.str_1102));
					break;
				}

				// 上传图片耗时，放在子线程中执行
				new Thread(new Runnable() {

					@Override
					public void run() {

						// The file name is everything after the last slash, e.g. a.jpg from
						// /sdcard/DCIM/a.jpg; a path without a slash is used whole, since
						// lastIndexOf returns -1.
						String imgName = localImgPath.substring(localImgPath
								.lastIndexOf("/") + 1);
						// Blocking upload sent with the saved session id; an empty reply is
						// reported as an upload failure.
						String ret = XUtilsHelper.uploadTopicImgs(localImgPath,
								imgName,
								ChangeAccountUtils.getSharedPrePHPSESSID());

						if (TextUtils.isEmpty(ret)) {
							EditTopicActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loading.setVisibility(View.GONE);
									UIUtils.showToast(EditTopicActivity.this
											.getString(R.string.str_1102));
								}
							});
						} else {
							final JSONObject jsonObj;
							try {
								jsonObj = JSONObject.parseObject(ret);
							} catch (Exception e) {
								// An unparsable reply shows a different toast, and the thread
								// stops.
								EditTopicActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												loading.setVisibility(View.GONE);
												UIUtils.showToast(EditTopicActivity.this
														.getString(R.string.str_1103));
											}
										});
								return;
							}
							// The server returns a path relative to /upload/; it is joined to the
							// image host and passed to dealCDN with the small size before
							// insertion.
							String imgUrl = jsonObj.getString("url");
							final String imgFullPathUrl = XUtilsHelper
									.dealCDN(GlobalConstants.SERVER_IMG_URL
											+ "/upload/" + imgUrl, "small");

							// Editor and spinner are touched through runOnUiThread because views
							// may only be changed on the main thread.
							EditTopicActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loading.setVisibility(View.GONE);
									mEditor.insertImage(imgFullPathUrl,
											"unuseless");
								}
							});

						}

					}
				}).start();

				break;
			}
		}
	}

	private String getRealPathFromURI(Uri contentUri) {
		// Queries only the DATA column; loadInBackground runs the query synchronously on the
		// calling thread, here the main thread. The cursor is closed in finally, and an empty
		// result returns null.
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(getApplicationContext(),
				contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		try {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.moveToFirst() ? cursor.getString(column_index) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 根据当前页显示相应的点在表情的位置
	 * 
	 * @param of_group 当前表情组的页数
	 * @param selecte 当前页在组内的序号(从1开始)
	 */
	public void setItemSelect(int of_group, int selecte) {
		// Hides and deselects all five dots first; the fall-through switch then shows dots 0 to
		// of_group-1, so a 3-page group enters at case 3 and makes dots 2, 1 and 0 visible. Groups
		// of more than five pages hit default and show none, and a selecte outside 1 to 5 selects
		// none.
		mDotsLayout.getChildAt(0).setVisibility(View.GONE);
		mDotsLayout.getChildAt(1).setVisibility(View.GONE);
		mDotsLayout.getChildAt(2).setVisibility(View.GONE);
		mDotsLayout.getChildAt(3).setVisibility(View.GONE);
		mDotsLayout.getChildAt(4).setVisibility(View.GONE);
		mDotsLayout.getChildAt(0).setSelected(false);
		mDotsLayout.getChildAt(1).setSelected(false);
		mDotsLayout.getChildAt(2).setSelected(false);
		mDotsLayout.getChildAt(3).setSelected(false);
		mDotsLayout.getChildAt(4).setSelected(false);
		switch (of_group) {
		case 5:
			mDotsLayout.getChildAt(4).setVisibility(View.VISIBLE);
		case 4:
			mDotsLayout.getChildAt(3).setVisibility(View.VISIBLE);
		case 3:
			mDotsLayout.getChildAt(2).setVisibility(View.VISIBLE);
		case 2:
			mDotsLayout.getChildAt(1).setVisibility(View.VISIBLE);
		case 1:
			mDotsLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		switch (selecte) {
		case 5:
			mDotsLayout.getChildAt(4).setSelected(true);
			break;
		case 4:
			mDotsLayout.getChildAt(3).setSelected(true);
			break;
		case 3:
			mDotsLayout.getChildAt(2).setSelected(true);
			break;
		case 2:
			mDotsLayout.getChildAt(1).setSelected(true);
			break;
		case 1:
			mDotsLayout.getChildAt(0).setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Handler bound to the constructing thread's looper, the main thread here. It holds the
	 * activity weakly so queued messages do not keep a finished activity reachable; messages that
	 * arrive after it is collected are dropped.
	 */
	private static final class PagerHandler extends Handler {
		WeakReference<EditTopicActivity> mMainActivityWeakReference;

		public PagerHandler(EditTopicActivity mainActivity) {
			mMainActivityWeakReference = new WeakReference<EditTopicActivity>(
					mainActivity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			EditTopicActivity expressionExhibitionActivity = mMainActivityWeakReference
					.get();
			if (expressionExhibitionActivity != null) {
				expressionExhibitionActivity.handleTodo(msg);
			}
		}
	}

	/**
	 * Created with the activity, before any lifecycle hook, so it already exists when InitPage's
	 * worker and the emoji pages post to it.
	 */
	PagerHandler ttsHandler = new PagerHandler(EditTopicActivity.this);

	/**
	 * Pager adapter over emojiPageList, usable only after that list is built, which is why case 4
	 * installs it. instantiateItem shows the page and returns its root view, destroyItem frees
	 * that page's bitmaps and removes the view, and isViewFromObject compares by identity because
	 * the key object is the view itself.
	 */
	private class NewEmojiAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return emojiPageList.size();
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			emojiPageList.get(position).recycleBitmap();
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			EmojiPage page = emojiPageList.get(position);
			page.showPage();
			container.addView(page.mRootView);

			return page.mRootView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Runs on the main thread for messages from the worker, from showEmojiView and from the emoji
	 * pages, which are given ttsHandler. What 2 inserts the chosen face, named under bundle key
	 * imagespng, as an image from the server's emotion folder. What 3 opens the panel after the
	 * keyboard delay. What 4 attaches the adapter, highlights the first tab, sizes the dots for
	 * the first group and only then wires the tab buttons, so taps before loading do nothing.
	 */
	private void handleTodo(android.os.Message msg) {
		L.v("handleMessage" + "22");
		switch (msg.what) {
		case 2:
			String str = msg.getData().getString("imagespng");
			L.d("++++imagespng+++https://www.iqsite.example/js/ueditor/dialogs/emotion/" + str);
			mEditor.insertImage(GlobalConstants.SERVER_IMG_URL
					+ "/js/ueditor/dialogs/emotion/" + str, "unuseless");
			break;
		case 3:
			chatFaceContainer.setVisibility(View.VISIBLE);
			break;
		case 4:
			mViewPager.setAdapter(new NewEmojiAdapter());
			mViewPager.setCurrentItem(0);

			btbobo.setTextColor(getResources().getColor(R.color.app_title_color));
			ChangeOnClickListen cl = new ChangeOnClickListen();
			setItemSelect(index[0], 1);
			btbobo.setOnClickListener(cl);
			btbabycat.setOnClickListener(cl);
			btface.setOnClickListener(cl);
			bttsj.setOnClickListener(cl);
			btldw.setOnClickListener(cl);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps tab highlight and dots in step with swipes.
	 */
	class PageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (SharedPreUtils.getNightMode()) {
				btbobo.setTextColor(Color.parseColor("#888888"));
				btbabycat.setTextColor(Color.parseColor("#888888"));
				btface.setTextColor(Color.parseColor("#888888"));
				bttsj.setTextColor(Color.parseColor("#888888"));
				btyoua.setTextColor(Color.parseColor("#888888"));
				btldw.setTextColor(Color.parseColor("#888888"));
			} else {
				btbobo.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btbabycat.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btface.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				bttsj.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btyoua.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
				btldw.setTextColor(getResources().getColor(
						R.color.text_black_color_87));
			}
			// Walks the running sum of group page counts to find the group holding page arg0, then
			// turns the offset into a 1-based dot. With index {3, 2}, page 4 sees sums 3 then 5,
			// so group 1; indexNum = 5 - 4 = 1 and the dot is 2 - 1 + 1 = 2, the group's second
			// page. Page 0 gives 3 - 3 + 1 = 1.
			int size = 0;
			for (int i = 0; i < index.length; i++) {
				size += index[i];
				if (arg0 < size) {
					btEmojiList.get(i).setTextColor(
							getResources().getColor(R.color.app_title_color));
					int num = index[i];
					int indexNum = size - arg0;
					L.v("++++num+++++" + num + "+indexNum+" + indexNum);
					setItemSelect(index[i], index[i] - indexNum + 1);
					break;
				}
			}

		}

	}

	@Override
	public void initActionBar() {

	}

	/**
	 * Loads the bundled editor page from assets and styles it by night mode; text changes push the
	 * HTML into mPreview, which is what onClick sends.
	 */
	private void initRichEditor() {
		mEditor.loadUrl("file:///android_asset/editor.html");
		mEditor.setEditorHeight(150);
		mEditor.setEditorFontSize(15);

		if (SharedPreUtils.getNightMode()) {
			mEditor.setEditorFontColor(UIUtils
					.getColor(R.color.app_title_desc_night));
			mEditor.setBackgroundColor(UIUtils
					.getColor(R.color.common_use_gray_night));
		} else {
			mEditor.setBackgroundColor(UIUtils
					.getColor(R.color.common_use_gray));
			mEditor.setEditorFontColor(UIUtils
					.getColor(R.color.text_black_color_75));
		}
		mEditor.setPadding(16, 10, 16, 10);
		mEditor.setPlaceholder(getString(R.string.str_1104));

		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				mPreview.setText(text);
			}
		});

		mEditor.setAfterEditorFinish(new AfterEditorFinishListener() {

			@Override
			public void doSomething() {
			}
		});

	}

	/**
	 * The id and name are escaped before being spliced into markup, so quotes and angle brackets
	 * in them become entities instead of markup.
	 */
	private void atSomebody(String id, String name) {
		// insertImage 会把参数拼进 <img src="..."> 中，这里先闭合 img 标签，
		// 再插入 @ 用户的 <a> 标签，最后重新打开一个 img 标签
		mEditor.insertImage("\" alt=\"\"><a class=\"show_user_info\" user_id=\""
				+ escapeForEditor(id) + "\" atuser=\"atuser\">@"
				+ escapeForEditor(name) + "</a><img src=\"", "");
	}

	private static String escapeForEditor(String value) {
		// escapeHtml leaves apostrophes and backslashes unchanged, so they are turned into numeric
		// entities here as well; O'Neil becomes O&#39;Neil.
		return StringEscapeUtils.escapeHtml(value).replace("'", "&#39;")
				.replace("\\", "&#92;");
	}

	@Override
	protected void onResume() {
		// Picks up a mention chosen in AtSomebodyActivty through GlobalVariable, and only if both
		// id and name are non-empty; clearing them afterwards keeps the mention from being
		// inserted again on the next resume.
		super.onResume();
		if (TextUtils.isEmpty(GlobalVariable.atSomeBodyId)
				|| TextUtils.isEmpty(GlobalVariable.atSomeBodyName))
			return;
		atSomebody(GlobalVariable.atSomeBodyId, GlobalVariable.atSomeBodyName);
		GlobalVariable.setAtSomeboyNull();
	}

	@Override
	protected void onDestroy() {
		// Releases the editor's web view and drops the pages before the superclass teardown.
		mEditor.destroy();
		if (emojiPageList != null) {
			emojiPageList.clear();
		}
		System.gc();
		super.onDestroy();
	}
}
