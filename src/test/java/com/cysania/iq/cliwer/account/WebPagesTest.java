/*
 * Exercises the about screen, the privacy button on registration, and WebViewActivity both as a
 * page loader and as a router of site links. The agreement and privacy links are ClickableSpans in
 * tv_agree, taken in order, and each must start WebViewActivity with a server URL. link calls the
 * web view client's shouldOverrideUrlLoading and requires it to claim the URL and start the
 * expected native screen without loading the page. It then returns the started intent for extra
 * checks. browse starts the browser with a url extra, which is null when only the routing is
 * tested.
 */
package com.cysania.iq.cliwer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AboutUsActivity;
import com.cysania.iq.cliwer.activities.AlbumListActivity;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.OTFStartActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.RegisterActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.activities.WebViewActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** About, the agreement and privacy pages in the in-app browser, and its links to native screens. */
public class WebPagesTest extends AccountBase {

    @Test
    public void aboutOpensAgreementAndPrivacy() throws Exception {
        login("alice@example.com", "alice123");
        Activity about = start(AboutUsActivity.class, intent(AboutUsActivity.class));
        // The company line must contain the current calendar year, so the year cannot be fixed in
        // the layout.
        assertTrue(text(root(about), R.id.tv_company).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        TextView agree = (TextView) about.findViewById(R.id.tv_agree);
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class);
        links[0].onClick(agree);
        // From the about screen both URLs carry iswebview=1 and isnight=0; from registration the
        // privacy URL carries only iswebview=1.
        String url = GlobalConstants.SERVER_URL + "/useragreement.html?iswebview=1&isnight=0";
        assertEquals(url, started(about, WebViewActivity.class).getStringExtra("url"));
        links[1].onClick(agree);
        assertEquals(GlobalConstants.SERVER_URL + "/privacy.html?iswebview=1&isnight=0",
                started(about, WebViewActivity.class).getStringExtra("url"));
        Activity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        reg.findViewById(R.id.bt_privacy).performClick();
        assertEquals(GlobalConstants.SERVER_URL + "/privacy.html?iswebview=1", started(reg, WebViewActivity.class).getStringExtra("url"));

        // Reloads the agreement URL in the browser to check what it actually loads and with which
        // session.
        final WebView web = browse(url);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        }, 10000);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The browser must have set the session cookie for the loaded URL, using the value
        // ChangeAccountUtils holds.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("PHPSESSID=" + ChangeAccountUtils.getHttpClientCookie()));
    }

    @Test
    public void siteLinksOpenNativeScreens() throws Exception {
        login("alice@example.com", "alice123");
        WebView web = browse(null);
        // Reset first so the wait sees only a toast raised after the browser started; with a null
        // url str_1500 is expected.
        ShadowToast.reset();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000);
        Activity a = (Activity) web.getContext();
        assertEquals(a.getString(R.string.str_1500), ShadowToast.getTextOfLatestToast());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Profile, group, topic and question links are written on this site address; album and
        // exam links are built on GlobalConstants.HOST.
        String site = "https://www.iqsite.example/";
        String host = "https://" + GlobalConstants.HOST;
        assertEquals("2", link(client, web, site + "showprofile/id-2.html", OtherUserInfoActivity.class).getStringExtra("to_user_id"));
        assertEquals("1", link(client, web, site + "group/1", TopicsInGroupActivity.class).getStringExtra("gj_g_id"));
        Intent topic = link(client, web, site + "group/topic/1", TopicContentActivity.class);
        // Topic links also pass keepSession as false.
        assertTrue("1".equals(topic.getStringExtra("gt_id")) && !topic.getBooleanExtra("keepSession", true));
        Intent question = link(client, web, site + "question/3.html", AnswerQuestionActivity.class);
        // Question links carry the id as from_search_q_id and set backType to "1".
        assertTrue("3".equals(question.getStringExtra("from_search_q_id")) && "1".equals(question.getStringExtra("backType")));
        Intent album = link(client, web, host + "/album/1/7", AlbumListActivity.class);
        // The two path segments after album become user_id 1 and album_id 7, in that order.
        assertTrue("1".equals(album.getStringExtra("user_id")) && "7".equals(album.getStringExtra("album_id")));
        link(client, web, host + "/vip/exam", OTFStartActivity.class);
        // As a visitor, the client still claims a group link but starts no screen.
        GlobalConstants.ISVISITOR = true;
        assertTrue(client.shouldOverrideUrlLoading(web, site + "group/1"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void linksEndingInASlashOrWithoutSuffix() throws Exception {
        login("alice@example.com", "alice123");
        WebView web = browse(null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String site = "https://www.iqsite.example/";
        // A trailing slash or a missing .html suffix still yields the id: id-12/ gives "12" and
        // question/3 gives "3".
        assertEquals("12", link(client, web, site + "showprofile/id-12/", OtherUserInfoActivity.class).getStringExtra("to_user_id"));
        assertEquals("3", link(client, web, site + "question/3", AnswerQuestionActivity.class).getStringExtra("from_search_q_id"));
    }

    private static WebView browse(String url) {
        return (WebView) start(WebViewActivity.class, intent(WebViewActivity.class).putExtra("url", url)).findViewById(R.id.wv);
    }

    private static Intent link(WebViewClient client, WebView web, String url, Class<?> screen) throws Exception {
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        Intent next = started((Activity) web.getContext(), screen);
        // A claimed URL must not also have been loaded in the web view.
        assertFalse(url.equals(shadowOf(web).getLastLoadedUrl()));
        return next;
    }
}
