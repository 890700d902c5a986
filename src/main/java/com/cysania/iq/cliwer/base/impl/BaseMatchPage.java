package com.cysania.iq.cliwer.base.impl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AnswerMatchActivity;
import com.cysania.iq.cliwer.activities.MatchActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.LevelList;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The stage grid of one match level (getLevel): stars of each played stage; passed stages open
 * for review, the first unpassed stage of the user's level opens for answering, later ones are
 * locked.
 */
public abstract class BaseMatchPage extends BasePager {
    private GridView gvStage;
    private View pbLoading;
    private StageAdapter adapter;
    private Map<Integer, LevelList> stages;
    private int stageAmount;
    private int allStarNum;
    /** Stages 1..openIndex can be started; 0 when the level is locked. */
    private int openIndex;

    public BaseMatchPage(BaseActivity ctx) {
        super(ctx);
    }

    public abstract String getLevel();

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_stage, null);
        gvStage = (GridView) view.findViewById(R.id.pg_gv_stage);
        pbLoading = view.findViewById(R.id.pg_pb_loading);
        gvStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int index = position + 1;
                if (index > openIndex) {
                    UIUtils.showToast(mActivity.getString(R.string.pg_stage_locked));
                    return;
                }
                LevelList stage = stages.get(index);
                boolean passed = stage != null && stars(stage) > 0;
                AnswerMatchActivity.startActivity(mActivity, getLevel(), String.valueOf(index),
                        stage == null || stage.getMatch_id() == null ? "" : stage.getMatch_id(), passed);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        refresh();
    }

    public void refresh() {
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.MatchList(getLevel(), new OnSuccess() {
            @Override
            public void result(JSONObject object, String jsonStr) {
                pbLoading.setVisibility(View.GONE);
                try {
                    bindData(JSONObject.parseObject(jsonStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int errorNo, String strMsg) {
                pbLoading.setVisibility(View.GONE);
                UIUtils.showToast(strMsg);
            }
        });
    }

    private void bindData(JSONObject object) {
        stages = new HashMap<Integer, LevelList>();
        allStarNum = 0;
        int passedNum = 0;
        // match_list is [""] when no stage of this level has been played
        JSONArray list = object.getJSONArray("match_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) instanceof JSONObject) {
                LevelList stage = list.getJSONObject(i).toJavaObject(LevelList.class);
                stages.put(Integer.valueOf(stage.getM_index()), stage);
                allStarNum += stars(stage);
                if (stars(stage) > 0) {
                    passedNum++;
                }
            }
        }
        String amount = object.getString("match_amount");
        stageAmount = amount == null ? 15 : Integer.parseInt(amount);
        MatchActivity matchActivity = (MatchActivity) mActivity;
        int level = Integer.parseInt(getLevel());
        int userLevel = Integer.parseInt(matchActivity.getLevelPage());
        openIndex = level < userLevel ? stageAmount : level > userLevel ? 0 : Math.min(passedNum + 1, stageAmount);
        if (matchActivity.getCurrentPage() == level) {
            matchActivity.setMatchAccomplishText(allStarNum);
        }
        if (adapter == null) {
            adapter = new StageAdapter();
            gvStage.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private static int stars(LevelList stage) {
        try {
            return Math.max(0, Integer.parseInt(stage.getStar()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAllStarNum() {
        return allStarNum;
    }

    class StageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stageAmount;
        }

        @Override
        public Object getItem(int position) {
            return stages.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.pg_item_stage, null);
            }
            LevelList stage = stages.get(position + 1);
            int star = stage == null ? 0 : stars(stage);
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_index)).setText(getLevel() + "-" + (position + 1));
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_star)).setText("★★★☆☆☆".substring(3 - Math.min(star, 3), 6 - Math.min(star, 3)));
            convertView.setAlpha(position < openIndex ? 1f : 0.4f);
            return convertView;
        }
    }
}
