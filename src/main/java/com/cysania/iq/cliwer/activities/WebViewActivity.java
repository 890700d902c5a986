/*
 * Hosts an in-app browser for a URL passed in the "url" extra. initView configures the WebView,
 * toolbar buttons and title tracking. initData starts LoadWebViewTask, which attaches the app's
 * PHPSESSID cookie for site URLs and loads the page. MyWebViewClient intercepts every navigation:
 * links matching profile, group, topic, question, quiz result, album and VIP exam patterns open
 * native activities, and any other link updates shareurl, refreshes the cookie on the site host
 * and loads in place. onPageFinished reapplies night styling and shows back/forward buttons based
 * on WebView history, while the share button builds share actions from shareurl and the current
 * title.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.manager.DialogManager;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    /**
     * URL read from the launching intent; null when the extra is missing, which LoadWebViewTask
     * reports with a toast instead of loading.
     */
    private String netUrl;

    /**
     * Starts equal to netUrl and is replaced by each link loaded in place, so sharing uses the
     * most recently followed page rather than the first one.
     */
    private String shareurl;


    private Button bt_back, bt_next,bt_refresh,bt_finish, bt_share;

    /**
     * Filled from onReceivedTitle and reused as the title of every shared link.
     */
    private TextView tv_title;

    /**
     * 加载进度条
     */
    private CircularProgressView loadingView;

    /**
     * Read by canGoOrBack: the back icon is enabled while nowAt is above 0, and the next icon
     * while nowAt is below maxAt.
     */
    private int nowAt = 0, maxAt = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.wv);
        //开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        //去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.requestFocus();
        // Wide viewport plus overview mode lays pages out at their declared viewport width, then
        // zooms out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(false);

        loadingView = (CircularProgressView) findViewById(R.id.progress_view);
        loadingView.setColor(UIUtils.getColor(R.color.app_title));
        loadingView.setVisibility(View.VISIBLE);
        // Hides the spinner after 3 seconds even if no page has finished, so it cannot stay up
        // forever; onPageFinished hides it earlier when loading completes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 3000);


        bt_back = (Button) findViewById(R.id.bt_back);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_refresh=(Button)findViewById(R.id.bt_refresh);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_share = (Button) findViewById(R.id.bt_share);
        tv_title = (TextView) findViewById(R.id.tv_title);

        bt_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true also removes cached files on disk before the screen closes.
                mWebView.clearCache(true);
                finish();
            }
        });
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five independent share actions, each with its own UMWeb holding shareurl, an
                // empty description and the trimmed title as it is at click time; DialogManager
                // receives them by position in the order 5, 2, 1, 4, 3.
                ShareAction share_cicle5 = new ShareAction(WebViewActivity.this);
                ShareAction share_cicle4 = new ShareAction(WebViewActivity.this);
                ShareAction share_cicle3 = new ShareAction(WebViewActivity.this);
                ShareAction share_cicle2 = new ShareAction(WebViewActivity.this);
                ShareAction share_cicle1 = new ShareAction(WebViewActivity.this);

                UMWeb web=new UMWeb(shareurl);
                UMWeb web2=new UMWeb(shareurl);
                UMWeb web3=new UMWeb(shareurl);
                UMWeb web4=new UMWeb(shareurl);
                UMWeb web5=new UMWeb(shareurl);

                web.setDescription("");
                web2.setDescription("");
                web3.setDescription("");
                web4.setDescription("");
                web5.setDescription("");

                web.setTitle(tv_title.getText().toString().trim());
                web2.setTitle(tv_title.getText().toString().trim());
                web3.setTitle(tv_title.getText().toString().trim());
                web4.setTitle(tv_title.getText().toString().trim());
                web5.setTitle(tv_title.getText().toString().trim());

                share_cicle5.withMedia(web);
                share_cicle4.withMedia(web2);
                share_cicle3.withMedia(web3);
                share_cicle2.withMedia(web4);
                share_cicle1.withMedia(web5);

                DialogManager.showShareQuestion(WebViewActivity.this, share_cicle5, share_cicle2, share_cicle1, share_cicle4, share_cicle3, "", "");
            }
        });

        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.v("重新加载");
                // Clearing the cache first makes reload fetch the page from the network instead of
                // replaying cached content.
                mWebView.clearCache(true);
                mWebView.reload();
            }
        });


        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        };
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(new MyWebViewClient());
        initWebView();
    }

    /**
     * Applies night styling once at setup, and turns automatic image loading on for KitKat and
     * newer while leaving it off on older versions.
     */
    private void initWebView() {
        nightWebView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        }else{
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * When the night-mode preference is set, injects a script that darkens the body background and
     * greys the text, using evaluateJavascript on API 19+ and a javascript: URL before that, then
     * paints the WebView itself black. The injected style lives in the current document, so
     * onPageFinished calls this again after every navigation.
     */
    private void nightWebView() {
        if (SharedPreUtils.getNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript("document.body.style.backgroundColor=\"#1A1A1A\";document.body.style.color=\"#888888\";", null);
            } else {
                mWebView.loadUrl("javascript:document.body.style.backgroundColor=\"#1A1A1A\";document.body.style.color=\"#888888\";");
            }
            mWebView.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void init() {
        initSocialSDK();
    }

    @Override
    public void initData() {
        netUrl = getIntent().getStringExtra("url");
        L.v("--url---" + netUrl);
        shareurl = netUrl;
        new LoadWebViewTask().execute();
    }

    @Override
    public void initActionBar() {
    }

    private static boolean isSiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Prefixing a scheme lets Uri.parse extract a host from the bare HOST constant.
        String siteHost = Uri.parse("https://" + GlobalConstants.HOST).getHost();
        if (host == null || siteHost == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        siteHost = siteHost.toLowerCase(Locale.US);
        String base = siteHost.startsWith("www.") ? siteHost.substring(4) : siteHost;
        return host.equals(base) || host.endsWith("." + base);
    }


    /**
     * onPreExecute and onPostExecute run on the main thread, with a 500 ms background pause
     * between them. The cookie manager is prepared before the pause and used after it.
     */
    private class LoadWebViewTask extends AsyncTask<Void, Void, Void> {

        CookieManager cookieManager;

        @Override
        protected void onPreExecute() {
            CookieSyncManager.createInstance(WebViewActivity.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are dropped before the fresh PHPSESSID is set, so the page runs
            // under the app's current account session.
            cookieManager.removeSessionCookie();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The cookie is only attached for site hosts, so the session id is not sent to other
            // domains; a null netUrl fails isSiteUrl and skips this step.
            if (isSiteUrl(netUrl)) {
                cookieManager.setCookie(netUrl, "PHPSESSID=" + ChangeAccountUtils.getHttpClientCookie());
                L.v("PHPSESSID cookie set");
            }
            // Flushes the cookie change before loadUrl, so the first request already carries
            // PHPSESSID.
            CookieSyncManager.getInstance().sync();
            if (netUrl == null) {
                UIUtils.showToast(getString(R.string.str_1500));
                return;
            }
            if (mWebView == null) {
                return;
            }
            try {
                mWebView.loadUrl(netUrl);
            } catch (Exception e) {
                UIUtils.showToast("出现了一个错误，请稍候重试吧！");
            }
        }
    }

    /**
     * Chooses enabled or disabled icons for the back and next buttons from nowAt and maxAt.
     */
    private void canGoOrBack() {
        if (nowAt > 0) {
            bt_back.setBackground(getResources().getDrawable(R.drawable.icon_before));
        } else {
            bt_back.setBackground(getResources().getDrawable(R.drawable.icon_before_disable));
        }
        if (nowAt < maxAt) {
            bt_next.setBackground(getResources().getDrawable(R.drawable.icon_next));
        } else {
            bt_next.setBackground(getResources().getDrawable(R.drawable.icon_next_disable));
        }
    }



    private class MyWebViewClient extends WebViewClient {

        /**
         * Both buttons are first hidden, then shown with fresh click handlers according to
         * canGoBack and canGoForward. This means their state always reflects the history of the
         * page that just finished.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            nightWebView();

            bt_back.setVisibility(View.GONE);
            bt_next.setVisibility(View.GONE);
            if(mWebView.canGoBack()) {
                bt_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.goBack();
                    }
                });

                bt_back.setVisibility(View.VISIBLE);
            }
            if(mWebView.canGoForward()) {
                bt_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.goForward();
                    }
                });
                bt_next.setVisibility(View.VISIBLE);
                bt_back.setVisibility(View.INVISIBLE);
            }
            loadingView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (GlobalConstants.ISVISITOR) {
                return true;
            }
            L.v("url+++++" + url);
            //判断是否是个人主页
            Pattern personal = Pattern.compile("(https://|http://){0,1}(www.){0,1}iqsite\\.example\\/showprofile\\/id-[0-9]+(\\.html){0,1}(.){0,}");
            boolean isPersonal = personal.matcher(url).matches();
            L.v("++++++personal22+++++" + url);
            L.v("++++++personal22+++++" + isPersonal);
            String user_id;
            if (isPersonal) {
                //个人主页
                user_id = URLUtils.idAfter(url, "showprofile/id-");
                L.v("++++user_id+++" + user_id);
                Intent intent = new Intent(WebViewActivity.this, OtherUserInfoActivity.class);
                intent.putExtra("to_user_id", user_id);
                startActivity(intent);
                return true;
            }
            String gj_g_id;
            Pattern group = Pattern.compile("((https://)|(http://)){0,1}(www.){0,1}iqsite\\.example\\/group\\/[0-9]+(\\/){0,1}(.){0,}");
            boolean is_group = group.matcher(url).matches();
            if (is_group) {
                // For ".../group/42/" the id is the text between "group/" and the last "/", giving
                // "42". For ".../group/42" it is everything after "group/", also "42".
                if (url.endsWith("/")) {
                    gj_g_id = url.substring(url.indexOf("group/") + "group/".length(), url.lastIndexOf("/"));
                } else {
                    gj_g_id = url.substring(url.indexOf("group/") + "group/".length());
                }
                Intent intent = new Intent(WebViewActivity.this, TopicsInGroupActivity.class);
                intent.putExtra("gj_g_id", gj_g_id);
                startActivity(intent);
                return true;
            }
            String gt_id;
            Pattern group_topic = Pattern.compile("((https://)|(http://)){0,1}(www.){0,1}iqsite\\.example\\/group\\/topic\\/[0-9]+(\\/){0,1}(.){0,}");
            boolean is_group_topic = group_topic.matcher(url).matches();
            if (is_group_topic) {
                if (url.endsWith("/")) {
                    // The +1 skips the "/" after "group/topic", so ".../group/topic/7/" yields
                    // "7".
                    gt_id = url.substring(url.indexOf("group/topic") + "group/topic".length() + 1, url.lastIndexOf("/"));
                } else {
                    gt_id = url.substring(url.indexOf("group/topic") + "group/topic".length() + 1);
                }
                Intent intent = new Intent(WebViewActivity.this, TopicContentActivity.class);
                intent.putExtra("gt_id", gt_id);
                intent.putExtra("keepSession", false);
                startActivityForResult(intent, 2);
                return true;
            }
            String q_id;
            Pattern question = Pattern.compile("((https://)|(http://)){0,1}(www.){0,1}iqsite\\.example\\/question\\/[0-9]+(\\.html){0,1}(.){0,}");
            boolean is_question = question.matcher(url).matches();
            if (is_question) {
                L.v("backType跳转");
                String backType;
                q_id = URLUtils.idAfter(url, "question/");
                Intent toAnswer = new Intent(WebViewActivity.this, AnswerQuestionActivity.class);
                toAnswer.putExtra("from_search_q_id", q_id);
                backType = "1";
                toAnswer.putExtra("backType", backType);
                startActivityForResult(toAnswer, 1);
                return true;
            }
            String quizId;
            Pattern quiz_result = Pattern.compile("((https://)|(http://)){0,1}(www.){0,1}iqsite\\.example\\/quiz\\/quizresult\\/(.){0,}");
            boolean istar = quiz_result.matcher(url).matches();
            if (istar) {
                Intent intent = new Intent(WebViewActivity.this, AnswerQuizActivity.class);
                quizId = URLUtils.idAfter(url, "quizresult/");
                AnswerQuizActivity.startActivity(WebViewActivity.this, quizId);

                return true;
            }
            L.v("+++album+++" + url);
            // Unlike the earlier patterns, the scheme is mandatory here and the host comes from
            // HOST. Group 1 is the scheme, so ".../album/12/34" gives user 12 and album 34.
            Pattern patternAlbum = Pattern.compile("(https://|http://)" + GlobalConstants.HOST + "/album/(\\d+)/(\\d+).*");
            Matcher matcherAlbum = patternAlbum.matcher(url);

            if (matcherAlbum.matches()) {
                String userId = matcherAlbum.group(2);
                String albumId = matcherAlbum.group(3);
                L.v("+++album+++" + userId + "+++index++"+albumId);
                Intent intent = new Intent(WebViewActivity.this, AlbumListActivity.class);
                intent.putExtra("from_me",false);
                intent.putExtra("album_id",albumId);
                intent.putExtra("user_id",userId);
                startActivityForResult(intent, 1);
                return true;
            }

            Pattern albumListPattern = Pattern.compile("(https://|http://)" + GlobalConstants.HOST + "/member/album/(\\d+).*");
            Matcher albumListMatcher = albumListPattern.matcher(url);
            if (albumListMatcher.matches()) {
                // Group 2 is the numeric user id that follows "/member/album/".
                String userId = albumListMatcher.group(2);
                L.v("+++album+++" + userId);

                Intent intent = new Intent(WebViewActivity.this, AlbumActivity.class);
                intent.putExtra("from_me", false);
                intent.putExtra("userId", userId);
                startActivityForResult(intent, 1);
                return true;
            }

            // VIP exam page opens its own activity
            if (TextUtils.equals("https://" + GlobalConstants.HOST + "/vip/exam", url) || TextUtils.equals("https://" + GlobalConstants.HOST + "/vip/exam/", url)) {
                String otfUrl = "";
                OTFStartActivity.startActivity(WebViewActivity.this, otfUrl);
                return true;
            }

            // Posted to the WebView's message queue, so shareurl changes only after this callback
            // returns.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    shareurl = url;
                }
            });

            // Repeats LoadWebViewTask's cookie refresh for in-site links, so each page loaded in
            // place carries the current PHPSESSID.
            if (isSiteUrl(url)) {
                CookieSyncManager.createInstance(WebViewActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, "PHPSESSID=" + ChangeAccountUtils.getHttpClientCookie());
                L.v("PHPSESSID cookie set");
                CookieSyncManager.getInstance().sync();
            }
            view.loadUrl(url);
            return true;
        }
    }

    private void initSocialSDK() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that share flows which leave the app can complete
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent, stopped, stripped of JavaScript, history and
        // child views, and only then destroyed. Any Throwable from destroy is ignored, so
        // super.onDestroy still runs.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
        }
        super.onDestroy();
    }
}
