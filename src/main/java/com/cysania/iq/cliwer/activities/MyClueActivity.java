/*
 * Lists the mytips entries for the puzzle given by the pId extra, with a title button that opens
 * WriteClueAndAnswerActivity for that puzzle. The data reloads on every onResume. A pId of "-1"
 * loads sample data from a bundled JSON asset, and any other id asks the server through
 * AllRequestUtils.puzzlemytips. The shared hasTips flag is true while the screen exists and is
 * cleared in onDestroy.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.current.problem.ProblemUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.MyClueAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.UIUtils;

public class MyClueActivity extends BaseActivity {

    private RelativeLayout rlEmpty;
    private ListView lvQuesInfo;
    private CircularProgressView progressview;
    private Button btnAsk;
    /**
     * The last list loaded. It stays null until a load succeeds and keeps its value when a later
     * load is empty or fails.
     */
    private JSONArray jsonArray;
    private boolean isEmpty;

    private String mTips;
    private String pId;

    /**
     * Both extras are needed: init reads them back, and pId selects the data source in onResume.
     */
    public static void startActivity(Context context,String pId,String mTips) {
        Intent intent = new Intent(context, MyClueActivity.class);
        intent.putExtra("mTips",mTips);
        intent.putExtra("pId",pId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mTips = getIntent().getStringExtra("mTips");
        pId = getIntent().getStringExtra("pId");
        L.d("+mTips++++"+mTips);
        // Set here and cleared in onDestroy, so it is true for this screen's whole lifetime.
        GlobalConstants.hasTips =true;

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_clue);
        InitTitleViews.initTitle(this, getString(R.string.str_1157));
        btnAsk = (Button) findViewById(R.id.btn_right_title);
        btnAsk.setVisibility(View.VISIBLE);
        btnAsk.setText(getString(R.string.str_1158));
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        lvQuesInfo = (ListView) findViewById(R.id.lv_ques_info);

        progressview = (CircularProgressView) findViewById(R.id.progress_view);
        progressview.setColor(UIUtils.getColor(R.color.app_title));
        // Shown once at setup; later reloads from onResume only hide it and never show it again.
        progressview.setVisibility(View.VISIBLE);
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from the write screen runs onResume again, which reloads the list so a
                // new entry appears.
                WriteClueAndAnswerActivity.startActivity(MyClueActivity.this, pId,0);
            }
        });
    }

    @Override
    protected void onResume() {
        // "-1" marks the sample case; a null pId also differs from "-1" and goes to the server.
        if (!TextUtils.equals("-1",pId)){
            getDataFromService();
        }else {
            getTeachData();
        }
        super.onResume();
    }

    private void getDataFromService() {
        AllRequestUtils.puzzlemytips(pId,new OnSuccess() {
            @Override
            public void result(JSONObject jsonObject, String msg) {
                progressview.setVisibility(View.GONE);
                String mytips = jsonObject.getString("mytips");
                // mytips is first read as a string to catch empty replies: null, the text [""] or
                // false all show the empty view, and anything else is parsed as an array. The
                // adapter is set in both cases with whatever jsonArray then holds, which is null
                // on a first empty reply.
                if (mytips == null || "[\"\"]".equals(mytips) || "false".equals(mytips)) {
                    lvQuesInfo.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }else {
                    jsonArray = jsonObject.getJSONArray("mytips");
                    lvQuesInfo.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                }
                lvQuesInfo.setAdapter(new MyClueAdapter(MyClueActivity.this,jsonArray));
            }
        }, new OnFailure() {
            @Override
            public void error(int errorCode, String msg) {
                progressview.setVisibility(View.GONE);
                // A failed refresh keeps an earlier list on screen; the empty view appears only if
                // nothing has loaded yet.
                if (jsonArray == null) {
                    lvQuesInfo.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getTeachData() {
        // The sample path leaves the visibility of the empty view and the list as the layout
        // defines them.
        String josnData = ProblemUtils.readDataFromAsset("mycluejson.json", "UTF-8");
        L.d("++my_json++++++"+josnData);

        progressview.setVisibility(View.GONE);
        jsonArray = JSONObject.parseObject(josnData).getJSONArray("mytips");
        lvQuesInfo.setAdapter(new MyClueAdapter(MyClueActivity.this, jsonArray));
    }

    @Override
    protected void onDestroy() {
        GlobalConstants.hasTips =false;
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
}
