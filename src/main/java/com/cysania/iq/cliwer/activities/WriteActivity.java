/*
 * Sets up a comment-writing screen with no window title. initView inflates the layout, hides the
 * soft keyboard and wires a back button that finishes the screen. It also adds a global layout
 * listener that logs whether the keyboard appears open, judged by the gap between the root view
 * height and the content height. init copies the reply context (original comment, target user,
 * layer, topic, group, flag) from the launching intent and reads the stored PHPSESSID into sid.
 */
package com.cysania.iq.cliwer.activities;

import android.content.ContentResolver;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.SoftInputModeUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public class WriteActivity extends BaseActivity implements View.OnClickListener {
    private static final int INSERT_IMG_CODE = 502;
    private RelativeLayout rlRoot;
    private View titleView;
    private Button btnInsertImg;
    private String content;
    private String oriCommentContext;
    private String to_userName;
    private String layer;
    private String to_userid;
    private String flag = "0";
    private String gt_id;
    private String groupId;

    private ContentResolver contentresolver;
    private int screeHeight;
    private int screeWidth;
    private ArrayList<String> netImgPath = new ArrayList<String>();
    private ArrayList<String> filepathes = new ArrayList<String>();
    private TreeMap<String, String> uploadImgPath = new TreeMap<String, String>();
    private ArrayList<String> realUploadImgPath = new ArrayList<String>();
    private String title;
    private EditText etTopicContent;
    private EditText etComment;
    private Button btnSend;
    private String sid;
    private Boolean contentHaveImg = false;
    private EditText etTopicTitle;
    private TextView tvTopicTitle;
    private CheckBox cbNotify;

    @Override
    public void initView() {
        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_write_comment);

        SoftInputModeUtils.hideSoftInput(this);

        initViews();
    }

    @Override
    public void init() {
        oriCommentContext = getIntent().getStringExtra("oriCommentContext");
        to_userName = getIntent().getStringExtra("to_userName");
        layer = getIntent().getStringExtra("layer");
        to_userid = getIntent().getStringExtra("to_userid");
        gt_id = getIntent().getStringExtra("gt_id");
        groupId = getIntent().getStringExtra("groupId");
        // Replaces the "0" default with the intent extra, and becomes null when the extra is
        // absent.
        flag = getIntent().getStringExtra("flag");
        sid = ChangeAccountUtils.getSharedPrePHPSESSID();

    }

    @Override
    public void initData() {

    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title_desc);
        LinearLayout btnBack = (LinearLayout) findViewById(R.id.ll_back);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A gap above 150 px is taken as the keyboard being open. For example, a root view
                // of 1920 and content of 1100 gives 820, which is logged as shown.
                int heightDifference = rlRoot.getRootView().getHeight() - rlRoot.getHeight();

                if (heightDifference > 150) {
                    L.v("键盘弹出来，:" + heightDifference);
                } else {
                    L.v("键盘消失，:" + heightDifference);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
