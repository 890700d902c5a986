/*
 * Bundles five String values with a list of LevelList entries behind plain getters and setters,
 * with no parsing or checking between them.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class MatchLevelRoot {

    private String matchLevel;

    /**
     * match_amount is text and is never compared with match_list's size, so the two can disagree.
     */
    private String match_amount;

    private List<LevelList> match_list;

    private String status;

    private String user_index;

    private String user_level;

    public void setMatchLevel(String matchLevel) {
        this.matchLevel = matchLevel;
    }

    public String getMatchLevel() {
        return this.matchLevel;
    }

    public void setMatch_amount(String match_amount) {
        this.match_amount = match_amount;
    }

    public String getMatch_amount() {
        return this.match_amount;
    }

    /**
     * Stores the caller's list reference itself, null included, so later changes to that list, or
     * to the list returned by getMatch_list, show through this object.
     */
    public void setMatch_list(List<LevelList> match_list) {
        this.match_list = match_list;
    }

    public List<LevelList> getMatch_list() {
        return this.match_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setUser_index(String user_index) {
        this.user_index = user_index;
    }

    public String getUser_index() {
        return this.user_index;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_level() {
        return this.user_level;
    }

}
