/*
 * Shows another user's profile screen. onCreate reads the target user id from the launching intent
 * or from saved state, builds the views in initViews, then requests the profile; when the response
 * parses, bindData fills every field and pushes five ability values into a local HTML chart in the
 * WebView. The parsed SpecificUserInfo is shared state read by click handlers, isShow and the gift
 * and follow flows, so most handlers check it for null first. Follow, block and gift actions run
 * through asynchronous callbacks that update isFollow, isFans or isBlack and restyle the matching
 * button or label. Sending a gift takes two requests: sendGift fetches the sender's allowance,
 * parseCheckSendGiftInfo refuses or opens an edit dialog, and commitGiftRequire posts the chosen
 * amount.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.manager.ScoreManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.ui.PortraitImageViewDialog;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.JumpUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OtherUserInfoActivity extends BaseActivity {

    /**
     * Time in milliseconds of the last ACTION_DOWN on the WebView. The touch listener compares
     * each new press against it to swallow a second tap that comes within 300 ms.
     */
    long last_time = 0;
    private TextView tvLevel;
    /**
     * Id of the profile being shown. It is set in onCreate before any request and stored by
     * saveData, so a recreated activity reloads the same user.
     */
    public String user_id;
    private TextView mTvBirthday,mTvScore,mTvMatch,mTvPuzzle,mTvLastLogin,mTvIP,mTvProvidQues,mTvVisitor;
    private TextView mTvZhishang;
    private TextView mTvTopic;
    private TextView mTvAlbum;
    /**
     * Experience thresholds for levels 0 to 100, filled in initViews as i³ + 2i. Calc looks up the
     * range that holds the user's exp. For example, level 3 starts at 27 + 6 = 33.
     */
    private int[] fixedexp = new int[101];
    protected SpecificUserInfo mSpecificUserInfo;
    private Button btnFollow;
    private Button btnBlack;
    /**
     * True when the current user follows this profile. It decides whether the add-friend button
     * sends an unfollow or a follow request, and how the reply is read.
     */
    private Boolean isFollow = false;
    private boolean isFans = false;
    /**
     * Block state taken from the server's black field. Only the value 2 counts as blocked for the
     * title button, the popup label and the toggle request; every other value counts as not
     * blocked.
     */
    private int isBlack = 0;
    private WebView mWebView;
    private String contentInfoScript;
    String addFriendsUrl = GlobalConstants.FOLLOW_USER_URL;
    private ImageView ivVip;
    private LinearLayout llFans;
    private TextView mTvPrise;
    private TextView tvFans;
    private TextView mTvInfo;
    /**
     * Id used to open the IQ details screen. When it is empty, the details link is hidden and
     * tapping the IQ value does nothing.
     */
    private String omId;
    String f_id;
    int friendsNum = 0;
    private ImageView ivMore;
    private View title;
    private TextView mTvCheck;
    private TextView tvFollows;
    private LinearLayout llFollows;
    private CircularProgressView cprogressView;
    private TextView tvSign;
    private TextView mTvIntroduce;
    private LinearLayout llChoice;
    private TextView mTvJob;
    private TextView tvCity;
    private TextView tvUserName;
    private TextView mTvUniversity;
    private ScrollView mSlvContent;
    private ImageView ivSex;
    private TextView tvQuestionNum;
    private TextView tvAccuracy;
    private CircularImage civPortrait;
    private ImageView ivGift;
    private TextView tvBlack;
    /**
     * Parallel arrays indexed 0 to 4, giving the label, colour resource, hex colour and value of
     * each ability. initPowerValue walks abilityText and reads the same index from the others, so
     * all of them must keep the same length and order.
     */
    String[] abilityText = new String[]{"计算","想象","知识","思维","观察"};
    int[] abilityColor = {R.color.ability_js,R.color.ability_xx,R.color.ability_zs,R.color.ability_sw,R.color.ability_gc};
    String[] abilityColorRGB = {"#FD9D2F","#ED84D8","#F49B89","#FFDE66","#88D08E"};
    private int[] powerValues = {0,0,0,0,0};
    /**
     * "1" in night mode and "0" otherwise. It is appended to the topic and question web links so
     * the pages match the app theme.
     */
    private String  isnight ;
    /**
     * Built again on each open in popupMoreMethod. Its isShowing state lets the more icon toggle
     * the popup open and closed.
     */
    private PopupWindow morePopupWindow;
    private BitmapUtils utils;
    private PortraitImageViewDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info);
        InitTitleViews.initTitle(this, "");
        utils = BitmapHelper.getBitmapUtilsPortrait();
        // A null bundle means a fresh launch, so the id comes from the intent extra written by
        // startActivity below. Otherwise it comes from the key that saveData wrote.
        if (savedInstanceState == null) {
            user_id = getIntent().getStringExtra("to_user_id");
        } else {
            user_id = savedInstanceState.getString("user_id");
        }

        // initViews must run before the request, because bindData writes into the views that
        // initViews looks up and needs the fixedexp table it fills.
        initViews();

        getDataFromServer();
    }

    /**
     * Launch helper. The extra key it writes is the one onCreate reads.
     */
    public static void startActivity(BaseActivity activity, String userId) {
        Intent intent = new Intent(activity, OtherUserInfoActivity.class);
        intent.putExtra("to_user_id", userId);
        activity.startActivity(intent);
    }
    /**
     * Asks the server for the profile. If fastjson can't map the reply to SpecificUserInfo, or the
     * request fails, the reload dialog appears and its retry calls this method again. Only a
     * parsed reply reaches bindData.
     */
    private void getDataFromServer() {
        AllRequestUtils.showprofile(user_id, new OnSuccess() {
            @Override
            public void result(JSONObject info, String result) {
                try{
                    SpecificUserInfo userInfo = JSONObject.parseObject(result, SpecificUserInfo.class);
                    mSpecificUserInfo = userInfo;
                }catch (Exception e){
                    ShowErrorDialog();
                    return;
                }
                // bindData runs outside the try block, so an exception thrown while binding is not
                // turned into the reload dialog.
                bindData();
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                ShowErrorDialog();
            }
        });
    }
    //个人数据显示
    protected void bindData() {
        // Hides the spinner and fades in the content that initViews left invisible. This runs
        // before any field is set.
        cprogressView.setVisibility(View.GONE);
        AnimaUtils.ViewAlphaAnim(mSlvContent);
        //会员皇冠
        int vipType = UserInfoUtils.isVip(mSpecificUserInfo.getSee_answer_free_date());
        // isVip returning 0 hides the crown, and 1 or 2 picks the silver or gold icon. Any other
        // value leaves the view as the layout set it.
        switch (vipType) {
            case 0:
                ivVip.setVisibility(View.GONE);
                break;
            case 1:
                //silvercrown
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.icon_silvercrown);
                break;
            case 2:
                //goldcrown
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.icon_goldcrown);
                break;
            default:
                break;
        }
        //设置用户头像
        utils.display(civPortrait, URLUtils.getImageUrl(mSpecificUserInfo.getImage_id()));

        //用户名
        String username = mSpecificUserInfo.getUsername();
        tvUserName.setText(username);

        // Calc returns "" when exp is missing or beyond the table, and the label then reads "Lv.
        // ".
        String levelNum = Calc(mSpecificUserInfo.getExp());
        tvLevel.setText("Lv." + levelNum +" ");

        String v_type = mSpecificUserInfo.getV_type();
        String v_score = mSpecificUserInfo.getV_score();
        // "prestart" means the IQ test hasn't been taken. This text can be replaced below, where
        // the vip_open check sets mTvZhishang again.
        if ("prestart".equals(v_type)){
            mTvZhishang.setText("还未测试");
        }else {
            mTvZhishang.setText(v_score);
        }

        String topic = mSpecificUserInfo.getTopic();
        mTvTopic.setText(topic);
        String album_num = mSpecificUserInfo.getAlbum_num();
        mTvAlbum.setText(album_num);

        String mur_level = mSpecificUserInfo.getMur_level();
        String mur_index = mSpecificUserInfo.getMur_index();
        try {
            int level = Integer.parseInt(mur_level);
            // The challenge counts as finished when the level is above 5, or is exactly 5 with
            // index "0". For example, "5" with "0" shows 全部完成, while "5" with "3" shows "Level
            // 5-3". A level that isn't a number leaves the field empty.
            if(level>5 || ( level==5 && "0".equals(mur_index))){
                mTvMatch.setText("全部完成");
            }else {
                mTvMatch.setText("Level " + mur_level + "-" + mur_index);
            }
        }catch (NumberFormatException e){
            mTvMatch.setText("");
        }

        String mur_splevel = mSpecificUserInfo.getMur_splevel();
        String mur_spindex = mSpecificUserInfo.getMur_spindex();
        try {
            int level = Integer.parseInt(mur_splevel);
            // The puzzle counts as finished only when the level is above 5, whatever the index. So
            // level "5" with any index still shows the level text.
            if(level>5){
                mTvPuzzle.setText("全部完成");
            }else {
                mTvPuzzle.setText("Level " + mur_splevel + "-" + mur_spindex);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            mTvPuzzle.setText("");
        }

        String ts_last_login = mSpecificUserInfo.getTs_last_login();
        String lastLogin = TimeUtils.formatUnixTime(ts_last_login);
        String loginTimeOpen = mSpecificUserInfo.getLogintime_open();
        // isShow decides whether the viewer may see the login time. The time is formatted first
        // even when the field ends up showing 保密.
        if(isShow(loginTimeOpen)){
            mTvLastLogin.setText(lastLogin);
        }else {
            mTvLastLogin.setText("保密");
        }

        String ipaddress = mSpecificUserInfo.getIpaddress();
        mTvIP.setText(ipaddress);

        String ua_sign_in_all_days = mSpecificUserInfo.getUa_sign_in_all_days();
        mTvCheck.setText(ua_sign_in_all_days);

        String score = mSpecificUserInfo.getScore();
        mTvScore.setText(score);

        String university_name = mSpecificUserInfo.getUniversity_name();

        if (TextUtils.isEmpty(university_name)){
            mTvUniversity.setText("未填写");
        }else {
            mTvUniversity.setText(mSpecificUserInfo.getUniversity_name());
        }

        String questions = mSpecificUserInfo.getQuestions();
        mTvProvidQues.setText(questions);

        String vistors = mSpecificUserInfo.getVistors();
        mTvVisitor.setText(vistors);

        String birthday = mSpecificUserInfo.getBirthday();
        String birthday_open = mSpecificUserInfo.getBirthday_open();

        // The server sends the literal "false" for an unset birthday. Any other value is formatted
        // as unix time and then checked against birthday_open.
        if (!TextUtils.equals("false", birthday)) {
            String times = TimeUtils.formatUnixTime(birthday);
            if (isShow(birthday_open)) {
                mTvBirthday.setText(times);
            }else {
                mTvBirthday.setText("保密");
            }
        }else {
            mTvBirthday.setText("未填写");
        }

        //工作
        String workOpen = mSpecificUserInfo.getWork_open();
        if(isShow(workOpen)){
            if(TextUtils.isEmpty(mSpecificUserInfo.getWork())){
                mTvJob.setText("未填写");
            }else {
                mTvJob.setText(mSpecificUserInfo.getWork());
            }
        }else {
            mTvJob.setText("保密");
        }

        //判断用户是否是otf
        String userType = mSpecificUserInfo.getType();

        String otfOpen = mSpecificUserInfo.getVip_open();
        // The vip_open setting controls the IQ score and overrides the text set from v_type above.
        // A "vip" type gets the icon appended to the level in both branches, whether the score is
        // visible or hidden.
        if (isShow(otfOpen)) {
            if ("vip".equals(userType)) {
                // getIcon returns text whose characters are replaced by the drawable, so append
                // adds the icon after "Lv.N ".
                SpannableString icon = getIcon(R.drawable.icon_otf_s);
                tvLevel.append(icon);
                mTvZhishang.setText(v_score);
                mTvZhishang.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
                L.v("测试1");
            }else if (v_score == null || v_score.equals("")){
                mTvInfo.setVisibility(View.GONE);//暂时不显示
                mTvZhishang.setText("未测试");
            }else {
                mTvZhishang.setText(v_score);
            }
        }else {
            mTvZhishang.setText("保密");
            if ("vip".equals(userType)){
                SpannableString icon = getIcon(R.drawable.icon_otf_s);
                tvLevel.append(icon);
            }
        }

        omId = mSpecificUserInfo.getOm_id();
        // Without an om_id there is no details page to open, so the link is hidden.
        if (TextUtils.isEmpty(omId)) {
            mTvInfo.setVisibility(View.GONE);
        }

        if (mSpecificUserInfo.getBlack() != null){
            // The server string is parsed as an int, and a value that isn't a number throws here.
            // The title button gets its label, but that button stays invisible; popupMoreMethod
            // reads isBlack again for its own label.
            isBlack = Integer.parseInt(mSpecificUserInfo.getBlack());
        }else{
            isBlack = 0;
        }
        if (isBlack == 2){
            btnBlack.setText(R.string.black_cancel);
        }else{
            btnBlack.setText(R.string.black_sure);
        }

        String user_grade1 = mSpecificUserInfo.getAchievement();
        mTvPrise.setText(user_grade1);

        String ua_type2_deal = mSpecificUserInfo.getFollow_num();
        tvFollows.setText(ua_type2_deal);

        String ua_type3_deal = mSpecificUserInfo.getFollower_num();
        tvFans.setText(ua_type3_deal == null ? "" : ua_type3_deal);

        String signature = mSpecificUserInfo.getSignature();
        // "false" marks an unset signature, the same as for the birthday and introduction.
        if ("false".equals(signature)) {
            tvSign.setText("");
        }else {
            tvSign.setText(mSpecificUserInfo.getSignature());
        }

        String self_introduction = mSpecificUserInfo.getSelf_introduction();
        if("false".equals(self_introduction)){
            mTvIntroduce.setText("");

        }else {
            String remarks = mSpecificUserInfo.getSelf_introduction();
            // The introduction is rendered as HTML. A null becomes a single space so that
            // Html.fromHtml always gets a string.
            mTvIntroduce.setText(Html.fromHtml(remarks == null ? "\u0020" : remarks));
        }

        String cityOpen = mSpecificUserInfo.getCity_open();
        if(isShow(cityOpen)){
            if (TextUtils.isEmpty(mSpecificUserInfo.getCity())) {
                tvCity.setText("未填写");
            }else {
                tvCity.setText(mSpecificUserInfo.getCity());
            }
        }else {
            tvCity.setText("保密");
        }

        // Missing counts are treated as 0, but text that isn't a number throws from
        // Integer.valueOf.
        int rightNum = 0;
        if (mSpecificUserInfo.getUa_correct_num() != null){
            rightNum = Integer.valueOf(mSpecificUserInfo.getUa_correct_num());
        }
        int wrongNum = 0;
        if(mSpecificUserInfo.getUa_wrong_num() != null){
            wrongNum = Integer.valueOf(mSpecificUserInfo.getUa_wrong_num());
        }
        int allNum = rightNum + wrongNum;
        tvQuestionNum.setText(allNum + "");

        // The count is multiplied by 100 before the integer division, so the result is truncated.
        // For example, 7 right and 2 wrong give 9 answered and 700 / 9 = 77%. With no answers the
        // result is 0% and no division happens.
        int accuracy = allNum == 0? 0 : rightNum * 100 / allNum;
        tvAccuracy.setText(accuracy + "%");

        String isfollow = mSpecificUserInfo.getIsfollow();
        String isfans = mSpecificUserInfo.getIsfan();
        // Maps the two server flags to isFollowSetting. Any pair other than the first three,
        // including missing flags, is treated as a mutual follow.
        if ("0".equals(isfollow) && "0".equals(isfans)){
            isFollowSetting(false,false);
        }else if ("1".equals(isfollow) && "0".equals(isfans)){
            isFollowSetting(true,false);
        }else if ("0".equals(isfollow) && "1".equals(isfans)){
            isFollowSetting(false,true);
        }else {
            isFollowSetting(true,true);
        }

        String gender = mSpecificUserInfo.getGender();
        // When gender is visible, "男" picks the male icon and any other value the female one. When
        // it is hidden, the icon becomes invisible but keeps its space.
        if(isShow(mSpecificUserInfo.getGender_open())){
            if ("男".equals(gender)) {
                ivSex.setImageResource(R.drawable.icon_man);
            }else {
                ivSex.setImageResource(R.drawable.icon_woman);
            }
        }else {
            ivSex.setVisibility(View.INVISIBLE);
        }

        // The values follow chart order 计算, 想象, 知识, 思维, 观察, so type3 goes to index 1 and type2 to
        // index 2. A missing value counts as 0.
        powerValues[0] = Integer.valueOf(mSpecificUserInfo.getUa_type1_deal() == null?"0":mSpecificUserInfo.getUa_type1_deal());
        powerValues[2] = Integer.valueOf(mSpecificUserInfo.getUa_type2_deal() == null?"0":mSpecificUserInfo.getUa_type2_deal());
        powerValues[1] = Integer.valueOf(mSpecificUserInfo.getUa_type3_deal() == null?"0":mSpecificUserInfo.getUa_type3_deal());
        powerValues[3] = Integer.valueOf(mSpecificUserInfo.getUa_type4_deal() == null?"0":mSpecificUserInfo.getUa_type4_deal());
        powerValues[4] = Integer.valueOf(mSpecificUserInfo.getUa_type5_deal() == null?"0":mSpecificUserInfo.getUa_type5_deal());

        // This calls setContentInfo in the asset page loaded in initViews, passing the JSON array
        // as a single-quoted string. It works because the array text uses only double quotes.
        // contentInfoScript is kept so onResume can push the same data again.
        contentInfoScript = "javascript:setContentInfo('" + initPowerValue() + "')";
        mWebView.loadUrl(contentInfoScript);
    }
    //判断是否加关注
    private void isFollowSetting(boolean isf, boolean isF) {
        Drawable tp = null;
        isFollow = isf;
        isFans = isF;

        L.d("isFollw ++++++  " + isf + "   isFans+++++"+isF);

        if (isf && isF) {
            tp = getResources().getDrawable(
                    R.drawable.icon_friend_followeach2);
            btnFollow.setText(getString(R.string.str_1275));
            btnFollow.setTextColor(getResources().getColor(R.color.app_title));
            GlobalConstants.follow = 2;

        } else if (!isf && !isF) {
            tp = getResources().getDrawable(
                    R.drawable.icon_friend_follow2);
            btnFollow.setText(getString(R.string.str_1276));
            btnFollow.setTextColor(getResources().getColor(R.color.text_yellow_color));
            GlobalConstants.follow = 1;
        }
        else if (isf && !isF) {
            tp = getResources().getDrawable(R.drawable.icon_friend_following2);
            btnFollow.setText(getString(R.string.str_1277));
            btnFollow.setTextColor(getResources().getColor(R.color.text_black_color_26));
            GlobalConstants.follow = 0;
        }
        // A separate if rather than an else-if. It handles only the fan-only pair, which none of
        // the earlier branches match.
        if (!isf && isF) {
            tp = getResources().getDrawable(R.drawable.icon_friend_follow2);
            btnFollow.setText(getString(R.string.str_1276));
            btnFollow.setTextColor(getResources().getColor(R.color.text_yellow_color));
            GlobalConstants.follow = 1;
        }
        // 这一步必须要做,否则不会显示.
        tp.setBounds(0, 0, tp.getMinimumWidth(), tp.getMinimumHeight());
        // 设置图片在文字的哪个方向
        btnFollow.setCompoundDrawables(tp, null, null, null);
    }

    //计算经验和等级的
    private String Calc(String cd) {
        if (cd == null){
            return "";
        }
        Integer obj = Integer.valueOf(cd);
        for (int i = 0; i < fixedexp.length - 1; i++) {
            if (obj >= fixedexp[i] && obj < fixedexp[i + 1]) {
                return i + "";
            }
        }
        return "";
    }

    private void initViews() {

        //经验list
        for (int i = 0; i < fixedexp.length; i++) {
            // Gives fixedexp[0] = 0, [1] = 3, [2] = 12, and so on. The values rise strictly, so
            // the ranges never overlap.
            fixedexp[i] = (int) (Math.pow((double) i, 3.0) + (double) (i * 2));
        }

        mSlvContent = (ScrollView) findViewById(R.id.sl_more);
        // The content stays hidden and the spinner shows until bindData runs. A failed load leaves
        // it that way behind the reload dialog.
        mSlvContent.setVisibility(View.INVISIBLE);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        btnFollow = (Button) findViewById(R.id.btn_follow);
        llChoice = (LinearLayout) findViewById(R.id.ll_choice);

        mTvPrise = (TextView) findViewById(R.id.tv_prise);
        llFans = (LinearLayout) findViewById(R.id.ll_fans);//点击后跳转
        llFollows = (LinearLayout) findViewById(R.id.ll_follow);
        cprogressView = (CircularProgressView) findViewById(R.id.progress_view);
        cprogressView.setColor(UIUtils.getColor(com.cysania.iq.cliwer.R.color.app_title));
        cprogressView.setVisibility(View.VISIBLE);

        // v() sets the row's title label and returns the row's content view, which bindData fills
        // later.
        mTvAlbum = v(R.id.layout_album, "题集总数");

        //智商
        mTvZhishang = v(R.id.layout_iq, "智商");

        mTvTopic = v(R.id.layout_topic, "话题总数");
        mTvInfo = (TextView) findViewById(R.id.tv_look_info);//智量和智源详情
        //生日
        mTvBirthday = v(R.id.layout_birthday, "生日");
        //大学
        mTvUniversity = v(R.id.layout_university, "大学");
        //工作
        mTvJob = v(R.id.layout_job, "工作");
        //学识数
        mTvScore = v(R.id.layout_score, "学识数");
        //智力闯关
        mTvMatch = v(R.id.layout_match, "智力闯关");
        //情境猜谜
        mTvPuzzle = v(R.id.layout_puzzle, "情境猜谜");
        //来访总数
        mTvVisitor = v(R.id.layout_visitor, "来访总数");
        //最后登录时间
        mTvLastLogin = v(R.id.layout_login, "最后登录时间");
        //IP属地
        mTvIP = v(R.id.layout_ip, "IP属地");
        //出题数
        mTvProvidQues = v(R.id.layout_provid_ques, "出题总数");
        //签到数
        mTvCheck = v(R.id.layout_check, "签到总数");


        // Read once here. A theme change while this screen is open doesn't reach the links built
        // below.
        if (SharedPreUtils.getNightMode()) {
            isnight = "1";
        } else {
            isnight = "0";
        }

        //话题
        mTvTopic.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
        mTvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.v("点击链接 话题数");
                // The link needs only user_id and the night flag, so it works before the profile
                // has loaded.
                String topicLink = GlobalConstants.SERVER_URL + "/member/topic/" + user_id + "/?iswebview=1&isnight=" + isnight;
                JumpUtils.jumpActivity(OtherUserInfoActivity.this, topicLink);
            }
        });

        //题集
        mTvAlbum.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
        mTvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.v("点击链接 题集数");
                Intent intent = new Intent(OtherUserInfoActivity.this, AlbumActivity.class);
                intent.putExtra("from_me", false);
                intent.putExtra("userId", user_id);
                // userName is added only once the profile has loaded.
                if (mSpecificUserInfo != null)
                    intent.putExtra("userName", mSpecificUserInfo.getUsername());
                startActivity(intent);
            }
        });

        //出题总数
        mTvProvidQues.setTextColor(UIUtils.getResource().getColor(R.color.app_title));
        mTvProvidQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.v("点击链接 出题数");
                String quesLink = GlobalConstants.SERVER_URL + "/member/question/" + user_id + "/?iswebview=1&isnight=" + isnight;
                JumpUtils.jumpActivity(OtherUserInfoActivity.this, quesLink);
            }
        });

        //学识、 智商点击事件
        mTvZhishang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until bindData has set a non-empty omId.
                if (!TextUtils.isEmpty(omId)) {
                    //前往智商详情界面
                    OTFerInfoActivity.startActivity(OtherUserInfoActivity.this, omId, "2");
                }
            }
        });

        //用户粉丝点击事件
        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(OtherUserInfoActivity.this, FansActivity.class);
                intent.putExtra("from_me",true);
                // Sends the loaded profile's id, or "" when tapped before the data arrives.
                intent.putExtra("otherId",mSpecificUserInfo == null ? "" : mSpecificUserInfo.getUser_id());
                startActivity(intent);

            }
        });

        //用户关注人点击事件
        llFollows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(OtherUserInfoActivity.this, ContactsNoSortActivity.class);
                intent.putExtra("from_me", true);
                intent.putExtra("otherId", mSpecificUserInfo == null ? "" : mSpecificUserInfo.getUser_id());
                startActivity(intent);
            }
        });

        //打赏界面 sendgift
        ivGift = (ImageView) findViewById(R.id.iv_gift);
        ivGift.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_gift);
        ivGift.setImageDrawable(drawable);
        ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon stays disabled until the allowance request answers.
                // parseCheckSendGiftInfo or the failure callback enables it again, so repeated
                // taps can't start parallel requests.
                ivGift.setEnabled(false);
                sendGift();
            }
        });

        btnBlack = (Button) findViewById(R.id.btn_right_title);
        // The title button stays invisible. Blocking is done from the more popup instead.
        btnBlack.setVisibility(View.INVISIBLE);

        title = findViewById(R.id.title);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMoreMethod();//新增更多窗口
            }
        });

        //维护的内容
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setBackgroundColor(UIUtils.getColor(R.color.common_use_gray));
        // JavaScript is needed so that the javascript: URL built in bindData can call
        // setContentInfo in the asset page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.requestFocus();
        // Picks the night or day chart page. This uses the toggleViewNight preference, not the
        // getNightMode value behind isnight.
        if (SharedPreUtils.getBoolean("toggleViewNight", false)) {
            mWebView.loadUrl("file:///android_asset/other_user_data_night.html");
        } else {
            mWebView.loadUrl("file:///android_asset/other_user_data.html");
        }

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A second ACTION_DOWN within 300 ms of the previous one is consumed by returning
                // true, so the WebView never sees a double tap. last_time is updated in both
                // cases, so a third tap is measured from the second.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 如果双击，忽略
                    long currentTime = System.currentTimeMillis();
                    long lapse = currentTime - last_time;
                    System.out.println(lapse);
                    if (lapse < 300) {
                        last_time = currentTime;
                        return true;
                    }
                    last_time = currentTime;
                }
                return false;
            }

        });

        View headView = findViewById(R.id.include_head);
        findViewById(R.id.include_content);
        //头像
        civPortrait = (CircularImage) headView.findViewById(R.id.civ_other_portrait);
        //用户名
        tvUserName = (TextView) headView.findViewById(R.id.tv_username);
        //等级
        tvLevel = (TextView) headView.findViewById(R.id.tv_level);
        //关注
        tvFollows = (TextView) headView.findViewById(R.id.tv_follows);
        //粉丝
        tvFans = (TextView) headView.findViewById(R.id.tv_fans);
        //性别
        ivSex = (ImageView) headView.findViewById(R.id.iv_sex);

        //个性签名
        tvSign = v(R.id.layout_signature, "个性签名");
        //个人介绍
        mTvIntroduce = v(R.id.layout_introduce, "个人介绍");
        //城市
        tvCity = v(R.id.layout_city, "城市");
        //答题总数
        tvQuestionNum = v(R.id.layout_ans_ques, "答题总数");
        //正确率
        tvAccuracy = v(R.id.layout_accuracy, "正确率");

        //头像点击事件
        civPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The full-size portrait opens only when the profile has loaded and has an image
                // id.
                if (mSpecificUserInfo != null && mSpecificUserInfo.getImage_id() != null) {
                    dialog = new PortraitImageViewDialog(OtherUserInfoActivity.this, URLUtils.getImageUrl(mSpecificUserInfo.getImage_id()));//设置大图
                    L.v("++" + URLUtils.getImageUrl(mSpecificUserInfo.getImage_id()));
                    // Below API 19 the dialog hides the status bar; from 19 on, the status and
                    // navigation bars are made translucent. The flags are set before show().
                    if(Build.VERSION.SDK_INT<19){//19为4.4的版本号  4.4以下版本隐藏状态栏
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
                    }else {//4.4 以上透明状态栏
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//设置透明导航
                    }
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // The size is changed after show(), setting width and height to match parent
                    // so the picture covers the whole screen.
                    Window w = dialog.getWindow();
                    w.getDecorView().setPadding(0, 0, 0, 0);//注释掉这句可显示状态栏
                    WindowManager.LayoutParams lp = w.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    w.setAttributes(lp);
                }
            }
        });

        FrameLayout rlSendMsg = (FrameLayout) findViewById(R.id.rl_send_msg);
        FrameLayout rlAddFriend = (FrameLayout) findViewById(R.id.rl_add_friend);

        rlSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mSpecificUserInfo == null) {
                    return;
                }
                Intent intent = new Intent(OtherUserInfoActivity.this, ChatActivity.class);
                intent.putExtra("to_username", mSpecificUserInfo.getUsername());
                intent.putExtra("to_user_id", mSpecificUserInfo.getUser_id());
                startActivity(intent);
            }
        });

        //添加或删除好友
        rlAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mSpecificUserInfo == null) {
                    return;
                }

                // isFollow chooses between unfollow and follow. Both replies go to
                // parseAddOrDeletefriendinfo, which reads isFollow again to decide what a
                // "success" status means.
                if (isFollow) {
                    AllRequestUtils.deleteSomeOne(mSpecificUserInfo.getUser_id(), new OnSuccess() {
                        @Override
                        public void result(JSONObject info, String result) {
                            parseAddOrDeletefriendinfo(result);
                        }
                    }, new OnFailure() {
                        @Override
                        public void error(int code, String msg) {
                            UIUtils.showToast(msg);
                        }
                    });
                }else{
                    AllRequestUtils.followSomeOne(mSpecificUserInfo.getUser_id(), new OnSuccess() {
                        @Override
                        public void result(JSONObject info, String result) {
                            parseAddOrDeletefriendinfo(result);
                        }
                    }, new OnFailure() {
                        @Override
                        public void error(int code, String msg) {
                            UIUtils.showToast(msg);
                        }
                    });
                }
            }
        });

        //隐藏添加好友
        if (TextUtils.equals(user_id,GlobalConstants.mCurrentUserId)){
            llChoice.setVisibility(View.INVISIBLE);
            ivMore.setVisibility(View.INVISIBLE);
        }
    }

    //准备数据
    public String initPowerValue() {
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < abilityText.length; i++) {
                org.json.JSONObject object = new org.json.JSONObject();
                object.put("name", abilityText[i]);//能力名称
                object.put("value", powerValues[i]);
                object.put("color", abilityColorRGB[i]);//能力颜色
                jsonArray.put(object);
            }
            L.v("jsonArray.toString()",jsonArray.toString());
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected Bundle saveData(Bundle outState) {
        outState.putString("user_id", user_id);
        return super.saveData(outState);
    }

    @Override
    public void initActionBar() {

    }

    @Override
    protected void onResume() {

        // Pushes the chart data again when returning to the screen. contentInfoScript stays null
        // until the first bindData, so nothing is sent before data arrives.
        if (contentInfoScript != null) {
            mWebView.loadUrl(contentInfoScript);
        }
        super.onResume();
    }
    //给某人送学识  sendgift
    private void sendGift() {

        OnSuccess onSuccess = new OnSuccess() {
            @Override
            public void result(JSONObject info, String result) {
                parseCheckSendGiftInfo(result);
            }
        };

        OnFailure onFailure = new OnFailure() {
            @Override
            public void error(int code, String msg) {
                ivGift.setEnabled(true);
            }
        };

        AllRequestUtils.sendscoreleft(onSuccess, onFailure);

    }

    /**
     * Each info row includes tv_title and tv_content. This sets the title to the given label and
     * returns the content view for bindData to fill.
     */
    public TextView v(int layoutId,String label) {
        View layout = findViewById(layoutId);
        ((TextView)layout.findViewById(R.id.tv_title)).setText(label);
        return (TextView)layout.findViewById(R.id.tv_content);
    }

    //查看隐私设置
    public boolean isShow(String settingStatus){
        if (settingStatus == null) {
            settingStatus = "1";
        }
        switch (settingStatus) {
            case "1"://完全公开
                return true;
            case "4"://仅自己可见

                if (TextUtils.equals(mSpecificUserInfo.getUser_id(), GlobalConstants.mCurrentUserId)){
                    return true;
                }else {
                    return false;
                }


            case "3"://对关注我的人都公开

                if (mSpecificUserInfo == null) {
                    return true;
                }

                if(TextUtils.equals(mSpecificUserInfo.getIsfollow(), "1")){
                    return true;
                }else {
                    return false;
                }

            default:
                return true;
        }
    }

    //接口反馈异常
    private void ShowErrorDialog() {
        DialogManager.reLoad(this, new ReLoad() {
            @Override
            public void doAgain() {
                getDataFromServer();
            }
        }, null);
    }

    //提交要给某人送的学识
    private void commitGiftRequire(final String score,String message) {

        OnSuccess onSuccess = new OnSuccess() {
            @Override
            public void result(JSONObject info, String result) {
                parseSendGift(result,score);
            }
        };

        OnFailure onFailure = new OnFailure() {
            @Override
            public void error(int code, String msg) {
                cprogressView.setVisibility(View.GONE);
                UIUtils.showToast("赠送失败");
            }
        };

        AllRequestUtils.sendscore(mSpecificUserInfo.getUser_id(), score, message, onSuccess, onFailure);
    }
    //生成带图标的文字
    private SpannableString getIcon(int resId) {
        Drawable d = UIUtils.getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        //占位文字，由图标替换显示
        String end = "icon";
        SpannableString sp = new SpannableString(end);

        sp.setSpan(span, 0, end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    //显示编辑要送的学识对话框
    private void showEditGiftInfoDialog(final String scoreLeft,final String maxScore){

        if (!isFinishing()) {
            DialogManager.showEditDialog(OtherUserInfoActivity.this,  maxScore, scoreLeft, new CancelEdit() {
                @Override
                public void doSomeThing() {
                }
            }, new ComfirmEdit() {
                @Override
                public void getString(String giftScore,String message) {
                    //提交认证
                    cprogressView.setVisibility(View.VISIBLE);
                    commitGiftRequire(giftScore,message);
                }
            });
        }
    }

    //无法赠送学识提示信息
    private void showForbidInfo(){
        // Offers the VIP purchase screen as the way to gain gift rights. The second button has no
        // action.
        DialogManager.commonDialog(OtherUserInfoActivity.this, getString(R.string.str_1278),
                getString(R.string.str_1289)+ "<br>" +getString(R.string.str_1290), "", getString(R.string.str_1281), getString(R.string.str_1282), new ComfirmOperation() {
                    @Override
                    public void doSomething() {
                        //前往购买界面
                        Intent intent = new Intent(OtherUserInfoActivity.this,BuyVIPActivity.class);
                        startActivity(intent);
                    }
                },null);
    }

    /**
     * Re-enables the gift icon first, so every path out leaves it enabled. A reply that can't be
     * parsed returns silently.
     */
    private void parseCheckSendGiftInfo(String result){
        ivGift.setEnabled(true);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(result);
        }catch (Exception e){
            ivGift.setEnabled(true);
            return;
        }

        L.v("++object+++" + jsonObject);

        String status = jsonObject.getString("status");//success；fail未登录
        String scoreLeft = jsonObject.getString("score_left");//送了积分还剩下多少
        String maxNum = jsonObject.getString("sendScoreLimit");//更随着vip变化的  一个周期内最大赠送分数
        String maxTime = jsonObject.getString("sendScoreTerm");//周期的天数
        String maxScore = jsonObject.getString("sendScore");//更随着vip变化的  可赠送分数
        String maxScoreMes = jsonObject.getString("sendScoreRate");//最大赠送声望
        // A zero sendScore allowance or an "unsendable" status shows the purchase prompt and
        // returns before the switch.
        if(TextUtils.equals(maxScore, "0") || TextUtils.equals(status, "unsendable")){
            ivGift.setEnabled(true);
            showForbidInfo();
            return;
        }

        switch (status){
            case "success"://	success            可赠
                // Opens the edit dialog with score_left as the remaining amount and sendScoreRate
                // as the maximum.
                showEditGiftInfoDialog(scoreLeft, maxScoreMes);
                break;
            case "unsendable"://unsendable          不可赠
                showForbidInfo();
                break;
            case "not log in"://未登录
                UIUtils.showToast(getString(R.string.str_1288));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the spinner and turns the send status into a toast. On success, the sent amount is
     * subtracted from the local score through ScoreManager, and an amount that isn't a number is
     * ignored.
     */
    private void parseSendGift(String result,String mScore) {
        cprogressView.setVisibility(View.GONE);
        JSONObject jsonObject = JSONObject.parseObject(result);
        String status = jsonObject.getString("status");

        switch (status) {
            case "success":
                try {
                    ScoreManager.subScore(Integer.parseInt(mScore));
                }catch (Exception e){
                    e.printStackTrace();
                }
                UIUtils.showToast(getString(R.string.str_1283));
                break;
            case "self":
                UIUtils.showToast(getString(R.string.str_1284));
                break;
            case "score error":
                //统计
                Map map ;
                map = new HashMap();
                map.put("socreover", "qitayonghu");
                MobclickAgent.onEventValue(this, "33iq_score_over", map, 3221);
                UIUtils.showToast(getString(R.string.str_1285));
                break;
            case "no score":
                UIUtils.showToast(getString(R.string.str_1287));
                break;
            case "silent":
                UIUtils.showToast(getString(R.string.msg_silent));
                break;
            case "fail":
                UIUtils.showToast(getString(R.string.str_1286));
                break;
            case "black":
                UIUtils.showToast(getString(R.string.black_info));
                break;
            default:
                break;
        }
    }

    //接口返回的数据
    private void parseAddOrDeletefriendinfo(String result) {
        L.v(result);
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) JSONObject.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String status = jsonObject.get("status").toString();
        if ("followself".equals(status)) {
            UIUtils.showToast(getString(R.string.str_661));
            return;
        }
        // When isFollow is true the request was an unfollow, so success clears the follow flag and
        // keeps the fan flag.
        if (isFollow) {
            if ("success".equals(status)) {
                UIUtils.showToast(getString(R.string.str_662));
                isFollowSetting(false, isFans);
            }else{
                UIUtils.showToast(getString(R.string.str_663));
            }

        } else {
            // For a follow, both "success" and "successmutual" set the follow flag. "overlimit"
            // appends the maxfollow value from the reply to the message.
            if ("success".equals(status) || "successmutual".equals(status)) {
                UIUtils.showToast(getString(R.string.str_664));
                isFollowSetting(true, isFans);
            }else if ("overlimit".equals(status)) {
                UIUtils.showToast(getString(R.string.str_665)+jsonObject.get("maxfollow").toString());
            }else{
                UIUtils.showToast(getString(R.string.str_666));
            }

        }
        L.v(result);
    }

    /**
     * Toggles the more popup. Each open inflates a new view with a night or day background and
     * labels the block entry from isBlack. The popup is anchored to the top right of the title, 25
     * dp down.
     */
    protected void popupMoreMethod() {

        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        } else {

            View popupMoreView = View.inflate(this, R.layout.popup_userinfo, null);
            popupMoreView.setBackgroundResource(
                    SharedPreUtils.getNightMode() ? R.drawable.bg_more_dark :  R.drawable.bg_more);

            LinearLayout llBlack = (LinearLayout) popupMoreView.findViewById(R.id.ll_black);
            LinearLayout llBuyScore = (LinearLayout) popupMoreView.findViewById(R.id.ll_buyscore);
            LinearLayout llBuymember = (LinearLayout) popupMoreView.findViewById(R.id.ll_buymember);
            LinearLayout llReport = (LinearLayout) popupMoreView.findViewById(R.id.ll_report);
            tvBlack = (TextView) popupMoreView.findViewById(R.id.tv_black);
            if (isBlack == 2){
                tvBlack.setText(R.string.black_cancel);
            }else{
                tvBlack.setText(R.string.black_sure);
            }
            llBlack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.v("点击拉黑");
                    cprogressView.setVisibility(View.VISIBLE);
                    // "2" asks for a block and "0" for an unblock, matching the isBlack values.
                    // The form is posted in gbk encoding.
                    String status = "2";
                    if (isBlack == 2){//取消拉黑
                        status = "0";
                    }
                    String url = GlobalConstants.SERVER_URL + "/follow/black";
                    RequestParams params = new RequestParams("gbk");
                    params.addBodyParameter("status", status);
                    params.addBodyParameter("id", user_id);
                    XUtilsHelper.post(null, url, params, new SuccessResult() {
                        @Override
                        public void result(String result) {

                            JSONObject jsonObject = JSONObject.parseObject(result);
                            String status = (String) jsonObject.get("status");

                            // On success, isBlack and the popup label are flipped to the new
                            // state. tvBlack points at the view from the most recent popup.
                            if ("success".equals(status)) {
                                if (isBlack == 2) {
                                    tvBlack.setText(R.string.black_sure);
                                    isBlack = 0;
                                    UIUtils.showToast(getString(R.string.black_cancel) + "成功");
                                }else{
                                    tvBlack.setText(R.string.black_cancel);
                                    isBlack = 2;
                                    UIUtils.showToast(getString(R.string.black_sure) + "成功");
                                }
                            } else if ("guest".equals(status)) {
                                UIUtils.showToast(getString(R.string.error_guest));
                            } else if ("followself".equals(status)) {
                                UIUtils.showToast(getString(R.string.error_yourself));
                            } else {
                                UIUtils.showToast(getString(R.string.error_unkonw));
                            }
                            cprogressView.setVisibility(View.GONE);
                        }
                    }, new ErrorResult() {
                        @Override
                        public void result(String error) {
                            UIUtils.showToast("2131558484");
                            cprogressView.setVisibility(View.GONE);
                        }
                    });
                }
            });

            llBuyScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes first, so the tap dismisses it even when the profile hasn't
                    // loaded.
                    morePopupWindow.dismiss();
                    if (mSpecificUserInfo == null) {
                        return;
                    }
                    Intent intentBuyCoin = new Intent(OtherUserInfoActivity.this, BuyCoinActivity.class);
                    intentBuyCoin.putExtra("user_id", mSpecificUserInfo.getUser_id());
                    intentBuyCoin.putExtra("username", mSpecificUserInfo.getUsername());
                    OtherUserInfoActivity.this.startActivity(intentBuyCoin);
                }
            });

            llBuymember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    morePopupWindow.dismiss();

                    if (mSpecificUserInfo == null) {
                        return;
                    }
                    Intent intentBuyMember = new Intent(OtherUserInfoActivity.this, BuyVIPActivity.class);
                    intentBuyMember.putExtra("user_id", mSpecificUserInfo.getUser_id());
                    intentBuyMember.putExtra("username", mSpecificUserInfo.getUsername());
                    OtherUserInfoActivity.this.startActivity(intentBuyMember);
                }
            });

            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    morePopupWindow.dismiss();
                    DialogManager.showReportReasonDialog(OtherUserInfoActivity.this, -1);
                }
            });

            morePopupWindow = new PopupWindow(popupMoreView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focus together with a background drawable lets an outside touch or the back key
            // dismiss the popup.
            morePopupWindow.setFocusable(true);
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(android.R.color.transparent)));
            morePopupWindow.showAtLocation(title, Gravity.RIGHT| Gravity.TOP,0, UIUtils.dip2px(25.0F));//右上角弹出

        }
    }
}
