package com.cysania.iq.cliwer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.domain.LoginUserInfo;
import com.cysania.iq.cliwer.global.G;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.lidroid.xutils.http.RequestParams;

import java.util.Date;

/**
 * The signed-in user's info: loading it, membership, level and silence.
 */
public class UserInfoUtils {

    /** The date see_answer_free_date holds for a lifetime member. */
    private static final String LIFETIME = "2038-01-01";

    /** Loads the signed-in user from GET_USERINFO_URL into GlobalConstants (nothing for a guest). */
    public static void getUserInfoFromNet(Context context) {
        XUtilsHelper.get(context, GlobalConstants.GET_USERINFO_URL, new SuccessResult() {
            @Override
            public void result(String result) {
                JSONObject obj;
                LoginUserInfo info;
                try {
                    obj = JSONObject.parseObject(result);
                    info = JSONObject.parseObject(result, LoginUserInfo.class);
                } catch (Exception e) {
                    return;
                }
                if (obj == null || info == null || "guest".equals(obj.getString("status"))) {
                    return;
                }
                GlobalConstants.silent = obj.getString("silent");
                GlobalConstants.isSilent = isSilent(GlobalConstants.silent);
                if (info.getAppAdper() != null && info.getAppAdper().matches("[1-9]\\d{0,5}")) {
                    GlobalConstants.showAdNum = Integer.parseInt(info.getAppAdper());
                }
                GlobalConstants.mCurrentUserId = info.getUser_id();
                GlobalConstants.mLoginUserInfo = info;
                G.userEmail = info.getEmail();
            }
        });
    }

    /** Sends the push device token to the site once per token; nothing before push registered. */
    public static void senToken(Context context) {
        final String token = GlobalConstants.ANDROID_TOKEN;
        if (TextUtils.isEmpty(token) || token.equals(SharedPreUtils.getString("sentToken", null))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("type", "android");
        XUtilsHelper.post(context, GlobalConstants.SERVER_URL + "/app/devicetoken", params, new SuccessResult() {
            @Override
            public void result(String result) {
                SharedPreUtils.putString("sentToken", token);
            }
        });
    }

    public static String getImageUrl(String imageId) {
        return URLUtils.getImageUrl(imageId);
    }

    /** The signed-in user's membership, as isVip(String). */
    public static int isVip() {
        return GlobalConstants.mLoginUserInfo == null ? 0 : isVip(GlobalConstants.mLoginUserInfo.getSee_answer_free_date());
    }

    /** 2 for a lifetime member, 1 while the free-answer date ("yyyy-MM-dd") is today or later, else 0. */
    public static int isVip(String freeDate) {
        if (freeDate == null || !freeDate.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return 0;
        }
        String date = freeDate.substring(0, 10);
        if (LIFETIME.equals(date)) {
            return 2;
        }
        return date.compareTo(TimeUtils.getDataForString(new Date())) >= 0 ? 1 : 0;
    }

    /** True while the silence time (unix seconds or date text; "false" for none) is still ahead. */
    public static boolean isSilent(String silent) {
        if (TextUtils.isEmpty(silent) || "false".equals(silent)) {
            return false;
        }
        String digits = TimeUtils.formatUnixTime3(silent).replaceAll("\\D", "");
        return digits.length() == 14 && Long.parseLong(digits) > Long.parseLong(TimeUtils.Date2String(new Date()));
    }

    /** Level i covers exp from i³ + 2i up to the next level; "" for exp that is not a number. */
    public static String calcUserLevel(String exp) {
        if (exp == null || !exp.trim().matches("\\d{1,9}")) {
            return "";
        }
        long value = Long.parseLong(exp.trim());
        int level = 0;
        while (level < 199 && value >= (long) Math.pow(level + 1, 3) + 2 * (level + 1)) {
            level++;
        }
        return level < 199 ? String.valueOf(level) : "";
    }
}
