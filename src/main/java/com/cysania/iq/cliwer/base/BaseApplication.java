/*
 * Sets up the process-wide application object. An instance initializer registers share platform
 * keys during construction. onCreate configures the analytics SDK, gives each secondary process
 * its own WebView data directory on Android 9 and up, and starts push only when the stored
 * FIRST_START_APP flag is already false. initPush fully initialises the SDK, registers for a
 * device token, applies the user's push toggle and registers the vendor push channels. The
 * instance, a main-thread Handler and the main thread id are captured in onCreate and exposed
 * through static getters for code that has no Context.
 */
package com.cysania.iq.cliwer.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.webkit.WebView;

import com.cysania.iq.cliwer.appswitch.AppSwitch;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getApplication returns null before then; initPush passes it to one
     * vendor registration and therefore needs onCreate to have run first.
     */
    private static BaseApplication application;
    /**
     * Created in onCreate, which runs on the main thread, so posts through it run on the main
     * looper.
     */
    private static Handler handler;
    private static int mainTid;

    {
        // Instance initializers run during construction, before attachBaseContext and onCreate, so
        // these share keys are set before any share call can be made.
        PlatformConfig.setWeixin(GlobalConstants.WECHAT_APP_ID, GlobalConstants.WECHAT_APP_KEY);
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.cysania.iq.cliwer.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.cysania.iq.cliwer.fileprovider");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first in onCreate because a WebView data directory suffix can only be set before
        // the process uses any WebView.
        initPieWebView();
        L.v("BaseApplication 创建了...");
        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(AppSwitch.isDebug);
        /**
         * 设置日志加密
         */
        UMConfigure.setEncryptEnabled(true);

        /**
         * 设置页面收集模式
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        UMShareAPI.get(this);
        application = this;
        // preInit only prepares the SDK; the full init with the push secret happens in initPush,
        // which runs here only when FIRST_START_APP was saved as false, so with the default of
        // true a fresh install skips it.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY", "33IQ");

        if (!SharedPreUtils.getBoolean("FIRST_START_APP", true)) {
            initPush(this);
        }

        boolean showTuijian = SharedPreUtils.getBoolean("showTuijian", true);
        handler = new Handler();
        // Records the id of the main thread, since onCreate always runs on it.
        mainTid = android.os.Process.myTid();
    }

    /**
     * android9的web问题修改
     */
    private void initPieWebView() {
        // Android 9 does not let several processes of one app share a WebView data directory, so
        // every process whose name differs from the main package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"com.cysania.iq.cliwer".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds the running process whose pid matches this one and returns its name; returns null for
     * a null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Static so it can also be called from outside onCreate; it reads the static application
     * field, so onCreate must already have assigned it.
     */
    public static void initPush(final Context context) {

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY"
                , "33IQ", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                L.v("注册成功：deviceToken：-------->  " + deviceToken);
                GlobalConstants.ANDROID_TOKEN = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                L.v("注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });

        // Defaults to true, so push is enabled unless the user's setting was saved as false;
        // neither branch acts on the callback result.
        boolean toggleViewPush = SharedPreUtils.getBoolean("toggleViewPush", true);

        if (toggleViewPush) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } else {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }

        // -------- 小米推送集成代码 —
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        // -------- 华为推送集成代码 --
        HuaWeiRegister.register(application);

        // -------- oppo推送集成部署 --
        String oppo_app_key = "YOUR_OPPO_APP_KEY";
        String oppo_app_secret = "YOUR_OPPO_APP_SECRET";
        OppoRegister.register(context, oppo_app_key, oppo_app_secret);

        // -------- vivo推送集成代码 --
        VivoRegister.register(context);

        // -------- 魅族推送集成代码 --
        String meizu_app_id = "YOUR_MEIZU_APP_ID";
        String meizu_app_key = "YOUR_MEIZU_APP_KEY";
        MeizuRegister.register(context, meizu_app_id, meizu_app_key);

        Tencent.setIsPermissionGranted(true);

        // Called last, after registration and the enable or disable choice have been issued.
        PushAgent.getInstance(context).onAppStart();
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainTid() {
        return mainTid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files as soon as the base context is attached, before onCreate
        // runs.
        MultiDex.install(this);
    }
}
