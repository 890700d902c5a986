package com.cysania.iq.cliwer.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.Map;

/**
 * The stage grid of one level, for the match and the puzzle pages: each cell shows "level-index"
 * and its stars (three at most); cells 1..openIndex open, later ones are locked. T is a played
 * stage as the reply gives it.
 */
public abstract class BaseStagePage<T> extends BasePager {
    private GridView gvStage;
    private View pbLoading;
    private StageAdapter adapter;
    private Map<Integer, T> stages;
    private int stageAmount;
    /** Stages 1..openIndex can be started; 0 when the level is locked. */
    private int openIndex;

    public BaseStagePage(BaseActivity activity) {
        super(activity);
    }

    /** The level as the grid labels it. */
    protected abstract String levelText();

    /** Requests the level's stages. */
    protected abstract void load(OnSuccess success, OnFailure failure);

    /** Takes the reply's stages in and calls show. */
    protected abstract void bindData(JSONObject object);

    /** The stars of a played stage. */
    protected abstract int starsOf(T stage);

    /** Opens an unlocked stage (1-based). */
    protected abstract void open(int index);

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_stage, null);
        gvStage = (GridView) view.findViewById(R.id.pg_gv_stage);
        pbLoading = view.findViewById(R.id.pg_pb_loading);
        gvStage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position + 1 > openIndex) {
                    UIUtils.showToast(mActivity.getString(R.string.pg_stage_locked));
                    return;
                }
                open(position + 1);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        refresh();
    }

    public void refresh() {
        load(new OnSuccess() {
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

    /** Shows the grid of stageAmount stages (the played ones by index), of which 1..openIndex open. */
    protected void show(Map<Integer, T> stages, int stageAmount, int openIndex) {
        this.stages = stages;
        this.stageAmount = stageAmount;
        this.openIndex = openIndex;
        if (adapter == null) {
            adapter = new StageAdapter();
            gvStage.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** The played stage of the index (1-based), or null. */
    protected T stage(int index) {
        return stages.get(index);
    }

    /** The stage count of the reply's field, 15 when it has none. */
    protected static int amount(JSONObject object, String key) {
        String amount = object.getString(key);
        return amount == null ? 15 : Integer.parseInt(amount);
    }

    protected static int stars(String star) {
        try {
            return Math.max(0, Integer.parseInt(star));
        } catch (NumberFormatException e) {
            return 0;
        }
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
            T stage = stages.get(position + 1);
            int star = Math.min(stage == null ? 0 : starsOf(stage), 3);
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_index)).setText(levelText() + "-" + (position + 1));
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_star)).setText("★★★☆☆☆".substring(3 - star, 6 - star));
            convertView.setAlpha(position < openIndex ? 1f : 0.4f);
            return convertView;
        }
    }
}
