/*
 * Shows the puzzles of one level, working with BaseStagePage through levelText, load, bindData,
 * open and starsOf. bindData maps the answered puzzles by p_index, totals their stars, and works
 * out how many puzzles are open from the user's level and index. open sends a newly graded puzzle
 * to its result screen the first time and any other tap to the question screen. The host must be a
 * SelectPuzzleActivity, since bindData casts to it.
 */
package com.cysania.iq.cliwer.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.activities.PuzzleQuesActivity;
import com.cysania.iq.cliwer.activities.PuzzleResultActivity;
import com.cysania.iq.cliwer.activities.SelectPuzzleActivity;
import com.cysania.iq.cliwer.domain.PuzzleItem;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.SharedPreUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The puzzles of one level: stars of the graded ones; puzzles up to the user's current one open
 * (a newly graded one first shows its result), later ones are locked.
 */
public class BasePuzzlePage extends BaseStagePage<JSONObject> {
    private int level;
    private int starNum;

    public BasePuzzlePage(BaseActivity activity, int level) {
        super(activity);
        // level is assigned only after super returns, so it reads 0 in anything the super
        // constructor calls.
        this.level = level;
    }

    @Override
    protected String levelText() {
        return String.valueOf(level);
    }

    @Override
    protected void open(int index) {
        String levelText = String.valueOf(level);
        String indexText = String.valueOf(index);
        JSONObject item = stage(index);
        int star = item == null ? 0 : starsOf(item);
        // One flag per user and puzzle id records that the result has been shown; for an ungraded
        // index the key is built with an empty id but never used, because star is 0.
        String key = "puzzleResult" + GlobalConstants.mCurrentUserId + "_" + (item == null ? "" : item.getString("puzzle_id"));
        // Once the flag is set, later taps on the same puzzle open its question.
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
    protected void load(OnSuccess success, OnFailure failure) {
        AllRequestUtils.puzzlelist(String.valueOf(level), success, failure);
    }

    @Override
    protected void bindData(JSONObject object) {
        Map<Integer, JSONObject> puzzles = new HashMap<Integer, JSONObject>();
        starNum = 0;
        // puzzle_list is [""] when nothing of this level has been answered
        JSONArray list = object.getJSONArray("puzzle_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i) instanceof JSONObject) {
                JSONObject item = list.getJSONObject(i);
                puzzles.put(Integer.valueOf(item.getString("p_index")), item);
                starNum += starsOf(item);
            }
        }
        int puzzleAmount = amount(object, "puzzle_amount");
        SelectPuzzleActivity selectActivity = (SelectPuzzleActivity) mActivity;
        int userLevel = Integer.parseInt(selectActivity.getLevelPage());
        String userIndex = object.getString("user_index");
        // Without user_index the user is placed at the puzzle after the answered ones; a value of
        // 0 is taken as the last puzzle of the level.
        int current = userIndex == null ? puzzles.size() + 1 : Integer.parseInt(userIndex);
        if (current == 0) {
            current = puzzleAmount;
        }
        // Lower levels open fully, higher levels not at all, and the user's own level up to
        // current, capped at the amount. Example: amount 12 and current 5 give 5 open puzzles;
        // current 0 becomes 12, so all 12 open.
        int openIndex = level < userLevel ? puzzleAmount : level > userLevel ? 0 : Math.min(current, puzzleAmount);
        // Only the page on screen writes its star total to the host's header.
        if (selectActivity.getCurrentPage() == level) {
            selectActivity.setPuzzleAccomplishText(String.valueOf(starNum));
        }
        show(puzzles, puzzleAmount, openIndex);
    }

    @Override
    protected int starsOf(JSONObject item) {
        return stars(item.toJavaObject(PuzzleItem.class).getStar());
    }

    public int getStarNum() {
        return starNum;
    }
}
