/*
 * Opens through the static helper and builds its whole screen in initView, leaving init and
 * initData empty. A WebView loads the agreement page from the server, and a circular progress view
 * stays visible until a page load finishes.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

/**
 * The site's user agreement, shown in the app (in the night colours when night mode is on).
 */
public class AgreementActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AgreementActivity.class));
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.ui_activity_agreement);
        InitTitleViews.initTitle(this, getString(R.string.ui_agreement));
        final CircularProgressView progressView = (CircularProgressView) findViewById(R.id.progress_view);
        progressView.setColor(UIUtils.getColor(R.color.app_title));
        WebView webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only hides the progress view; nothing else in the page flow depends on this
                // callback.
                progressView.setVisibility(View.GONE);
            }
        });
        // iswebview=1 and the night flag are fixed at load time, 1 or 0 from SharedPreUtils; a
        // later change of night mode does not reload the page.
        webView.loadUrl(GlobalConstants.SERVER_URL + "/useragreement.html?iswebview=1&isnight="
                + (SharedPreUtils.getNightMode() ? "1" : "0"));
    }

    @Override
    public void initData() {
    }
}
