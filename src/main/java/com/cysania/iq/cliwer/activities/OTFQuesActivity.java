/*
 * Fills a static info page whose description lines each show a value highlighted in orange between
 * two string resources. initView looks up the TextViews and sets each one from getDescString.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.utils.InitTitleViews;

/**
 * QuestionActivity
 */
public class OTFQuesActivity extends BaseActivity {
    TextView tvDesc1;
    TextView tvDesc2;
    TextView tvDesc3;

    TextView tvDesc4;
    TextView tvDesc5;
    TextView tvDesc6;
    public static void startActivity (BaseActivity activity){
        Intent intent = new Intent(activity, OTFQuesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init () {

    }

    @Override
    public void initView () {
        setContentView(R.layout.activity_otf_ques);
        InitTitleViews.initTitle(this, getString(R.string.str_1205));
        tvDesc1 = (TextView) this.findViewById(R.id.tv_desc1);
        tvDesc2 = (TextView) this.findViewById(R.id.tv_desc2);
        tvDesc3 = (TextView) this.findViewById(R.id.tv_desc3);
        tvDesc4 = (TextView) this.findViewById(R.id.tv_desc4);
        tvDesc5 = (TextView) this.findViewById(R.id.tv_desc5);
        tvDesc6 = (TextView) this.findViewById(R.id.tv_desc6);
        // The first argument is the highlighted value. The two resources supply the text before it
        // and the text after it.
        tvDesc1.setText(getDescString("1", getString(R.string.str_1206), getString(R.string.str_1207)));
        tvDesc2.setText(getDescString("1", getString(R.string.str_1208), getString(R.string.str_1209)));
        tvDesc4.setText(getDescString("135",getString(R.string.str_1210),getString(R.string.str_1211)));
        tvDesc5.setText(getDescString("98元/年",getString(R.string.str_1212),getString(R.string.str_1213)));
        tvDesc6.setText(getDescString("7", getString(R.string.str_1214),  getString(R.string.str_1215)));
    }

    /**
     * Builds pre + <font color="#ff9d17">value</font> + last and parses the whole string as HTML.
     * For example, "135" with pre "A" and last "B" shows A135B with 135 in orange. pre and last
     * are not escaped, so any markup in those resources is also interpreted.
     */
    private Spannable getDescString (String value, String pre, String last) {
        String ss = pre + "<font color=\"#ff9d17\">" + value + "</font>" + last;
        // The cast relies on Html.fromHtml returning a Spannable object for this markup.
        Spannable spanned = (Spannable) Html.fromHtml(ss);
        return spanned;
    }

    @Override
    public void initData () {

    }
}
