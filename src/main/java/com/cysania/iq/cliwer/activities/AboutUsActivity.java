/*
 * Builds the about screen: the version name, a company line, a logo that switches to a dark
 * variant in night mode, and a line of text with two links. The HTML links are parsed once, then
 * each URLSpan is replaced by a MyURLSpan over the same character range. A tap on a link therefore
 * opens WebViewActivity on a server page, not the default URL handling.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutUsActivity extends BaseActivity {

    private TextView tvAgree;
    private String company;

    @Override
    public void init() {
        // The raw string is kept in a field so initView can patch the year into it before showing
        // it.
        company =getString(R.string.str_1);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_about_us);
        InitTitleViews.initTitle(this, getString(R.string.str_539));
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(UIUtils.getVersionName());
        ImageView imgLogo =(ImageView) findViewById(R.id.img_logo);
        TextView company=(TextView) findViewById(R.id.tv_company);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentYear = sdf.format(date);
        // Every occurrence of "2015" in the string is replaced by the four-digit year from the
        // device clock. The local TextView named company shadows the field, which is why the field
        // is reached through this.company.
        this.company=this.company.replace("2015",currentYear);
        company.setText(this.company);
        if(SharedPreUtils.getNightMode()){
            imgLogo.setImageResource(R.drawable.icon_aboutus_logo_dark);
        }
        tvAgree=(TextView) findViewById(R.id.tv_agree);
        tvAgree.setText(Html.fromHtml("<a href=\"agree\">《用户协议》</a>和<a href=\"privacy\">《隐私政策》"));
        // LinkMovementMethod is what sends taps to the spans' onClick; without it the links would
        // render but not respond.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // The spans reach the activity through a SoftReference, not a strong reference.
        final SoftReference<Context> ctx = new SoftReference<Context>(AboutUsActivity.this);
        CharSequence text = tvAgree.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvAgree.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing all spans drops the parsed URLSpans, whose own click would try to open
            // "agree" or "privacy" as URLs. Only the MyURLSpans added in the loop remain.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), ctx);
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvAgree.setText(style);
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Clickable span that maps the href "agree" or "privacy" to a server page, adding a night-mode
     * flag. Any other href does nothing when tapped.
     */
    static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        final SoftReference<Context> ctx;

        MyURLSpan(String url,SoftReference<Context> context) {
            mUrl = url;
            ctx=context;
        }

        @Override
        public void onClick(View widget) {
            // isnight is "1" in night mode and "0" otherwise, and it is passed to the page as a
            // query parameter.
            String isnight;
            if(SharedPreUtils.getNightMode()){
                isnight="1";
            }else{
                isnight="0";
            }
            if(TextUtils.equals("agree", mUrl)){
                String agree = GlobalConstants.SERVER_URL+"/useragreement.html?iswebview=1&isnight="+isnight;
                Intent intent = new Intent(ctx.get(), WebViewActivity.class);
                intent.putExtra("url", agree);
                ctx.get().startActivity(intent);
            }else if(TextUtils.equals("privacy", mUrl)){
                String privacy = GlobalConstants.SERVER_URL +"/privacy.html?iswebview=1&isnight="+isnight;
                Intent intent = new Intent(ctx.get(), WebViewActivity.class);
                intent.putExtra("url", privacy);
                ctx.get().startActivity(intent);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default link style is replaced by fixed blue text with
            // no underline.
            ds.setColor(Color.parseColor("#17a7ff"));
            ds.setUnderlineText(false);
        }
    }

}
