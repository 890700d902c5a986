/*
 * Network checks and picture saving. downPicFromNet names the saved file by the MD5 of the full
 * address, so saving the same picture twice writes to the same file, and it reports the result by
 * toast from the download callbacks.
 */
package com.cysania.iq.cliwer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class NetUtils {

    public static boolean isNetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Saves the picture at url into the picture folder and tells the gallery about it. */
    public static void downPicFromNet(String url) {
        String fullUrl = URLUtils.addHttps(url);
        int dot = fullUrl.lastIndexOf('.');
        // A dot counts as an extension only after the last slash: ".../a/pic.png" keeps ".png",
        // while ".../a.b/pic" gets ".jpg".
        String ext = dot > fullUrl.lastIndexOf('/') ? fullUrl.substring(dot) : ".jpg";
        String target = new File(FileUtils.getIconDir(), Md5Utils.encode(fullUrl) + ext).getAbsolutePath();
        XUtilsHelper.getHttpUtils().download(fullUrl, target, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The scan broadcast makes the gallery list the new file.
                UIUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(responseInfo.result)));
                UIUtils.showToast("图片已保存到" + responseInfo.result.getAbsolutePath());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UIUtils.showToast("图片保存失败");
            }
        });
    }
}
