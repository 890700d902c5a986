package com.cysania.current.net;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.lidroid.xutils.http.RequestParams;

/**
 * Requests whose reply is a JSON object: OnSuccess gets it parsed (fastjson) with the raw text;
 * OnFailure gets -1 and the text when the reply is not a JSON object, or 0 and the error
 * message when the request failed. Either callback may be null. Uses XUtilsHelper's shared
 * HttpUtils, so the session goes along.
 */
public class HttpServletUtils {

    public static void sendGet(String url, OnSuccess success, OnFailure failure) {
        XUtilsHelper.sendGet(url, parse(success, failure), fail(failure));
    }

    public static void sendPost(String url, RequestParams params, OnSuccess success, OnFailure failure) {
        XUtilsHelper.sendPost(url, params, parse(success, failure), fail(failure));
    }

    /** Starts the next request on a new HttpUtils (the one shared with XUtilsHelper). */
    public static void setHttpUtilsNull() {
        XUtilsHelper.setmHttpUtilsNull();
    }

    private static SuccessResult parse(final OnSuccess success, final OnFailure failure) {
        return new SuccessResult() {
            @Override
            public void result(String raw) {
                JSONObject json;
                try {
                    json = JSONObject.parseObject(raw);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    if (failure != null) {
                        failure.error(-1, raw);
                    }
                } else if (success != null) {
                    success.result(json, raw);
                }
            }
        };
    }

    private static ErrorResult fail(final OnFailure failure) {
        return new ErrorResult() {
            @Override
            public void result(String error) {
                if (failure != null) {
                    failure.error(0, error);
                }
            }
        };
    }
}
