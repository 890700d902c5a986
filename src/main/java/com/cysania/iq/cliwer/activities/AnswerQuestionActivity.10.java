package com.cysania.iq.cliwer.activities;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.constant.GlobalVariable;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.DownloadPercentView;
import com.cysania.iq.cliwer.utils.FileUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView givQuestion;

    private TextView tvPraisevAnalysisNum;

    private File gifFile;
    private PopupWindow categoryPopupWindow;
    private String firstCategory;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RadioButton rb7;
    private RadioButton rb8;
    private int categoryRadioButton;
    private RadioButton rb_good;
    private RadioButton rb_new;
    private RadioButton rbRandom;
    private RadioButton rbDiff1;
    private RadioButton rbDiff2;
    private RadioButton rbDiff3;
    private RadioButton rbDiff4;
    private RadioButton rbDiff5;
    private DownloadPercentView mDownloadPercentView;

    private boolean downloadImgFailure;

    private int sortRadioButton;
    private int diffRadioButton;
    private String star;
    private String sortString;
    private String tag;
    private TextView tvPraiseMainNum;
    private boolean praiseClick;
    private int displayWidth;

    private LinearLayout llSpaceAnswer0;
    private LinearLayout llSpaceAnswer0Ex;
    private LinearLayout llSpaceAnswer1;
    private LinearLayout llSpaceAnswer2;
    private LinearLayout llSpaceAnswer3;
    private LinearLayout llSpaceAnswer4;
    private QuestionInfo mQuestionInfo;
    private int spaceRightAnswerNum;
    private TextView tvQContent;
    int i;

    private void parsePraiseData(final TextView tvPraiseNum, final int type, String jsondata) {
        L.v(jsondata);
        JSONObject data;
        try {
            data = JSON.parseObject(jsondata);
        } catch (Exception e) {
            return;
        }
        final String num = data.getString("num");
        mQuestionInfo.setPraise(num);
        tvPraiseNum.post(new Runnable() {
            @Override
            public void run() {
                L.v("---num--" + num);
                tvPraiseNum.setText(num);
                if (type != 0) {
                    tvPraiseMainNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraiseMainNum.setText(num);
                        }
                    });
                }
                if (type == 3) {
                    tvPraisevAnalysisNum.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPraisevAnalysisNum.setText(num);
                        }
                    });
                }
                praiseClick = false;
            }
        });
    }

    private Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = null;
        String[] arr = obj.toString().replace("{", "").replace("}", "").replace(" ", "")
                .split("[,]");
        String[] s1 = arr[0].split("[=]");
        String[] s2 = arr[1].split("[=]");
        map = new HashMap<String, String>();
        map.put(s1[0], s1[1]);
        map.put(s2[0], s2[1]);
        return map;
    }

    private HttpHandler<File> downloadHandler;

    private void downloadGif(String giftUrl) {
        downloadHandler =
                XUtilsHelper.getHttpUtils().download(URLUtils.replaceThumbs(giftUrl),
                        FileUtils.getIconDir().getAbsolutePath() + "/" + Md5Utils.encode(giftUrl) + ".gif", new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                mDownloadPercentView.setVisibility(View.GONE);
                                downloadImgFailure = false;
                                final File result = responseInfo.result;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(result.getAbsolutePath(), options);
                                final int width = options.outWidth;
                                final int height = options.outHeight;

                                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                                // scale the image to the display width, keeping its aspect ratio
                                layoutParams.width = displayWidth;
                                layoutParams.height = (int) ((double) (displayWidth * height) * 1.0d / (double) width + 0.5d);
                                layoutParams.addRule(RelativeLayout.BELOW, tvQContent.getId());
                                givQuestion.setLayoutParams(layoutParams);
                                int imagePadding = UIUtils.dip2px(16.0f);
                                givQuestion.setPadding(imagePadding, imagePadding, imagePadding, 0);
                                try {
                                    final GifDrawable drawable = new GifDrawable(result);
                                    givQuestion.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            givQuestion.setImageDrawable(drawable);
                                            L.v("GIF加载成功3");
                                        }
                                    });
                                    gifFile = result;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                int p = (int) ((current * 100) / (total == 0 ? 10000 : total));
                                L.v("--gi-p----" + p);
                                mDownloadPercentView.setStatus(3);
                                mDownloadPercentView.setProgress(p);
                                mDownloadPercentView.setVisibility(p == 100 ? View.GONE : View.VISIBLE);
                                if (p == 100) {
                                    mDownloadPercentView.setProgress(0);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                downloadHandler.resume();
                                UIUtils.showToast(getString(R.string.str_608));
                                downloadImgFailure = true;
                                mDownloadPercentView.setStatus(1);
                            }
                        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == GlobalVariable.Gif_REQUEST_CODE) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意，执行操作
                L.v("回掉成功重新加载" + permissions.length);
                if (permissions.length > 1) {
                    downloadGif(permissions[1]);
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initWrongAd() {}

    private void initRightAd() {}

    private void initSocialSDK() {}

    static class QuestionShareListener implements UMShareListener {
        private String type;
        private String qId;

        public QuestionShareListener(String type, String qId) {
            this.type = type;
            this.qId = qId;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            switch (platform) {
                case QZONE:
                case WEIXIN_CIRCLE:
                case SINA:
                    String token = "SHARE_TOKEN_SALT" + GlobalConstants.mLoginUserInfo.getUser_id();
                    String verify_token = Md5Utils.encode(token);
                    AllRequestUtils.ShareReward(verify_token, type, qId, new OnSuccess() {

                        @Override
                        public void result(JSONObject json, String msg) {
                            String status = json.getString("status");
                            String score = json.getString("score");
                            if ("success".equals(status)) {
                                UIUtils.showToast("分享成功，获得" + score + "学识奖励！");
                            } else {
                                UIUtils.showToast(UIUtils.getString(R.string.str_674));
                            }
                            L.v("--resultddd--" + msg);
                        }
                    }, new OnFailure() {

                        @Override
                        public void error(int code, String msg) {
                        }
                    });
                    break;

                default:
                    UIUtils.showToast(UIUtils.getString(R.string.str_674));
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String plat = String.valueOf(platform);
            String name = "";
            if (plat.equals("QQ")) {
                name = "QQ";
            } else if (plat.equals("WEIXIN") || plat.equals("WEIXIN_CIRCLE")) {
                name = "微信";
            } else if (plat.equals("SINA")) {
                name = "新浪微博";
            }
            UIUtils.showToast("提示：请先安装第三方" + name + "应用");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            UIUtils.showToast("取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {}
    }

    /**
     * 点击已填入的答案，将其退回到第一个空的选项位置
     */
    class SpaceUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isVisitor()) {
                return;
            }
            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }
            Button tv = (Button) v;
            String tvContent = tv.getText().toString().trim();
            if ("".equals(tvContent)) {
                return;
            } else {
                for (int i = 0; i < mQuestionInfo.getSelect_answer().size(); i++) {
                    Button item = null;
                    if (i < 6) {
                        item = ((Button) llSpaceAnswer1.getChildAt(i));
                    } else if (i < 12) {
                        int index = i - 6;
                        item = ((Button) llSpaceAnswer2.getChildAt(index));
                    } else if (i < 18) {
                        int index = i - 12;
                        item = ((Button) llSpaceAnswer3.getChildAt(index));
                    } else {
                        int index = i - 18;
                        item = ((Button) llSpaceAnswer4.getChildAt(index));
                    }
                    String itemContent = item.getText().toString().trim();
                    if ("".equals(itemContent)) {
                        item.setText(tvContent);
                        tv.setText("");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击选项，填入第一个空的答案位置，全部填满后提交答案
     */
    class SpaceDownClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isVisitor()) {
                return;
            }
            if (SharedPreUtils.getBoolean("toggleViewVoice", true)) {
                playSounds(3, 1);
            }
            Button tv = (Button) view;
            String tvContent = tv.getText().toString();
            if ("".equals(tvContent)) {
                return;
            } else {
                for (int i = 0; i < spaceRightAnswerNum; i++) {
                    Button item = null;
                    if (i < 6) {
                        item = ((Button) llSpaceAnswer0.getChildAt(i));
                    } else {
                        item = ((Button) llSpaceAnswer0Ex.getChildAt(i - 6));
                    }
                    if ("".equals(item.getText())) {
                        item.setText(tvContent);
                        tv.setText("");

                        if (i == spaceRightAnswerNum - 1) {
                            L.v("全部填完，可以提交");
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < spaceRightAnswerNum; j++) {
                                if (j < 6) {
                                    String item_space =
                                            ((Button) llSpaceAnswer0.getChildAt(j)).getText().toString().trim();
                                    sb.append(item_space);
                                } else {
                                    String item_space =
                                            ((Button) llSpaceAnswer0Ex.getChildAt(j - 6)).getText().toString().trim();
                                    sb.append(item_space);
                                }
                            }
                            L.v("ans:" + sb.toString());
                            if (SharedPreUtils.getBoolean("toggleViewCareful", false)) {
                                DialogManager.showConfirmSubmitDialog(AnswerQuestionActivity.this, sb.toString());
                            } else {
                                submitAnswer(sb.toString());
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击难度监听事件
     */
    class DiffClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            rbRandom.setChecked(false);
            rbDiff1.setChecked(false);
            rbDiff2.setChecked(false);
            rbDiff3.setChecked(false);
            rbDiff4.setChecked(false);
            rbDiff5.setChecked(false);
            RadioButton radio = (RadioButton) view;
            radio.setChecked(true);

            if (view.getId() == rbRandom.getId()) {
                star = "0";
                diffRadioButton = 0;
            } else if (view.getId() == rbDiff1.getId()) {
                diffRadioButton = 1;
                star = "1";
            } else if (view.getId() == rbDiff2.getId()) {
                diffRadioButton = 2;
                star = "2";
            } else if (view.getId() == rbDiff3.getId()) {
                diffRadioButton = 3;
                star = "3";
            } else if (view.getId() == rbDiff4.getId()) {
                diffRadioButton = 4;
                star = "4";
            } else if (view.getId() == rbDiff5.getId()) {
                diffRadioButton = 5;
                star = "5";
            }
            if ((diffRadioButton == 5 || diffRadioButton == 4) && (UserInfoUtils.isVip() == 0)) {
                if (isVisitor()) {
                    return;
                }
                rbDiff4.setChecked(false);
                rbDiff5.setChecked(false);
                star = "0";
                diffRadioButton = 0;
                rbRandom.setChecked(true);
                DialogManager.showBuyVipDialog(AnswerQuestionActivity.this);
                categoryPopupWindow.dismiss();
            }
            L.v("star:" + star);
        }
    }

    /**
     * 点击题目排序监听事件
     */
    class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            rb_new.setChecked(false);
            rb_good.setChecked(false);
            RadioButton radio = (RadioButton) view;
            radio.setChecked(true);
            if (view.getId() == rb_good.getId()) {
                sortRadioButton = 0;
                sortString = "good";
            } else if (view.getId() == rb_new.getId()) {
                sortRadioButton = 1;
                sortString = "new";
            }
            L.v("++++sortString+++" + sortString);
        }
    }

    /**
     * 点击切换题目类别监听事件
     */
    class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            rb8.setChecked(false);
            rb7.setChecked(false);
            rb6.setChecked(false);
            rb5.setChecked(false);
            rb4.setChecked(false);
            rb3.setChecked(false);
            rb2.setChecked(false);
            rb1.setChecked(false);
            rb0.setChecked(false);
            RadioButton radio = (RadioButton) view;
            radio.setChecked(true);
            if (rb0.isChecked() == true) {
                categoryRadioButton = 0;
            } else if (rb1.isChecked() == true) {
                categoryRadioButton = 1;
            } else if (rb2.isChecked() == true) {
                categoryRadioButton = 2;
            } else if (rb3.isChecked() == true) {
                categoryRadioButton = 3;
            } else if (rb4.isChecked() == true) {
                categoryRadioButton = 4;
            } else if (rb5.isChecked() == true) {
                categoryRadioButton = 5;
            } else if (rb6.isChecked() == true) {
                categoryRadioButton = 6;
            } else if (rb7.isChecked() == true) {
                categoryRadioButton = 7;
            } else if (rb8.isChecked() == true) {
                categoryRadioButton = 8;
            }
            String category = radio.getText().toString().trim();
            if ("随机".equals(category)) {
                tag = firstCategory;
            } else {
                tag = firstCategory + "-" + category;
            }
            L.v("tag:" + tag);
        }
    }
}
