/*
 * Builds the stage grid of one match level from the MatchList reply. bindData maps played stages
 * by m_index, sums their stars and counts passed ones (stars above 0). It then decides how many
 * cells open by comparing this page's level with the user's level taken from MatchActivity. open
 * starts AnswerMatchActivity with the stage's match id and whether the stage was passed. bindData
 * casts mActivity, so the host must be a MatchActivity.
 */
package com.cysania.iq.cliwer.base.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.activities.AnswerMatchActivity;
import com.cysania.iq.cliwer.activities.MatchActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BaseStagePage;
import com.cysania.iq.cliwer.domain.LevelList;

import java.util.HashMap;
import java.util.Map;

/**
 * The stage grid of one match level (getLevel): stars of each played stage; passed stages open
 * for review, the first unpassed stage of the user's level opens for answering, later ones are
 * locked.
 */
public abstract class BaseMatchPage extends BaseStagePage<LevelList> {
    private int allStarNum;

    public BaseMatchPage(BaseActivity ctx) {
        super(ctx);
    }

    public abstract String getLevel();

    @Override
    protected String levelText() {
        return getLevel();
    }

    @Override
    protected void open(int index) {
        // A stage counts as passed only with at least one star; an unplayed stage is sent with an
        // empty match id.
        LevelList stage = stage(index);
        boolean passed = stage != null && starsOf(stage) > 0;
        AnswerMatchActivity.startActivity(mActivity, getLevel(), String.valueOf(index),
                stage == null || stage.getMatch_id() == null ? "" : stage.getMatch_id(), passed);
    }

    @Override
    protected void load(OnSuccess success, OnFailure failure) {
        // The charset is set before each request, ahead of MatchList.
        AllRequestUtils.setCharset("gbk");
        AllRequestUtils.MatchList(getLevel(), success, failure);
    }

    @Override
    protected void bindData(JSONObject object) {
        Map<Integer, LevelList> stages = new HashMap<Integer, LevelList>();
        allStarNum = 0;
        int passedNum = 0;
        // match_list is [""] when no stage of this level has been played
        JSONArray list = object.getJSONArray("match_list");
        for (int i = 0; list != null && i < list.size(); i++) {
            // Non-object entries, such as the "" placeholder, are skipped.
            if (list.get(i) instanceof JSONObject) {
                LevelList stage = list.getJSONObject(i).toJavaObject(LevelList.class);
                // Stages are keyed by m_index, so a duplicate index replaces the earlier stage in
                // the grid, but its stars were already counted in allStarNum.
                stages.put(Integer.valueOf(stage.getM_index()), stage);
                allStarNum += starsOf(stage);
                if (starsOf(stage) > 0) {
                    passedNum++;
                }
            }
        }
        // When the reply has no match_amount, 15 cells are shown.
        int stageAmount = amount(object, "match_amount");
        MatchActivity matchActivity = (MatchActivity) mActivity;
        int level = Integer.parseInt(getLevel());
        int userLevel = Integer.parseInt(matchActivity.getLevelPage());
        // Levels below the user's open every stage, and levels above open none. The user's own
        // level opens one stage past the passed count, capped at the amount, e.g. 15 stages with 4
        // passed opens 1..5.
        int openIndex = level < userLevel ? stageAmount : level > userLevel ? 0 : Math.min(passedNum + 1, stageAmount);
        // Only the page of the currently selected level updates the activity's star total.
        if (matchActivity.getCurrentPage() == level) {
            matchActivity.setMatchAccomplishText(allStarNum);
        }
        show(stages, stageAmount, openIndex);
    }

    @Override
    protected int starsOf(LevelList stage) {
        return stars(stage.getStar());
    }

    public int getAllStarNum() {
        return allStarNum;
    }
}
