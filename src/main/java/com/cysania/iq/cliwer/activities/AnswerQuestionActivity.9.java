package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.ImageViewDialog;
import com.cysania.iq.cliwer.ui.QuesAnaImageViewDialog;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import zhy.com.highlight.HighLight;

/**
 * 题目答题activity
 * 
 */
public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

	private QuestionInfo mQuestionInfo;
	private String q_id;
	private LinearLayout llChooseContainer;
	private LinearLayout llSpaceAnswer0, llSpaceAnswer0Ex, llSpaceAnswer1, llSpaceAnswer2, llSpaceAnswer3, llSpaceAnswer4;
	private ImageView givQuestion;
	private QuesAnaImageViewDialog dialog;
	private int getTime;
	private String questionImgUrl;
	private TextView tvRankNum, tvQContent;
	private int displayWidth;
	private String gifLocalPath;
	private File gifFile;
	public ImageView ivAnalysisPraise;
	private TextView tvPraisevAnalysisNum;
	// 配置数据
	private boolean canLookAnalysis;
	private int showAdNum;
	private int hasAns;
	int i;
	// getQuestion 的参数
	private String tag, star, sortString;
	// 跟空格答案有关
	private int spaceRightAnswerNum;
	private CircularProgressView mCircularProgressView;

	// 答题类型
	private int QUESTION_TYPE;

	/**
	 * 页面未关闭时返回true
	 */
	private boolean isInLauncher() {
		return !isFinishing();
	}

	/**
	 * 显示正确答案
	 */
	private void showAnswerTrue(final JSONObject ans_object) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("q_id", mQuestionInfo.getQ_id());

		XUtilsHelper.post(AnswerQuestionActivity.this, GlobalConstants.GET_RIGHT_ANSWER_URL, params, new SuccessResult() {

			@Override
			public void result(String content) {

				L.v("result:" + content);

				JSONObject object = JSON.parseObject(content);

				String status = object.getString("status");

				if (status.equals("success")) {

					// The result is dropped once the screen is closing, so no dialog is shown on a
					// finishing activity.
					if (!isInLauncher()) return;

					if (!isFinishing()) {
						DialogManager.showQuesAnalysis(AnswerQuestionActivity.this, mQuestionInfo, object.getString("answer"), object.getString("explanation"));
					}
					// Once the answer has been seen, every choice is greyed out and made
					// unclickable.
					setChoicesClickableFalse();

				} else if (status.equals("notpaid")) {
					if (!isFinishing()) {
						// The buy dialog receives the earlier clue response (ans_object), not this
						// answer response.
						DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, ans_object, mQuestionInfo, false, true);
					}
				}
			}
		});
	}

	/**
	 * 答案也查看了，不让用户选择了
	 */
	protected void setChoicesClickableFalse() {

		int color_unclick;

		if (SharedPreUtils.getNightMode()) {
			color_unclick = R.color.unclickcolor;
		} else {
			color_unclick = R.color.text_black_color_26;
		}

		// Type 0 questions have choice buttons in llChooseContainer; every child there is cast to
		// Button. Type 1 questions use answer slots plus candidate rows.
		if (QUESTION_TYPE == 0) {

			int itemCount = llChooseContainer.getChildCount();
			for (int i = 0; i < itemCount; i++) {
				Button choice = (Button) llChooseContainer.getChildAt(i);
				choice.setTextColor(UIUtils.getColor(color_unclick));
				choice.setClickable(false);
			}

		}

		if (QUESTION_TYPE == 1) {
			for (int i = 0; i < spaceRightAnswerNum; i++) {
				Button rightAnswerBtn;
				// Right-answer slots fill two rows of six. Slots 0–5 are children of
				// llSpaceAnswer0 and slots 6–11 are children of llSpaceAnswer0Ex, so slot 8 is
				// child 2 of the second row. Every child is cast to Button.
				if (i < 6) {
					rightAnswerBtn = (Button) llSpaceAnswer0.getChildAt(i);// 0-5号位
				} else {
					rightAnswerBtn = (Button) llSpaceAnswer0Ex.getChildAt(i - 6);// 6-11号位
				}

				rightAnswerBtn.setClickable(false);
				rightAnswerBtn.setTextColor(UIUtils.getResource().getColor(color_unclick));
			}
			// A fill-in question may have no candidate list; in that case only the answer slots
			// are locked.
			if (mQuestionInfo.getSelect_answer() != null) {
				for (int i = 0; i < mQuestionInfo.getSelect_answer().size(); i++) {

					Button selectBtn;

					// Candidate buttons are laid out six per row across four rows, so index 13
					// maps to llSpaceAnswer3 child 1. This must match the layout used when the
					// buttons were created.
					if (i < 6) {
						selectBtn = (Button) llSpaceAnswer1.getChildAt(i);
					} else if (i < 12) {
						selectBtn = (Button) llSpaceAnswer2.getChildAt(i - 6);
					} else if (i < 18) {
						selectBtn = (Button) llSpaceAnswer3.getChildAt(i - 12);
					} else {
						selectBtn = (Button) llSpaceAnswer4.getChildAt(i - 18);
					}

					selectBtn.setClickable(false);
					selectBtn.setTextColor(UIUtils.getResource().getColor(color_unclick));
				}
			}

		}
	}

	public void getQuestion() {
		// Reloads with the filters saved from the last load, together with the current question's
		// id.
		getQuestion(this.tag, this.mQuestionInfo.getQ_id(), this.star, this.sortString);
	}

	/**
	 * 给题目打分
	 * 
	 * @param rank
	 */
	public void rankQuestion(final float rank) {

		L.v("" + rank);

		// The cast truncates toward zero, so a rating of 3.5 is sent as 3.
		int rank_int = (int) rank;
		L.v("" + rank_int);

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mQuestionInfo.getQ_id());
		params.addBodyParameter("value", rank_int + "");
		XUtilsHelper.post(AnswerQuestionActivity.this, GlobalConstants.RANK_QUESTION_URL, params, new SuccessResult() {

			@Override
			public void result(String content) {

				JSONObject object = null;

				// 容错处理
				try {
					object = JSON.parseObject(content);
				} catch (Exception e) {
					// getTime is a retry budget for unparseable responses. A successful parse
					// resets it to 2, so after a success a failed parse retries once (2 → 1), and
					// a second failure (1 → 0) stops.
					getTime--;
					if (getTime > 0) {
						rankQuestion(rank);
					}
					return;
				}

				getTime = 2;

				L.v(content);

				String status = object.getString("status");

				if (status.equals("error")) {
					UIUtils.showToast(getString(R.string.str_619));
				} else if (status.equals("success")) {
					String isScoreChange = object.getString("isScorechange");

					String rankNum = object.getString("ranknum");
					tvRankNum.setText("(" + rankNum + ")");

					// A value of "0" means rating gave no score; any other value means
					// scoreChangevalue is present and must parse as an integer.
					if (isScoreChange.equals("0") || isScoreChange == "0") {
						UIUtils.showToast(getString(R.string.str_620));
					} else {

						String scoreChangevalue = object.getString("scoreChangevalue");
						ScoreManager.addScore(Integer.valueOf(scoreChangevalue));
						UIUtils.showToast(getString(R.string.str_622) + scoreChangevalue);
					}

				} else if (status.equals("ranked")) {
					UIUtils.showToast(getString(R.string.str_623));
				}
			}
		});
	}

	/**
	 * 放大题目图片
	 */
	private void zoomOutQuesImg() {

		// 判断tag中存的值是gif还是普通图片,普通图片放大显示
		if (givQuestion.getTag().toString().equalsIgnoreCase("isNotGif")) {
			// The tag "isNotGif" marks a static image, which is shown from its URL. Any other tag
			// means a GIF, shown from the downloaded file.
			QuesAnaImageViewDialog dialog = new QuesAnaImageViewDialog(this, questionImgUrl, mQuestionInfo, ivAnalysisPraise);
			// FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist only from API 19, so
			// older versions fall back to full screen.
			if (Build.VERSION.SDK_INT < 19) {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// The size is set after show() so that MATCH_PARENT overrides the dialog's default
			// wrap size. Clearing the decor padding removes the theme's inset.
			try {
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// If the GIF has not been downloaded yet, there is nothing to enlarge.
			if (gifFile == null) {
				return;
			}
			ImageViewDialog dialog = new ImageViewDialog(this, gifFile, mQuestionInfo, givQuestion.getTag().toString());
			if (Build.VERSION.SDK_INT < 19) {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			try {
				Window dialogWindow = dialog.getWindow();
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 放大建议图片
	 */
	private void zoomOutAnalysisImg(GifImageView gifImageView, ImageView ivAnalysisPraise, TextView tvPraisevAnalysisNum) {
		this.ivAnalysisPraise = ivAnalysisPraise;
		this.tvPraisevAnalysisNum = tvPraisevAnalysisNum;
		ImageViewDialog dialog = new ImageViewDialog(this, gifImageView.getDrawable(), mQuestionInfo, ivAnalysisPraise);
		if (Build.VERSION.SDK_INT < 19) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	public void setAnaDialogLogo(ImageView ivAnalysisPraise, TextView tvPraisevAnalysisNum) {
		this.ivAnalysisPraise = ivAnalysisPraise;
		this.tvPraisevAnalysisNum = tvPraisevAnalysisNum;

	}

	//动态布局gifImageView
	public void setGifImageView() {

		// The file name is the MD5 of gifLocalPath plus ".gif", so it must be built the same way
		// as where the GIF was saved.
		File file = new File(FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(gifLocalPath) + ".gif");
		
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(file.getAbsolutePath(), options); // 只读取尺寸，不解码图片
		// 原图宽高
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 按屏幕宽度等比缩放高度
		double imageHeightDou = imageHeight * displayWidth;
		double imageWidthDou = imageWidth;
		layoutParams.width = displayWidth;
		// The height keeps the image's aspect ratio at full display width, and the +0.5 rounds it.
		// For example, a 300x200 GIF on a 1080 px display gives 200*1080/300 = 720 px.
		layoutParams.height = (int) (imageHeightDou * 1.0 / imageWidthDou + 0.5);
		layoutParams.addRule(RelativeLayout.BELOW, tvQContent.getId());
		givQuestion.setLayoutParams(layoutParams);
		int py = UIUtils.dip2px(16.0F);
		givQuestion.setPadding(py, py, py, 0);
		try {
			final GifDrawable drawable = new GifDrawable(file);
			// Setting the drawable is queued on the view's UI-thread queue, so it runs after the
			// new layout params are applied.
			givQuestion.post(new Runnable() {
				@Override
				public void run() {
					givQuestion.setImageDrawable(drawable);
					L.v("GIF加载成功2");
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	void setProgressViewVisibility(boolean visible) {
		if (visible) {

			mCircularProgressView.setVisibility(View.VISIBLE);

		} else {

			mCircularProgressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 输入流转字符串
	 * 
	 * @param inputStream
	 * @return 字节输出流转字符串
	 */
	public String readStream(InputStream inputStream, String charsetName) {
		// Reads the whole stream into memory, then decodes it with charsetName. It closes the
		// stream after a full read and returns null if reading fails.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			inputStream.close();
			String state = new String(baos.toByteArray(), charsetName);// 设置编码
			return state;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void fLeft() {
		super.fLeft();
	}

	private void presentShowcaseSequence() {
		// 创建一个绘图部分
		final HighLight highLight = new HighLight(this);
		highLight.anchor(findViewById(R.id.id_container));

		highLight.addHighLight(R.id.rb_q_rank, R.layout.pingfen_info_up,
				new HighLight.OnPosCallback() {
					@Override
					public void getPos(float rightMargin, float bottomMargin,
									   RectF rectF, HighLight.MarginInfo marginInfo) {
						// The tip's left edge sits at the horizontal centre of the rating bar, and
						// its top sits just below the bar.
						marginInfo.leftMargin = rectF.right - rectF.width() / 2;
						marginInfo.topMargin = rectF.bottom;
					}
				});

		highLight.show();

		View hight1 = highLight.getHightLightView();
		// Tapping each tip removes it and builds the next one, so the three tips always appear in
		// this order, one at a time.
		hight1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highLight.remove();
				final HighLight highLight2 = new HighLight(
						AnswerQuestionActivity.this);

				highLight2.anchor(findViewById(R.id.id_container));

				highLight2.addHighLight(R.id.tv_q_provider, R.layout.zuozhe_info_up,
						new HighLight.OnPosCallback() {
							@Override
							public void getPos(float rightMargin, float bottomMargin,
											   RectF rectF, HighLight.MarginInfo marginInfo) {
								// right - width*5/4 equals left - width/4, so the tip starts a
								// quarter of the view's width to the left of the author label.
								marginInfo.leftMargin = rectF.right
										- rectF.width() * 5 / 4;
								marginInfo.topMargin = rectF.bottom;
							}
						});
				highLight2.show();
				highLight2.getHightLightView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								highLight2.remove();

								final HighLight highLight3 = new HighLight(
										AnswerQuestionActivity.this);

								highLight3.anchor(findViewById(R.id.id_container));

								highLight3.addHighLight(R.id.tv_title_desc,
										R.layout.classify_info_up,
										new HighLight.OnPosCallback() {
											@Override
											public void getPos(float rightMargin,
															   float bottomMargin, RectF rectF,
															   HighLight.MarginInfo marginInfo) {
												marginInfo.leftMargin = rectF.right
														- rectF.width() / 2;
												marginInfo.topMargin = rectF.bottom;
											}
										});

								// The flag is written only when the third tip opens. Leaving after
								// the first or second tip leaves it unset.
								SharedPreUtils.putBoolean("answerQHight", true);// 记录引导已显示
								highLight3.show();
							}
						});

			}
		});
	}

	/**
	 * 如果是游客，返回true，如果不是返回false
	 *
	 */
	private boolean isVisitor() {
		// For a visitor, the screen type and question id are stored in GlobalConstants before the
		// phone registration screen opens. The caller gets true and should stop the action.
		if (GlobalConstants.ISVISITOR) {
			Intent intent = new Intent(this, RegisterPhoneActivity.class);
			intent.putExtra("addAccount", true);
			GlobalConstants.type = "AnswerQuestionActivity";
			GlobalConstants.id = this.q_id;
			startActivity(intent);
			return true;
		}
		return false;
	}



	/**
	 * 查看讨论
	 */
	protected void lookDiscuss() {

		if (mQuestionInfo == null) {
			return;
		}

		String url = GlobalConstants.SERVER_URL + "/index/comment?p=1";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("action", "show");
		params.addBodyParameter("id", mQuestionInfo.getQ_id());
		params.addBodyParameter("order", "ctime");
		params.addBodyParameter("by", "desc");
		params.addBodyParameter("page", "1");
		// Only the status of this response is used, to decide whether discussion can open. Asking
		// for a single comment keeps the response small.
		params.addBodyParameter("pagesize", "1");
		HttpServletUtils.sendPost(url, params, new OnSuccess() {
			@Override
			public void result(JSONObject object, String resultContent) {

				String status = object.getString("status");

				switch (status) {
					case "error":
						UIUtils.showToast(getString(R.string.str_906));
						break;
					case "forbid":
						UIUtils.showToast(getString(R.string.str_907));
						break;
					case "openforbid":
						UIUtils.showToast(getString(R.string.str_908));
						break;
					case "success":

						// Type 3 questions open the discussion with the extra "写答案" argument.
						if (QUESTION_TYPE == 3) {
							QuestionDiscussActivity.startQuestionDiscussActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(),
									"-1", "写答案");
						} else {
							QuestionDiscussActivity.startQuestionDiscussActivity(AnswerQuestionActivity.this, mQuestionInfo.getQ_id(),
									"-1");
						}
						break;
				}
			}
		}, new OnFailure() {
			@Override
			public void error(int errorType, String message) {
				UIUtils.showToast("errorType:" + errorType);
			}
		});
	}


	public QuestionInfo getmQuestionInfo() {
		return mQuestionInfo;
	}

	public void setmQuestionInfo(QuestionInfo mQuestionInfo) {
		this.mQuestionInfo = mQuestionInfo;
	}

	/**
	 * 判断刷新随机广告的次数
	 */
	private void refushShowAdNum() {
		// GlobalConstants.showAdNum must be positive, or the modulo throws. Each time hasAns
		// reaches a multiple of it, the next ad point is picked 1 to N answers ahead. With N = 5
		// and hasAns = 10, showAdNum becomes 11 to 15.
		if (hasAns % GlobalConstants.showAdNum == 0) {
			Random ran = new Random();
			showAdNum = hasAns + ran.nextInt(GlobalConstants.showAdNum) + 1;
		}
	}

	/**
	 * 处理信息
	 * 
	 * @param content
	 */
	private void praseLookAnalysisData(String content) {

		L.v(content);

		setProgressViewVisibility(false);

		// This is set back to true on every response, including one that fails to parse, so a
		// retry from the dialog is not blocked.
		canLookAnalysis = true;

		JSONObject object = null;

		try {
			object = JSON.parseObject(content);

			// Empty content parses to null instead of throwing, so both paths show the same reload
			// dialog.
			if (object == null) {
				setProgressViewVisibility(false);

				DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
					@Override
					public void doSomething() {
						lookAnalysis();
					}

				}, new CancelOperation() {

					@Override
					public void doSomething() {

					}
				});

				return;
			}
		} catch (Exception e) {
			setProgressViewVisibility(false);

			DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
				@Override
				public void doSomething() {
					lookAnalysis();
				}

			}, new CancelOperation() {

				@Override
				public void doSomething() {

				}
			});

			return;
		}

		String status = object.getString("status");

		switch (status) {

			// "show" means the clue is already available, so the answer is fetched directly. This
			// response is passed along for the buy dialog in case that request reports "notpaid".
			case "show":
				showAnswerTrue(object);

				break;
			case "success":
				String type = object.getString("type");

				L.v("type:" + type);

				if (!isFinishing()) {
					switch (type) {
						case "answered":
							DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, object, mQuestionInfo, true, false);
							break;

						case "jingpin":
						case "jingyuan":
						case "open":
						case "yuanchuang":
						case "putong":
							DialogManager.showBuyAnalysisDialog(AnswerQuestionActivity.this, object, mQuestionInfo, false, false);
							break;

						default:
							break;
					}
				}
				break;
			case "forbidtop":
				String str = getString(R.string.viptop_seeanswer);
				UIUtils.showToast(str);
				break;
			default:
				break;
		}
	}

	/**
	 * 查看建议的数据请求错误后的提示对话框
	 */
	private void doLookAnalysisError() {
		DialogManager.commonDialog(AnswerQuestionActivity.this, "查看线索", "重新加载", "数据加载失败", new ComfirmOperation() {
			@Override
			public void doSomething() {
				lookAnalysis();
			}

		}, new CancelOperation() {

			@Override
			public void doSomething() {

			}
		});
	}

}
