package com.cysania.iq.cliwer.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerQuestionActivity extends BaseActivity implements
		View.OnClickListener {

	private String q_id;
	private View title;
	// 分类
	private PopupWindow categoryPopupWindow;
	private ImageView ivCategory;
	private boolean isNormal;
	private boolean isComeSearch;// 是否是来搜索的
	private QuestionInfo mQuestionInfo;

	/**
	 * A silenced logged-in user is refused locally, and no request is sent. When no user is logged
	 * in, the answer is submitted.
	 */
	public void submitAnswer(String batchType) {
	boolean isSilent = false;
		if (GlobalConstants.mLoginUserInfo != null) {
			isSilent = UserInfoUtils.isSilent(GlobalConstants.mLoginUserInfo
					.getSilent());
		}
		if (isSilent) {
			UIUtils.showToast(getString(R.string.str_609));
			return;
		}
		// Choices are disabled and progress is shown before the request. Both callbacks hide
		// progress, but neither re-enables the choices.
		setChoicesClickableFalse();
		setProgressViewVisibility(true);
		AllRequestUtils.submitAns("comment", "0", "0", batchType, mQuestionInfo.getQ_id(), "1", "comment", new OnSuccess() {
			
			@Override
			public void result(JSONObject jsonRootObj, String result) {
				L.v("AnswerResult:2 "+ result);
				setProgressViewVisibility(false);
				parserAnswerResult(result);
			}
		}, new OnFailure() {
			
			@Override
			public void error(int code, String msg) {
				setProgressViewVisibility(false);
				UIUtils.showToast(msg);
			}
		});

	}

	protected void parserAnswerResult(String result1) {

		L.v("answer  result--" + result1);
		JSONObject result;
		try {
			// An unparseable response shows a toast and returns without counting an answer.
			result = (JSONObject) JSONObject.parse(result1);
		} catch (Exception e) {
			UIUtils.showToast(this.getString(R.string.str_905));
			return;
		}
		if (result == null) {
			return;
		}
		// The status value must be a JSON string. Any other type makes this cast throw.
		String status = (String) result.get("status");
		if (TextUtils.isEmpty(status)) {
			return;
		}
		// Every parsed response with a non-empty status counts as an answer, including rejections
		// such as repeat or scoreover. Failed parses, null results and missing status do not
		// count.
		hasAns++;	
		refushShowAdNum();
		L.v("-----hasAns-----"+hasAns);
		// Outcome dialogs, toasts and sounds appear only when isInLauncher() returns true. The
		// answer counter above has already been updated either way.
		if (isInLauncher()) {

			switch (status) {
			case "success":
				String exp = result.getString("exp");
				String score = result.getString("score");
				// When exp and score are both "0", the success dialog gets true. In that case no
				// success sound plays and the user's score is left unchanged.
				if (TextUtils.equals("0", exp) && TextUtils.equals("0", score)) {
					DialogManager.showAnswerSuccessDialog(
							AnswerQuestionActivity.this, result,
							mQuestionInfo, star, isNormal, true);
				} else {
					DialogManager.showAnswerSuccessDialog(
							AnswerQuestionActivity.this, result,
							mQuestionInfo, star, isNormal, false);
					// Sounds are on unless toggleViewVoice was stored as false. Sound 1 marks a
					// scored success, and sound 2 is used for every rejection or wrong answer.
					boolean toggleVoice = SharedPreUtils.getBoolean(
							"toggleViewVoice", true);
					if (toggleVoice) {
						playSounds(1, 1);
					}
					if (GlobalConstants.mLoginUserInfo != null) {
						String myScore = result.getString("myScore");
						GlobalConstants.mLoginUserInfo.setScore(myScore);
					}

				}
				break;
			case "scoreover":
				Map<String, String> mapBuilder=new HashMap<String, String>();
				mapBuilder.put("socreover", "dati");
				MobclickAgent.onEventValue(AnswerQuestionActivity.this, "33iq_score_over", 
					     mapBuilder,3221);
				UIUtils.showToast(this.getString(R.string.str_614));
				boolean toggleVoice = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (toggleVoice) {
					playSounds(2, 1);
				}
			
				break;
			case "repeat":
				UIUtils.showToast(this.getString(R.string.str_612));
				boolean repeatToggleVoice = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (repeatToggleVoice) {
					playSounds(2, 1);
				}

				break;
				
				case "black":
				UIUtils.showToast("你已被该用户拉黑,不能答题");
				break;

				case "forbidtop":
				UIUtils.showToast(this.getString(R.string.viptop_forbid));
				break;
				case "topanswered":
				UIUtils.showToast(this.getString(R.string.viptop_answered));
				break;
			case "seeanswer":
				UIUtils.showToast(this.getString(R.string.str_613));
				boolean isveoiceStr = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (isveoiceStr) {
					playSounds(2, 1);
				}
				break;
			case "wrong":
				DialogManager.showAnswerWrongDialog(
						AnswerQuestionActivity.this, result, mQuestionInfo);
				boolean toggleVoice1 = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (toggleVoice1) {
					playSounds(2, 1);
				}
				// A wrong answer also replaces the logged-in user's score with myScore from the
				// response.
				if (GlobalConstants.mLoginUserInfo != null) {
					String myScore = result.getString("myScore");
					GlobalConstants.mLoginUserInfo.setScore(myScore);
				}
				break;
			case "maxAnswer":
				UIUtils.showToast(this.getString(R.string.str_610));

				boolean maxAnsVoic = SharedPreUtils.getBoolean(
						"toggleViewVoice", true);
				if (maxAnsVoic) {
					playSounds(2, 1);
				}

				break;
			case "silent":
				UIUtils.showToast(this.getString(R.string.str_609));
				break;
			default:
				break;
			}

		}
	}

	private String[] questionTwoCateroyNames;

	/**
	 * Each response is parsed, then the next request is chained using the first returned
	 * question's id and star "0". The counter i is never reset here, so the 500 limit spans all
	 * calls.
	 */
	private void getQuestions(final String tag, final String q_iq, String star) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tag", tag);
		params.addBodyParameter("q_iq", q_iq);
		params.addBodyParameter("star", star);
		i++;
		XUtilsHelper.post(this, GlobalConstants.GET_QUESTION_URL, params,
				new SuccessResult() {

					@Override
					public void result(String result) {
						L.v("----" + result);
						Gson gson = new Gson();
						Type type = new TypeToken<List<QuestionInfo>>() {
						}.getType();
						List<QuestionInfo> questions = gson.fromJson(result,
								type);
						QuestionInfo info = questions.get(0);
						// keeps requesting the next question until 500 requests were made
						if (AnswerQuestionActivity.this.i < 500) {
							L.v("aaaa--" + AnswerQuestionActivity.this.i + "--"
									+ info.getQ_id() + "--" + tag);
							parserQuestionInfo(result);
							getQuestions(tag, info.getQ_id(), "0");
						} else {
							L.v("end...");
						}
					}
				});
	}

	int i;

	private RadioButton rb0, rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8;

	private RadioButton rb_good, rb_new;
	private String sortString;
	private String tag;
	private String star;
	private RadioButton rbRandom, rbDiff1, rbDiff2, rbDiff3, rbDiff4, rbDiff5;

	protected int oldTypeRadioButton;
	private int quesTypeRadioButton;
	private int oldSortRadioButton;
	private int sortRadioButton;
	private int oldCategoryRadioButton;
	private int categoryRadioButton;
	private int oldDiffRadioButton;
	private int diffRadioButton;
	private Button btnConfirm;
	private RadioButton rb_ques_normal;
	private RadioButton rb_ques_open;
	private RadioButton rb_ques_help;
	private int index;
	private int hasAns;

	/**
	 * Unchecks both sort buttons and then checks the clicked one, so exactly one stays checked.
	 * The indexes 0 = good and 1 = new must match the restore switch in popupCategoryMethod.
	 */
	class SortClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			rb_new.setChecked(false);
			rb_good.setChecked(false);
			((RadioButton) v).setChecked(true);

			if (v.getId() == rb_good.getId()) {
				sortRadioButton = 0;
				sortString = "good";
			} else if (v.getId() == rb_new.getId()) {
				sortRadioButton = 1;
				sortString = "new";
			}
			L.v("++++sortString+++" + sortString);
		}

	}

	/**
	 * Toggles the popup, and does nothing when opened from search. Each opening inflates fresh
	 * content and rebinds all button fields. The saved selections are then re-checked after the
	 * window is shown.
	 */
	protected void popupCategoryMethod() {
		if (isComeSearch) {
			return;
		}
		if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
			categoryPopupWindow.dismiss();
		} else {
			View contentView = View.inflate(this,
					R.layout.popup_question_two_category, null);

			int navBarDrawable = SharedPreUtils.getNightMode() ? R.drawable.bg_navbar_shadow_dark
					: R.drawable.bg_bottom_shadow;
			contentView.setBackgroundResource(navBarDrawable);
			rb_ques_normal = (RadioButton) contentView
					.findViewById(R.id.rb_ques_normal);
			rb_ques_open = (RadioButton) contentView
					.findViewById(R.id.rb_ques_open);
			rb_ques_help = (RadioButton) contentView
					.findViewById(R.id.rb_ques_help);
			final View diffLayout = contentView.findViewById(R.id.ll_diffcult);

			// Type 1 (normal) shows the difficulty row, while types 2 and 3 hide it. Any other
			// value checks no type button.
			switch (quesTypeRadioButton) {
			case 1:
				rb_ques_normal.setChecked(true);
				diffLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				rb_ques_open.setChecked(true);
				diffLayout.setVisibility(View.GONE);
				break;
			case 3:
				rb_ques_help.setChecked(true);
				diffLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			QuesTypeClickListener tl = new QuesTypeClickListener(diffLayout);
			rb_ques_normal.setOnClickListener(tl);
			rb_ques_open.setOnClickListener(tl);
			rb_ques_help.setOnClickListener(tl);

			rb0 = (RadioButton) contentView.findViewById(R.id.textView0);
			rb1 = (RadioButton) contentView.findViewById(R.id.textView1);
			rb2 = (RadioButton) contentView.findViewById(R.id.textView2);
			rb3 = (RadioButton) contentView.findViewById(R.id.textView3);
			rb4 = (RadioButton) contentView.findViewById(R.id.textView4);
			rb5 = (RadioButton) contentView.findViewById(R.id.textView5);
			rb6 = (RadioButton) contentView.findViewById(R.id.textView6);
			rb7 = (RadioButton) contentView.findViewById(R.id.textView7);
			rb8 = (RadioButton) contentView.findViewById(R.id.textView8);
			rbRandom = (RadioButton) contentView.findViewById(R.id.rb_random);
			rbDiff1 = (RadioButton) contentView.findViewById(R.id.rb_diffcult1);
			rbDiff2 = (RadioButton) contentView.findViewById(R.id.rb_diffcult2);
			rbDiff3 = (RadioButton) contentView.findViewById(R.id.rb_diffcult3);
			rbDiff4 = (RadioButton) contentView.findViewById(R.id.rb_diffcult4);
			rbDiff5 = (RadioButton) contentView.findViewById(R.id.rb_diffcult5);
			rb_good = (RadioButton) contentView.findViewById(R.id.rb_good);

			// When showTuijian is false, the good button is relabelled "默认", but it still sends
			// "good".
			if (!SharedPreUtils.getBoolean("showTuijian", true)) {
				rb_good.setText("默认");
			}
			rb_new = (RadioButton) contentView.findViewById(R.id.rb_new);
			btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
			LinearLayout llCategory1 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_1);
			LinearLayout llCategory2 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_2);
			LinearLayout llCategory3 = (LinearLayout) contentView
					.findViewById(R.id.ll_category_3);
			// questionTwoCateroyNames must be non-null here. When index is 0 or there are no
			// names, the whole category section and its title are hidden.
			if (index == 0 || questionTwoCateroyNames.length == 0) {
				llCategory1.setVisibility(View.GONE);
				llCategory2.setVisibility(View.GONE);
				llCategory3.setVisibility(View.GONE);
				contentView.findViewById(R.id.tv_category).setVisibility(
						View.GONE);
			}
			// rows of three buttons, including the "random" one
			double ceil = Math
					.ceil(1.0 * (questionTwoCateroyNames.length + 1) / 3);
			int ret = (int) ceil;
			rb0.setText("随机");
			rb0.setVisibility(View.VISIBLE);
			switch (ret) {
			case 1:
				llCategory2.setVisibility(View.GONE);
				llCategory3.setVisibility(View.GONE);
				break;
			case 2:
				llCategory3.setVisibility(View.GONE);
				break;
			case 3:
				llCategory1.setVisibility(View.VISIBLE);
				llCategory2.setVisibility(View.VISIBLE);
				llCategory3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			int arrLength = questionTwoCateroyNames.length;
			L.v("---arrLength---" + arrLength);
			// Cases fall through on purpose: a length of n fills rb_n down to rb1. With 3 names,
			// rb3, rb2 and rb1 get texts and become visible. A length of 0, or more than 8, fills
			// no button.
			switch (arrLength) {
			case 8:
				rb8.setText(questionTwoCateroyNames[7]);
				rb8.setVisibility(View.VISIBLE);
			case 7:
				rb7.setText(questionTwoCateroyNames[6]);
				rb7.setVisibility(View.VISIBLE);
			case 6:
				rb6.setText(questionTwoCateroyNames[5]);
				rb6.setVisibility(View.VISIBLE);
			case 5:
				rb5.setText(questionTwoCateroyNames[4]);
				rb5.setVisibility(View.VISIBLE);
			case 4:
				rb4.setText(questionTwoCateroyNames[3]);
				rb4.setVisibility(View.VISIBLE);
			case 3:
				rb3.setText(questionTwoCateroyNames[2]);
				rb3.setVisibility(View.VISIBLE);
			case 2:
				rb2.setText(questionTwoCateroyNames[1]);
				rb2.setVisibility(View.VISIBLE);
			case 1:
				rb1.setText(questionTwoCateroyNames[0]);
				rb1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			SortClickListener sl = new SortClickListener();
			rb_new.setOnClickListener(sl);
			rb_good.setOnClickListener(sl);

			CategoryClickListener cl = new CategoryClickListener();
			rb0.setOnClickListener(cl);
			rb1.setOnClickListener(cl);
			rb2.setOnClickListener(cl);
			rb3.setOnClickListener(cl);
			rb4.setOnClickListener(cl);
			rb5.setOnClickListener(cl);
			rb6.setOnClickListener(cl);
			rb7.setOnClickListener(cl);
			rb8.setOnClickListener(cl);

			DiffClickListener dl = new DiffClickListener();
			rbRandom.setOnClickListener(dl);
			rbDiff1.setOnClickListener(dl);
			rbDiff2.setOnClickListener(dl);
			rbDiff3.setOnClickListener(dl);
			rbDiff4.setOnClickListener(dl);
			rbDiff5.setOnClickListener(dl);

			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirm reloads only when at least one of the four selections differs from
					// the last confirmed one. Otherwise it just closes the popup.
					if (oldCategoryRadioButton == categoryRadioButton
							&& oldDiffRadioButton == diffRadioButton
							&& oldSortRadioButton == sortRadioButton
							&& oldTypeRadioButton == quesTypeRadioButton) {
						categoryPopupWindow.dismiss();
						return;
					}
					// The confirmed selections are saved before the request, so pressing confirm
					// again without changes does not reload.
					oldCategoryRadioButton = categoryRadioButton;
					oldDiffRadioButton = diffRadioButton;
					oldSortRadioButton = sortRadioButton;
					oldTypeRadioButton = quesTypeRadioButton;

					// The reload uses the current tag, q_id, star and sortString fields.
					getQuestion(tag, q_id, star, sortString);
					categoryPopupWindow.dismiss();

				}
			});

			categoryPopupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Focusable, together with the background drawable set below, lets outside touches and
			// back presses dismiss the popup.
			categoryPopupWindow.setFocusable(true);
			// The category arrow rotates back on every dismiss, including dismisses triggered by
			// confirm.
			categoryPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							AnimaUtils.rotateAnim(ivCategory, true);
						}
					});
			AnimaUtils.rotateAnim(ivCategory, false);
			categoryPopupWindow.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(android.R.color.transparent)));
			categoryPopupWindow.showAsDropDown(title);

			// Difficulty 0 means random, and 1 to 5 map to rbDiff1 to rbDiff5.
			switch (diffRadioButton) {
			case 0:
				rbRandom.setChecked(true);
				break;

			case 1:
				rbDiff1.setChecked(true);
				break;
			case 2:
				rbDiff2.setChecked(true);
				break;
			case 3:
				rbDiff3.setChecked(true);
				break;
			case 4:
				rbDiff4.setChecked(true);
				break;
			case 5:
				rbDiff5.setChecked(true);
				break;

			default:
				break;
			}

			// Category 0 is the random button rb0. Values 1 to 8 map to rb1 to rb8.
			switch (categoryRadioButton) {
			case 0:
				rb0.setChecked(true);
				break;
			case 1:
				rb1.setChecked(true);
				break;
			case 2:
				rb2.setChecked(true);
				break;
			case 3:
				rb3.setChecked(true);
				break;
			case 4:
				rb4.setChecked(true);
				break;
			case 5:
				rb5.setChecked(true);
				break;
			case 6:
				rb6.setChecked(true);
				break;
			case 7:
				rb7.setChecked(true);
				break;
			case 8:
				rb8.setChecked(true);
				break;
			default:
				break;
			}

			switch (sortRadioButton) {
			case 0:
				rb_good.setChecked(true);
				break;
			case 1:
				rb_new.setChecked(true);
				break;
			default:
				break;
			}
		}
	}
}
