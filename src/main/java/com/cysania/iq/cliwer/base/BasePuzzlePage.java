package com.cysania.iq.cliwer.base;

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
import com.cysania.iq.cliwer.activities.PuzzleQuesActivity;
import com.cysania.iq.cliwer.activities.PuzzleResultActivity;
import com.cysania.iq.cliwer.activities.SelectPuzzleActivity;
import com.cysania.iq.cliwer.domain.PuzzleItem;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The puzzles of one level: stars of the graded ones; puzzles up to the user's current one open
 * (a newly graded one first shows its result), later ones are locked.
 */
public class BasePuzzlePage extends BasePager {
    private int level;
    private GridView gvPuzzle;
    private View pbLoading;
    private PuzzleAdapter adapter;
    private Map<Integer, JSONObject> puzzles;
    private int puzzleAmount;
    private int starNum;
    private int openIndex;

    public BasePuzzlePage(BaseActivity activity, int level) {
        super(activity);
        this.level = level;
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.pg_pager_stage, null);
        gvPuzzle = (GridView) view.findViewById(R.id.pg_gv_stage);
        pbLoading = view.findViewById(R.id.pg_pb_loading);
        gvPuzzle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openPuzzle(position + 1);
            }
        });
        return view;
    }

    private void openPuzzle(int index) {
        if (index > openIndex) {
            UIUtils.showToast(mActivity.getString(R.string.pg_stage_locked));
            return;
        }
        String levelText = String.valueOf(level);
        String indexText = String.valueOf(index);
        JSONObject item = puzzles.get(index);
        int star = item == null ? 0 : stars(item.toJavaObject(PuzzleItem.class));
        String key = "puzzleResult" + GlobalConstants.mCurrentUserId + "_" + (item == null ? "" : item.getString("puzzle_id"));
        if (star > 0 && !SharedPreUtils.getBoolean(key, false)) {
            SharedPreUtils.putBoolean(key, true);
            String exp = item.getString("exp");
            PuzzleResultActivity.startActivity(mActivity, String.valueOf(star), levelText, indexText, exp == null ? "0" : exp);
            return;
        }
        PuzzleQuesActivity.startActivity(mActivity, levelText, indexText);
        GlobalConstants.CludeIndex = indexText;
        GlobalConstants.ClueLevel = levelText;
    }

    @Override
    public void initData() {
        refresh();
    }

    public void refresh() {
        AllRequestUtils.puzzlelist(String.valueOf(level), new OnSuccess() {
            @Override
            public void result(JSONObject result, String msg) {
                pbLoading.setVisibility(View.GONE);
                try {
                    bindData(JSONObject.parseObject(msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                pbLoading.setVisibility(View.GONE);
                UIUtils.showToast(msg);
            }
        });
    }

    private void bindData(JSONObject object) {
        puzzles = new HashMap<Integer, JSONObject>();
        starNum = 0;
        // puzzle_list is [""] when nothing of this level has been answered
        JSONArray list = object.getJSONArray("puzzle_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) instanceof JSONObject) {
                JSONObject item = list.getJSONObject(i);
                puzzles.put(Integer.valueOf(item.getString("p_index")), item);
                starNum += stars(item.toJavaObject(PuzzleItem.class));
            }
        }
        String amount = object.getString("puzzle_amount");
        puzzleAmount = amount == null ? 15 : Integer.parseInt(amount);
        SelectPuzzleActivity selectActivity = (SelectPuzzleActivity) mActivity;
        int userLevel = Integer.parseInt(selectActivity.getLevelPage());
        String userIndex = object.getString("user_index");
        int current = userIndex == null ? puzzles.size() + 1 : Integer.parseInt(userIndex);
        if (current == 0) {
            current = puzzleAmount;
        }
        openIndex = level < userLevel ? puzzleAmount : level > userLevel ? 0 : Math.min(current, puzzleAmount);
        if (selectActivity.getCurrentPage() == level) {
            selectActivity.setPuzzleAccomplishText(String.valueOf(starNum));
        }
        if (adapter == null) {
            adapter = new PuzzleAdapter();
            gvPuzzle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private static int stars(PuzzleItem item) {
        try {
            return Math.max(0, Integer.parseInt(item.getStar()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getStarNum() {
        return starNum;
    }

    class PuzzleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return puzzleAmount;
        }

        @Override
        public Object getItem(int position) {
            return puzzles.get(position + 1);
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
            JSONObject item = puzzles.get(position + 1);
            int star = Math.min(item == null ? 0 : stars(item.toJavaObject(PuzzleItem.class)), 3);
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_index)).setText(level + "-" + (position + 1));
            ((TextView) convertView.findViewById(R.id.pg_tv_stage_star)).setText("★★★☆☆☆".substring(3 - star, 6 - star));
            convertView.setAlpha(position < openIndex ? 1f : 0.4f);
            return convertView;
        }
    }
}
