package com.cysania.iq.cliwer.activities;

import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.appswitch.AppSwitch;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.base.impl.DiscoveryPager;
import com.cysania.iq.cliwer.base.impl.GroupPage;
import com.cysania.iq.cliwer.base.impl.MePager;
import com.cysania.iq.cliwer.base.impl.MessagePager;
import com.cysania.iq.cliwer.base.impl.QuestionPager;
import com.cysania.iq.cliwer.domain.AccountInfo;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ActivityChangeListener;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.NewAddQuesTipsInterface;
import com.cysania.iq.cliwer.interfaces.ReLoginSuccess;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CustomViewPager;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.MyViewUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.simple.colorful.Colorful;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * App 主页面，用于展示question、discovery、message、me
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBottom;

    private CustomViewPager mViewPager;

    private RelativeLayout rlQuestion;
    private RelativeLayout rlGroup;
    private RelativeLayout rlDiscovery;
    private RelativeLayout rlMessage;
    private RelativeLayout rlMe;

    private ImageView ivTabQuestion;
    private ImageView ivTabDiscovery;
    private ImageView ivTabMessage;
    private ImageView ivTabMe;
    private ImageView ivTabGroup;

    private TextView tvTabQuestion;
    private TextView tvTabDiscovery;
    private TextView tvTabMessage;
    private TextView tvTabMe;
    private TextView tvTabGroup;

    private int[] ivTabIds = new int[]{
            /** 正常 */
            R.drawable.tab_question_normal,
            /** 按下 */
            R.drawable.tab_question_press,
            /** 正常 */
            R.drawable.icon_navbar_group,
            /** 按下 */
            R.drawable.icon_navbar_group_press,

            /** 正常 */
            R.drawable.tab_discovery_normal,
            /** 按下 */
            R.drawable.tab_discovery_press,

            /** 正常 */
            R.drawable.tab_message_normal,
            /** 按下 */
            R.drawable.tab_message_press,

            /** 正常 */
            R.drawable.tab_me_normal,
            /** 按下 */
            R.drawable.tab_me_press};

    private int[] tvTabColor = new int[]{
            /** 正常 */
            R.color.bottom_text_tab_normal,
            /** 按下 */
            R.color.bottom_text_tab_press,
    };

    /**
     * 消息数量显示条目
     */
    public TextView tvMessageNum;

    private TextView tvNewsNum;
    public TextView tvTaskNum;

    private PopupWindow mPopupHomeIndex;

    private String userEmail;
    private String userPwd;
    /**
     * 当前观察的页面Id
     */
    private int currentPage;
    private NewAddQuesTipsInterface newAddQuesTipsCallBack;

    private Colorful mColorful;

    private int screenHeight;
    private int screenWidth;
    private NotificationManager notificationManager;
    private int SetDb = 0;
    private int getNum = GlobalConstants.REQUESTIME;

    ObjectAnimator mAnimatorBottom;
    ObjectAnimator mAnimatorContent;

    long[] mhint = new long[2];

    private static final class PagerHandler extends Handler {
        WeakReference<MainActivity> mMainActivityWeakReference;

        public PagerHandler(MainActivity activity) {
            mMainActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity host = mMainActivityWeakReference.get();
            if (host != null) {
                host.handleTodo(msg);
            }
        }
    }

    private ActivityChangeListener mCallBackForGroup;

    PagerHandler ttsHandler = new PagerHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String type = GlobalConstants.linkType ;
        String id = GlobalConstants.linkId;
        String linkUserId = GlobalConstants.linkUserId;
        L.v("收到数据2 type："+type);
        L.v("收到数据2  id："+id);
        if(type != null && id != null){

            if(UIUtils.isNetAvailable()){
                // 获取签到任务状态
                getCheckInInfo();
                // 发送请求,获取登录用户信息,根据登录用户id获取具体用户信息
                getLoginUserInfo();
                // 发送请求，获取分享粉丝提醒数量
                getMessagesMetionTask();
            }else {
                String userJson = CacheUtils.readData(userEmail, "getLoginUserInfo");
                if (userJson != null) {
                    parseLoginUserInfo(userJson);
                }
            }

            if(type.equals("question")){
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "question");// 第二个参数是对这个事件的分类（可选）
                MobclickAgent.onEvent(MainActivity.this, "33iq_openAPP", map);// 可以是统计应用启动数也可以是点击数

                Intent intent = new Intent(MainActivity.this, AnswerQuestionActivity.class);
                intent.putExtra("from_search_q_id", id);
                startActivity(intent);

            }else if(type.equals("topic")){
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "topic");// 第二个参数是对这个事件的分类（可选）
                MobclickAgent.onEvent(MainActivity.this, "33iq_openAPP", map);// 可以是统计应用启动数也可以是点击数

                Intent intent = new Intent(MainActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", id);
                startActivity(intent);
            }else if(type.equals("album")){
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "album");// 第二个参数是对这个事件的分类（可选）
                MobclickAgent.onEvent(MainActivity.this, "33iq_openAPP", map);// 可以是统计应用启动数也可以是点击数

                Intent intent = new Intent(MainActivity.this,AlbumActivity.class);
                intent.putExtra("from_me", false);
                intent.putExtra("userId", id);
                startActivity(intent);

            }else if(type.equals("albumlist")){
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "albumlist");// 第二个参数是对这个事件的分类（可选）
                MobclickAgent.onEvent(MainActivity.this, "33iq_openAPP", map);// 可以是统计应用启动数也可以是点击数

                Intent intent = new Intent(MainActivity.this,AlbumListActivity.class);
                intent.putExtra("from_me", false);
                intent.putExtra("album_id", id);
                intent.putExtra("user_id", linkUserId);
                startActivity(intent);
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        GlobalConstants.MAINACTIVITY = true;

        SharedPreUtils.putBoolean("isSplash", true);
        userEmail = getIntent().getStringExtra("userEmail");
        userPwd = getIntent().getStringExtra("userPwd");

        G.userEmail = userEmail;
    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {

        L.v("mainactivity--initView");

        setContentView(R.layout.activity_main);

        rlQuestion = (RelativeLayout) findViewById(R.id.rl_question);
        rlDiscovery = (RelativeLayout) findViewById(R.id.rl_discovery);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        rlMe = (RelativeLayout) findViewById(R.id.rl_me);
        rlGroup = (RelativeLayout) findViewById(R.id.rl_group);

        ivTabQuestion = (ImageView) findViewById(R.id.iv_question);
        ivTabDiscovery = (ImageView) findViewById(R.id.iv_discovery);
        ivTabMessage = (ImageView) findViewById(R.id.iv_message);
        ivTabMe = (ImageView) findViewById(R.id.iv_me);
        ivTabGroup = (ImageView) findViewById(R.id.iv_group);

        tvTabQuestion = (TextView) findViewById(R.id.tv_question);
        tvTabDiscovery = (TextView) findViewById(R.id.tv_discovery);
        tvTabMessage = (TextView) findViewById(R.id.tv_message);
        tvTabMe = (TextView) findViewById(R.id.tv_me);
        tvTabGroup = (TextView) findViewById(R.id.tv_group);

        tvMessageNum = (TextView) findViewById(R.id.tv_message_num);
        tvNewsNum = (TextView) findViewById(R.id.tv_news_num);
        tvTaskNum = (TextView) findViewById(R.id.tv_task_num);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_content);

        /**
         * 禁止viewpager的滑动切换
         */
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(new MainAdapter());
        mViewPager.setOnPageChangeListener(new MyPagerChangeListener());
        int currentItem = getIntent().getIntExtra("page", 0);
        L.v("--intExtra--" + currentItem);
        PagerFactory.getPager(currentItem, this).initData();
        prepareStatus(currentItem);
        mViewPager.setCurrentItem(currentItem);


        rlQuestion.setOnClickListener(this);
        rlDiscovery.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        rlGroup.setOnClickListener(this);

        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int tabWidth = screenWidth / 5;

        // 当屏幕高度小于等于801时,使用红点提示
        if (screenHeight <= 801) {
            RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tvMessageNum.getLayoutParams();
            tvLp.height = UIUtils.dip2px(10);
            tvLp.width = UIUtils.dip2px(10);
            tvLp.rightMargin = tabWidth / 2 - UIUtils.dip2px(17);
            tvMessageNum.setLayoutParams(tvLp);
        } else {
            RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) tvMessageNum.getLayoutParams();
            tvLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            tvLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            tvLp.leftMargin = tabWidth / 2 + UIUtils.dip2px(4);
            tvMessageNum.setLayoutParams(tvLp);
        }

        RelativeLayout.LayoutParams newsLp = (RelativeLayout.LayoutParams) tvNewsNum.getLayoutParams();
        newsLp.height = UIUtils.dip2px(10);
        newsLp.width = UIUtils.dip2px(10);
        newsLp.rightMargin = tabWidth / 2 - UIUtils.dip2px(17);
        tvNewsNum.setLayoutParams(newsLp);
        //任务小红点
        tvTaskNum.setLayoutParams(newsLp);

        setupColorful();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载emoji字典
                UIUtils.initEmojiMap();
            }


        }).start();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        llBottom = (LinearLayout) findViewById(R.id.ll_main_bottom);

    }

    private void setupColorful() {
        L.v("---设置各个视图与颜色属性的关联");
        mColorful = new Colorful.Builder(this)
                .backgroundColor(R.id.ll_main_bottom, R.attr.navigation_color)
                .backgroundColor(R.id.divide_view, R.attr.divider_bg)
                .textColor(R.id.tv_news_num, R.attr.white)
                .textColor(R.id.tv_message_num, R.attr.white)
                .textColor(R.id.tv_task_num, R.attr.white)
                .create();


    }

    /**
     * 切换昼夜模式
     */
    public void changeThemeWithColorful() {
        initActionBar();
        if (SharedPreUtils.getNightMode()) {
            mColorful.setTheme(R.style.NightMode);
        } else {
            mColorful.setTheme(R.style.LightMode);
        }

        // 通知问答界面更新皮肤
        ((QuestionPager) getViewPagePos(0)).changeThemeWithColorful();

        // 通知群组页面更新皮肤，调用interface:ActivityChangeListener的OnChangeDayNight方法
        if (mCallBackForGroup != null) {
            mCallBackForGroup.onChangeDayNight();
        }

        // 通知发现界面更新皮肤
        ((DiscoveryPager) getViewPagePos(2)).changeThemeWithColorful();

        // 通知私信界面更新皮肤
        ((MessagePager) getViewPagePos(3)).changeThemeWithColorful();

        // 通知我界面更新皮肤
        ((MePager) getViewPagePos(4)).changeThemeWithColorful();

    }

    @Override
    public void initData() {

        if (!AppSwitch.isGoogleplay) {
            checkUpDate();
        }

        // 如果是游客登录，获取不到用户信息
        if (GlobalConstants.ISVISITOR) {
            return;
        }

        if (UIUtils.isNetAvailable()) {
            // 获取签到任务状态
            getCheckInInfo();
            // 发送请求,获取登录用户信息,根据登录用户id获取具体用户信息
            getLoginUserInfo();
            // 发送请求，获取分享粉丝提醒数量
            getMessagesMetionTask();
        } else {
            String userJson = CacheUtils.readData(userEmail, "getLoginUserInfo");
            if (userJson != null) {
                parseLoginUserInfo(userJson);
            }
        }
    }

    private void getSomebodyInfo(final String currentUserId) {
        // 1网络请求  2 缓存读取
        if (!UIUtils.isNetAvailable()) {
            String userJson = CacheUtils.readData(userEmail, "getSomebodyInfo");
            if (userJson != null) {
                SpecificUserInfo specificUserInfo = null;
                try {
                    specificUserInfo = JSONObject.parseObject(userJson, SpecificUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                bindSomebodyInfo(specificUserInfo);
            }
            return;
        }

        // 如果是游客登录，获取不到用户信息
        if (GlobalConstants.ISVISITOR) {
            return;
        }

        XUtilsHelper.get(this, GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}", currentUserId),
                new SuccessResult() {

                    @Override
                    public void result(String result) {
                        L.v("result:" + result);
                        SpecificUserInfo specificUserInfo = null;
                        try {
                            specificUserInfo = JSONObject.parseObject(result, SpecificUserInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (specificUserInfo == null) {
                            return;
                        }

                        CacheUtils.writeData(result, userEmail, "getSomebodyInfo");
                        bindSomebodyInfo(specificUserInfo);
                    }
                });
    }

    private void bindSomebodyInfo(SpecificUserInfo specificUserInfo) {
        GlobalConstants.mSpecificUserInfo = specificUserInfo;

        // 获取用户热门分类
        ((QuestionPager) getViewPagePos(0)).parseHotCategory();

        // 专心答题配置 ansconfirm  1（专心答题）0（正常答题）
        if("1".equals(specificUserInfo.getAnsconfirm())){
            SharedPreUtils.putBoolean("toggleViewCareful", true);
        }else{
            SharedPreUtils.putBoolean("toggleViewCareful", false);
        }

        // 是否显示广告 ad 为1不显示广告 0显示广告
        if(!"1".equals(specificUserInfo.getAd())){
            SharedPreUtils.putBoolean("showAd", true);
        }else{
            SharedPreUtils.putBoolean("showAd", false);
        }


    }

    /**
     * 获取签到任务状态
     */
    private void getCheckInInfo() {
        // 如果是游客登录，获取不到用户信息
        if (GlobalConstants.ISVISITOR) {
            return;
        }
        // 发送token
        UserInfoUtils.senToken(this);

        String url = GlobalConstants.SIGN_STATA_URL;
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = formatter.format(date);

        XUtilsHelper.get(this,
                url + "&begin=" + time, new SuccessResult() {
                    @Override
                    public void result(String result) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSONObject.parseObject(result);
                        } catch (Exception e) {
                            return;
                        }
                        Object object = jsonObject.get("signDate");
                        // 没有签到
                        if (object instanceof Boolean) {
                            XUtilsHelper.get(MainActivity.this,
                                    GlobalConstants.CHECK_IN_SCORE_URL, new SuccessResult() {
                                        @Override
                                        public void result(String result) {
                                            JSONObject jsonObject1 = JSONObject.parseObject(result);
                                            String week7 = jsonObject1.getString("weektask7");
                                            String week6 = jsonObject1.getString("weektask6");
                                            String week5 = jsonObject1.getString("weektask5");
                                            String week4 = jsonObject1.getString("weektask4");
                                            String week3 = jsonObject1.getString("weektask3");
                                            String week2 = jsonObject1.getString("weektask2");
                                            String week1 = jsonObject1.getString("weektask1");

                                            String weekScore1 = jsonObject1.getString("weektask1_score");
                                            String weekScore2 = jsonObject1.getString("weektask2_score");
                                            String weekScore3 = jsonObject1.getString("weektask3_score");
                                            String weekScore4 = jsonObject1.getString("weektask4_score");
                                            String weekScore5 = jsonObject1.getString("weektask5_score");
                                            String weekScore6 = jsonObject1.getString("weektask6_score");
                                            String weekScore7 = jsonObject1.getString("weektask7_score");

                                            // days：已签到的天数
                                            String days = "0";
                                            String todayReward = "";
                                            String tomorrowReward = "";

                                            // week1不为0时,按第一个未完成的日期计算奖励
                                            if (Integer.valueOf(week1) != 0) {
                                                if (Integer.valueOf(week2) == 0) {
                                                    todayReward = weekScore2;
                                                    tomorrowReward = weekScore3;
                                                    days = "1";
                                                } else if (Integer.valueOf(week3) == 0) {
                                                    todayReward = weekScore3;
                                                    tomorrowReward = weekScore4;
                                                    days = "2";
                                                } else if (Integer.valueOf(week4) == 0) {
                                                    todayReward = weekScore4;
                                                    tomorrowReward = weekScore5;
                                                    days = "3";
                                                } else if (Integer.valueOf(week5) == 0) {
                                                    todayReward = weekScore5;
                                                    tomorrowReward = weekScore6;
                                                    days = "4";
                                                } else if (Integer.valueOf(week6) == 0) {
                                                    todayReward = weekScore6;
                                                    tomorrowReward = weekScore7;
                                                    days = "5";
                                                } else if (Integer.valueOf(week7) == 0) {
                                                    todayReward = weekScore7;
                                                    tomorrowReward = weekScore1;
                                                    days = "6";
                                                } else {
                                                    todayReward = weekScore1;
                                                    tomorrowReward = weekScore2;
                                                }
                                            } else {
                                                todayReward = weekScore1;
                                                tomorrowReward = weekScore2;
                                            }
                                            GlobalConstants.nextDayReward = tomorrowReward;
                                            if (!isFinishing()) {
                                                DialogManager.showCheckInDialog(MainActivity.this, todayReward, tomorrowReward,
                                                        days);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    public BasePager getViewPagePos(int pos) {
        return PagerFactory.getPager(pos, this);
    }

    /**
     * 发送请求，获取分享粉丝提醒数量
     */
    public void getMessagesMetionTask() {

        if (GlobalConstants.ISVISITOR) {
            return;
        }
        // 保存task数据
        XUtilsHelper.sendGet(GlobalConstants.NEW_TASK_URL, new SuccessResult() {
            @Override
            public void result(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                String dayTask = jsonObject.getString("dayNum");
                String newTask = jsonObject.getString("newNum");
                String middleTask = jsonObject.getString("middleNum");
                String masterTask = jsonObject.getString("masterNum");
                int dayTaskNum = 0;
                int newTaskNum = 0;
                int middleTaskNum = 0;
                int masterTaskNum = 0;

                if (dayTask != null) {
                    dayTaskNum = Integer.parseInt(dayTask);
                }

                if (newTask != null) {
                    newTaskNum = Integer.parseInt(newTask);
                }

                if (middleTask != null) {
                    middleTaskNum = Integer.parseInt(middleTask);
                }

                if (masterTask != null) {
                    masterTaskNum = Integer.parseInt(masterTask);
                }
                // 答题任务总数量
                GlobalConstants.OTHER_TASK_NUM = newTaskNum + middleTaskNum + masterTaskNum;
                L.v("+++GlobalConstants.OTHER_TASK_NUM++" + GlobalConstants.OTHER_TASK_NUM);

                SharedPreUtils.putString("new_task", result);
            }
        }, new ErrorResult() {
            @Override
            public void result(String result) {

            }
        });

        // 获取私信任务数据 消息\提醒\任务 小红点数字更新
        XUtilsHelper.post(this, GlobalConstants.METION_NUM_URL, null, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("getMessagesMetionTask-res---" + result);
                parseMetionData(result);
            }
        });

        // 发现  - 最新 小红点数字（总数）
        XUtilsHelper.post(GlobalConstants.FEEDUPDATE_URL, null, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v("---新鲜事数量--" + result);
                JSONObject object = null;
                try {
                    object = JSONObject.parseObject(result);
                } catch (Exception e) {
                    return;
                }

                String status = object.getString("status");
                if ("success".equals(status)) {
                    String num = object.getString("num");

                    DiscoveryPager discoveryPager = (DiscoveryPager) PagerFactory.getPager(2, MainActivity.this);
                    if (!"0".equals(num)) {
                        discoveryPager.tvMetionNum.setVisibility(View.VISIBLE);
                        //main的新鲜事小圆点
                        tvNewsNum.setVisibility(View.VISIBLE);
                        //只显示红点，不显示文字
                        tvNewsNum.setText("");
                    } else {
                        discoveryPager.tvMetionNum.setVisibility(View.INVISIBLE);
                        tvNewsNum.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 获取消息、提醒、任务 小红点数字
     */
    protected void parseMetionData(String result) {
        JSONObject object;
        try {
            object = (JSONObject) JSONObject.parse(result);
            if (object == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String tixinNum = object.getString("tixinNum");
        GlobalConstants.TASK_NUM = object.getString("taskNum");
        GlobalConstants.MSG_NUM = object.getString("msgNum");

        GlobalConstants.TIXIN_NUM = tixinNum;
        GlobalConstants.NEW_FANS_NUM = object.getString("unfollow");

        GlobalConstants.AT_ME = object.getString("atNum");
        GlobalConstants.UNPRAISE = object.getString("unpraise");

        L.v("++GlobalConstants.UNPRAISE++" + GlobalConstants.UNPRAISE);

        if (GlobalConstants.MSG_NUM == null) {
            GlobalConstants.MSG_NUM = "0";
        }

        if (GlobalConstants.TIXIN_NUM == null) {
            GlobalConstants.TIXIN_NUM = "0";
        }

        if (GlobalConstants.AT_ME == null) {
            GlobalConstants.AT_ME = "0";
        }

        if (GlobalConstants.UNPRAISE == null) {
            GlobalConstants.UNPRAISE = "0";
        }

        // 消息、提醒、@我 小红点数字
        if ("0".equals(GlobalConstants.MSG_NUM) && "0".equals(GlobalConstants.TIXIN_NUM)
                 && "0".equals(GlobalConstants.AT_ME) ) {
            // main的消息小红点
            tvMessageNum.setVisibility(View.INVISIBLE);
            ShortcutBadger.applyCount(this, 0);
        } else {
            // main的消息小红点文字数字
            tvMessageNum.setVisibility(View.VISIBLE);


            int shortTextnum = Integer.valueOf(GlobalConstants.MSG_NUM) +
                    Integer.valueOf(GlobalConstants.TIXIN_NUM) +
                    Integer.valueOf(GlobalConstants.AT_ME);

            if (shortTextnum > 0) {

                if (shortTextnum > 99) {
                    tvMessageNum.setText("99+");
                } else {
                    tvMessageNum.setText(shortTextnum + "");
                }


            } else {
                tvMessageNum.setVisibility(View.INVISIBLE);
            }
            L.v("消息数" + shortTextnum);
            ShortcutBadger.applyCount(this, shortTextnum);

        }


        L.v("++GlobalConstants.TASK_NUM++" + GlobalConstants.TASK_NUM+
                "+++GlobalConstants.TASK_NUM++"+GlobalConstants.TASK_NUM);
        if (!"0".equals(GlobalConstants.TASK_NUM) && !"0".equals(GlobalConstants.NEW_FANS_NUM)) {
            tvTaskNum.setVisibility(View.VISIBLE);

            int taskNum = 0;
            if (GlobalConstants.TASK_NUM == null || GlobalConstants.NEW_FANS_NUM == null) {
                tvTaskNum.setVisibility(View.GONE);
                return;
            }
            taskNum = Integer.parseInt(GlobalConstants.TASK_NUM)+Integer.parseInt(GlobalConstants.NEW_FANS_NUM);
            taskNum = taskNum + GlobalConstants.OTHER_TASK_NUM;
            tvTaskNum.setText("");
        } else if(!"0".equals(GlobalConstants.TASK_NUM)){
            tvTaskNum.setVisibility(View.VISIBLE);
            tvTaskNum.setText("");
        }else if(!"0".equals(GlobalConstants.NEW_FANS_NUM)){
            tvTaskNum.setVisibility(View.VISIBLE);
            tvTaskNum.setText("");
        }
        else if(GlobalConstants.OTHER_TASK_NUM !=0){
            tvTaskNum.setVisibility(View.VISIBLE);
            tvTaskNum.setText("");
        }else {
            tvTaskNum.setVisibility(View.INVISIBLE);
        }

        // 私信更新
        MessagePager messagePager = (MessagePager) PagerFactory.getPager(3, this);
        if (!"0".equals(tixinNum)) {
            // 私信中小红点提示
            messagePager.tvMetionNum.setVisibility(View.VISIBLE);
            messagePager.tvMetionNum.setText(tixinNum);
            // 如果超过99，就直接显示99以上
            if (Integer.valueOf(tixinNum) > 99) {
                messagePager.tvMetionNum.setText("99+");
            }
        } else {
            messagePager.tvMetionNum.setVisibility(View.INVISIBLE);
        }

    }

    public void setMsgMetionNum(int number) {
        L.v("--setMsgMetionNum," + number);
        if (number > 0) {
            tvMessageNum.setVisibility(View.VISIBLE);
            tvMessageNum.setText(number + "");
            if (number > 99) {
                tvMessageNum.setText("99+");
            }
        } else {
            tvMessageNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取BitmapUtils的工具类
     *
     * @return BitmapUtils
     */
    public BitmapUtils getBitmapUtils() {
        return utils;
    }

    /**
     * 发送请求,获取登录用户信息,根据登录用户id获取具体用户信息
     */
    private void getLoginUserInfo() {
        // 如果是游客登录，获取不到用户信息
        if (GlobalConstants.ISVISITOR) {
            return;
        }
        XUtilsHelper.get(this, GlobalConstants.GET_USERINFO_URL, new SuccessResult() {
            @Override
            public void result(String res) {

                L.v("----获取用户个人信息:getLoginUserInfo--------" + res);
                JSONObject obj = null;
                boolean isGuest;
                try {
                    obj = JSONObject.parseObject(res);
                    isGuest = "guest".equals(obj.getString("status"));
                } catch (Exception e) {
                    if (getNum < 0) return;
                    getLoginUserInfo();
                    getNum--;
                    return;
                }
                if (isGuest) {
                    if (getNum < 0) return;
                    getNum--;
                    XUtilsHelper.reLogin(new ReLoginSuccess() {

                        @Override
                        public void onFinish(String res) {

                            L.v("---登录成功之后再获取一遍信息--------" + res);
                            JSONObject obj = null;
                            try {
                                obj = JSONObject.parseObject(res);
                            } catch (Exception e) {
                                UIUtils.showToast(getString(R.string.str_1142));
                                return;
                            }
                            if ("1".equals(obj.getString("status"))) {
                                initData();
                                initPageDataInOnResume();
                            }
                        }
                    });
                    return;
                }

                GlobalConstants.silent = obj.getString("silent");
                String silentTimeStr;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (TextUtils.equals("false", GlobalConstants.silent))
                    silentTimeStr = "0";
                else
                    try {
                        String silentTime = TimeUtils.formatUnixTime3(GlobalConstants.silent);
                        Date date = simpleDateFormat.parse(silentTime);
                        silentTimeStr = TimeUtils.Date2String(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        silentTimeStr = "0";
                    }
                String str = TimeUtils.Date2String(new Date());
                if (Long.parseLong(silentTimeStr) > Long.parseLong(str)) {
                    GlobalConstants.isSilent = true;//停言日期大于当前
                } else
                    GlobalConstants.isSilent = false;

                if (TextUtils.equals(silentTimeStr, "0"))
                    GlobalConstants.isSilent = false;//未停言或读取失败

                // 解析并缓存数据
                parseLoginUserInfo(res);
            }
        });
    }

    protected void parseLoginUserInfo(String userJson) {
        // 解析参数
        LoginUserInfo loginUserInfo = null;
        try {
            loginUserInfo = JSONObject.parseObject(userJson, LoginUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        userEmail = loginUserInfo.getEmail();
        G.userEmail = userEmail;

        CacheUtils.writeData(userJson, userEmail, "getLoginUserInfo");

        // 广告显示数量(默认为10)
        GlobalConstants.showAdNum = Integer
                .parseInt(loginUserInfo.getAppAdper() == null ? "10" : loginUserInfo.getAppAdper());

        GlobalConstants.mCurrentUserId = loginUserInfo.getUser_id();
        // 根据登录用户id获取具体用户信息
        getSomebodyInfo(loginUserInfo.getUser_id());
        GlobalConstants.mLoginUserInfo = loginUserInfo;

        // 记录登录渠道
        switch (GlobalConstants.mLoginType) {
            case 6:
                MobclickAgent.onProfileSignIn("Normal", GlobalConstants.mCurrentUserId);
                SharedPreUtils.putString("currentUserName", loginUserInfo.getEmail());
                SharedPreUtils.putString("type", "");
                break;

            case 7:
                MobclickAgent.onProfileSignIn("QQ", GlobalConstants.mCurrentUserId);
                SharedPreUtils.putString("type", "qq");
                break;
            case 8:
                MobclickAgent.onProfileSignIn("Sina", GlobalConstants.mCurrentUserId);
                SharedPreUtils.putString("type", "sina");
                break;
        }

        DbUtils.DaoConfig config = new DbUtils.DaoConfig(UIUtils.getContext());
        config.setDbName("accountListInfo.db");
        config.setDbVersion(1);
        DbUtils dbUtils = DbUtils.create(config);

        String phpSessionId = ChangeAccountUtils.getHttpClientCookie();
        ChangeAccountUtils.setSharedPrePHPSESSID(phpSessionId);

        String imgUrl = loginUserInfo.getImage_id();
        String nickName = loginUserInfo.getUsername();
        String userId = loginUserInfo.getUser_id();
        String email = loginUserInfo.getEmail();
        SetDb++;
        L.v("userId---" + userId);
        try {
            if (GlobalConstants.mLoginType == 6) {
                AccountInfo loginInfo = dbUtils.findFirst(
                        Selector.from(AccountInfo.class).where("userId", "=", loginUserInfo.getUser_id()));
                MobclickAgent.onProfileSignIn(loginUserInfo.getUser_id());
                if (loginInfo != null) {
                    loginInfo.setPwd(GlobalConstants.mCurrentUserPwd);
                    loginInfo.setPhpsession(phpSessionId);
                    loginInfo.setImgUrl(imgUrl);
                    dbUtils.update(loginInfo);
                } else {
                    loginInfo = new AccountInfo(imgUrl, nickName, phpSessionId, userId,
                            GlobalConstants.mCurrentUserPwd, 6, email);
                    List<AccountInfo> users = dbUtils
                            .findAll(Selector.from(AccountInfo.class).limit(5).orderBy("id", true));
                    if (users != null) {
                        for (AccountInfo account : users) {
                            if (account.getUserId().equals(userId)) {
                                return;
                            }
                        }

                        if (users.size() == 5)
                            dbUtils.delete(users.get(4));
                    }

                    dbUtils.save(loginInfo);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (GlobalConstants.mLoginType == 7) {
            try {
                AccountInfo loginInfo = dbUtils.findFirst(
                        Selector.from(AccountInfo.class).where("userId", "=", loginUserInfo.getUser_id()));
                MobclickAgent.onProfileSignIn(loginUserInfo.getUser_id());
                if (loginInfo == null) {
                    // 获取SP中的qq用户信息和令牌
                    String openId = SharedPreUtils.getString("uid", "");
                    String accessToken = SharedPreUtils.getString("access_token", "");

                    loginInfo = new AccountInfo(imgUrl, nickName, phpSessionId, userId, "", openId, accessToken,
                            7, email);
                    List<AccountInfo> users = dbUtils
                            .findAll(Selector.from(AccountInfo.class).limit(5).orderBy("id", true));
                    if (users != null) {
                        for (AccountInfo account : users) {
                            if (account.getUserId().equals(userId)) {
                                return;
                            }
                        }

                        if (users.size() == 5)
                            dbUtils.delete(users.get(4));
                    }

                    dbUtils.save(loginInfo);
                } else {
                    loginInfo.setPhpsession(phpSessionId);
                    dbUtils.update(loginInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (GlobalConstants.mLoginType == 8) {
            try {
                AccountInfo loginInfo = dbUtils.findFirst(
                        Selector.from(AccountInfo.class).where("userId", "=", loginUserInfo.getUser_id()));
                MobclickAgent.onProfileSignIn(loginUserInfo.getUser_id());
                if (loginInfo == null) {
                    // 获取SP中的新浪用户信息和令牌
                    String openId = SharedPreUtils.getString("uid", "");
                    String accessToken = SharedPreUtils.getString("access_token", "");

                    loginInfo = new AccountInfo(imgUrl, nickName, phpSessionId, userId, "", openId, accessToken,
                            8, email);
                    List<AccountInfo> users = dbUtils
                            .findAll(Selector.from(AccountInfo.class).limit(5).orderBy("id", true));
                    if (users != null) {
                        for (AccountInfo account : users) {
                            if (account.getUserId().equals(userId)) {
                                return;
                            }
                        }

                        if (users.size() == 5)
                            dbUtils.delete(users.get(4));
                    }

                    dbUtils.save(loginInfo);
                } else {
                    loginInfo.setPhpsession(phpSessionId);
                    dbUtils.update(loginInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (newAddQuesTipsCallBack != null) {
            newAddQuesTipsCallBack.update();
        }
    }

    @Override
    protected void onResume() {
        L.v("main on resume...");

        // 如果不是游客登录且没有登录信息，从网络获取
        if (!GlobalConstants.ISVISITOR && GlobalConstants.mLoginUserInfo == null) {
            UserInfoUtils.getUserInfoFromNet(this);
        }

        // 发送请求，获取分享粉丝提醒数量
        getMessagesMetionTask();

        // 页面数据刷新
        initPageDataInOnResume();


        if(mCallBackForGroup != null){
            mCallBackForGroup.onResume();
        }

        if (GlobalConstants.isFromTuijian) {
            // 个性化推荐
            ((QuestionPager) getViewPagePos(0)).initViews();
            GlobalConstants.isFromTuijian = false;
            L.v("个性化推荐");
        }

        if (GlobalConstants.isFromMainMsg) {
            setCurrentPage(3);
            GlobalConstants.isFromMainMsg = false;

            PagerFactory.getPager(3, this).initData();
        }

        if (GlobalConstants.isFromMainWo) {
            setCurrentPage(4);
            GlobalConstants.isFromMainWo = false;
        }


        // 未登录游客登录，不做处理
        if (!GlobalConstants.ISVISITOR && SetDb == 0) {
            L.v("++++MainRe");
            DbUtils.DaoConfig config = new DbUtils.DaoConfig(UIUtils.getContext());
            config.setDbName("accountListInfo.db");
            config.setDbVersion(1);
            DbUtils dbUtils = DbUtils.create(config);
            try {
                AccountInfo accountInfo1 = dbUtils.findFirst(
                        Selector.from(AccountInfo.class).where("userId", "=", GlobalConstants.mCurrentUserId));
                if (accountInfo1 == null) {
                    // 账号未保存时重新获取登录用户信息
                    getLoginUserInfo();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // 跳转到问答页面
        if (mViewPager != null && GlobalConstants.gotoQues) {
            int item = 0;
            setCurrentPage(item);
            GlobalConstants.gotoQues = false;
        }

        super.onResume();
    }

    /**
     * on resume 的数据刷新
     */
    private void initPageDataInOnResume() {


        // 未登录游客登录，不做处理
        if (GlobalConstants.ISVISITOR)
            return;

        int currentPage = mViewPager.getCurrentItem();

        // 刷新发现页面数据
        if (currentPage == 2) {
            L.v("重新加载数据");
            if (GlobalConstants.MSG_NUM == null || GlobalConstants.TIXIN_NUM == null) {
                return;
            }
            int messageNum = Integer.valueOf(GlobalConstants.MSG_NUM) + Integer.valueOf(GlobalConstants.TIXIN_NUM);
            setMsgMetionNum(messageNum);

            BasePager discovery = PagerFactory.getPager(currentPage, this);
            discovery.initData();
        } else if (currentPage == 4) {
            // 刷新我的页面数据
            BasePager mePager = PagerFactory.getPager(currentPage, this);
            mePager.initData();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    boolean isExit;

    private void exit() {
        if (!isExit) {
            isExit = true;
            UIUtils.showToast(getString(R.string.str_600));
            ttsHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            L.v("-----杀死所有活动，然后退出----");
            finish();
            killAll(true);
        }
    }

    private void handleTodo(Message msg) {
        isExit = false;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        switch (v.getId()) {
            case R.id.rl_question:
                index = 0;
                break;

            case R.id.rl_group:
                index = 1;
                break;

            case R.id.rl_discovery:
                index = 2;
                break;

            case R.id.rl_message:
                index = 3;
                break;

            case R.id.rl_me:
                index = 4;
                break;
        }

        if (mViewPager.getCurrentItem() == 3 && index == 3) {
            PagerFactory.getPager(index, this).initData();
            return;
        }

        prepareStatus(index);
        changeToPage(index);
    }


    /**
     * 准备改变状态
     *
     * @param index 选中的页面
     */
    private void prepareStatus(int index) {

        tvTabQuestion.setTextColor(UIUtils.getColor(tvTabColor[0]));
        tvTabDiscovery.setTextColor(UIUtils.getColor(tvTabColor[0]));
        tvTabMessage.setTextColor(UIUtils.getColor(tvTabColor[0]));
        tvTabMe.setTextColor(UIUtils.getColor(tvTabColor[0]));
        tvTabGroup.setTextColor(UIUtils.getColor(tvTabColor[0]));

        ivTabQuestion.setImageResource(ivTabIds[0]);
        ivTabGroup.setImageResource(ivTabIds[2]);
        ivTabDiscovery.setImageResource(ivTabIds[4]);
        ivTabMessage.setImageResource(ivTabIds[6]);
        ivTabMe.setImageResource(ivTabIds[8]);
        // 更改小图标,再改字的颜色
        if (index == 0) {
            tvTabQuestion.setTextColor(UIUtils.getColor(tvTabColor[1]));
            ivTabQuestion.setImageResource(ivTabIds[1]);
        } else if (index == 1) {
            tvTabGroup.setTextColor(UIUtils.getColor(tvTabColor[1]));
            ivTabGroup.setImageResource(ivTabIds[3]);
        } else if (index == 2) {
            tvTabDiscovery.setTextColor(UIUtils.getColor(tvTabColor[1]));
            ivTabDiscovery.setImageResource(ivTabIds[5]);
        } else if (index == 3) {
            tvTabMessage.setTextColor(UIUtils.getColor(tvTabColor[1]));
            ivTabMessage.setImageResource(ivTabIds[7]);
        } else if (index == 4) {
            tvTabMe.setTextColor(UIUtils.getColor(tvTabColor[1]));
            ivTabMe.setImageResource(ivTabIds[9]);
        }
    }

    /**
     * 切换页面
     *
     * @param index the index
     */
    private void changeToPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * 帮助页面
     */
    public void showindex() {
        // 获取是否已弹出
        boolean homeindex = SharedPreUtils.getBoolean("homeindex", false);
        if (homeindex) {
            return;
        }
        if (mPopupHomeIndex != null && mPopupHomeIndex.isShowing()) {
            mPopupHomeIndex.dismiss();
            SharedPreUtils.putBoolean("homeindex", true);
        } else {
            View rootView = View.inflate(this, R.layout.pop_index_home, null);
            mPopupHomeIndex = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupHomeIndex.setFocusable(false);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rootView.measure(widthSpec, heightSpec);
            int x = rootView.getMeasuredWidth();
            int y = rootView.getMeasuredHeight();
        }

    }

    /**
     * 检查更新
     */
    private void checkUpDate() {

        L.v("检查更新");
        AllRequestUtils.getNewVersion(new OnSuccess() {

            @Override
            public void result(JSONObject jsonObject, String result) {

                String versionCode = UIUtils.getVersionName();
                String ardVer = jsonObject.getString("ardVer");
                String ardInfo = jsonObject.getString("ardInfo");
                String ardUrl = jsonObject.getString("ardUrl");

                if (TextUtils.isEmpty(ardVer) || TextUtils.isEmpty(ardUrl) || TextUtils.isEmpty(ardInfo)) {
                    return;
                }

                boolean isignost = SharedPreUtils.getBoolean(ardVer, false);
                if (isignost) {
                    return;
                }

                String ardver = ardVer.replace(".", "");
                String versioncode = versionCode.replace(".", "");
                int newvesion = Integer.parseInt(ardver);
                int oldvesion = Integer.parseInt(versioncode);

                if (newvesion > oldvesion) {
                    DialogManager.showUpdata(MainActivity.this, ardInfo, ardVer, ardUrl);
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int errorNo, String strMsg) {

            }
        });
    }

    private boolean isWIFI() {
        ConnectivityManager m = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = m.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        boolean isWifi = false;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }

        return isWifi;
    }

    @Override
    public void myDestory() {
        notificationManager.cancelAll();
    }

    /**
     * 显示/隐藏底部
     *
     * @param show true 显示
     */
    public void showHideBottom(boolean show) {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }

        if (mAnimatorBottom != null && mAnimatorBottom.isRunning()) {
            mAnimatorBottom.cancel();
        }
        if (mAnimatorContent != null && mAnimatorContent.isRunning()) {
            mAnimatorContent.cancel();
        }

        if (show) {
            mAnimatorBottom = ObjectAnimator.ofFloat(llBottom, "translationY", llBottom.getTranslationY(), 0)
                    .setDuration(200);
        } else {
            mAnimatorBottom = ObjectAnimator
                    .ofFloat(llBottom, "translationY", llBottom.getTranslationY(), llBottom.getHeight())
                    .setDuration(200);
        }
        mAnimatorBottom.start();
    }

    public void setCurrentPage(int currentPage) {
        if (currentPage > 4) {
            return;
        }
        mViewPager.setCurrentItem(currentPage);
    }

    @Override
    public void finishMyActivtity() {

    }

    class MyPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // 根据选中的标签页面重新初始化数据
            getMessagesMetionTask();

            PagerFactory.getPager(position, MainActivity.this).initData();

            prepareStatus(position);
            currentPage = position;

        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    class MainAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pages = PagerFactory.getPager(position, MainActivity.this);
            View rootView = pages.mRootView;
            // 移除父控件
            MyViewUtils.removeParent(rootView);
            container.addView(rootView);

            if (pages instanceof GroupPage) {
                if (mCallBackForGroup == null)
                    mCallBackForGroup = (ActivityChangeListener) pages;
            }

            if(pages instanceof QuestionPager ){
                if(newAddQuesTipsCallBack == null){
                    newAddQuesTipsCallBack = (NewAddQuesTipsInterface) pages;
                }
            }

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 双击
     */
    class onDoubleClick implements View.OnTouchListener {
        int count = 0;
        int firClick = 0;
        int secClick = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                count++;
                if (count == 1) {
                    firClick = (int) System.currentTimeMillis();
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();
                    if (secClick - firClick < 1000) {
                        //双击事件
                        PagerFactory.getPager(3, MainActivity.this).initData();
                    }
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }

            }

            return true;
        }
    }
}
