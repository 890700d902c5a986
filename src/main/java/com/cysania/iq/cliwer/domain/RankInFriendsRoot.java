/*
 * Pairs a status string with the tops list of RankInFriendsBean entries, held and returned by
 * reference.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class RankInFriendsRoot {
    private String status;
    private List<RankInFriendsBean> tops;

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setTops(List<RankInFriendsBean> tops){
        this.tops = tops;
    }
    /**
     * Returns null until setTops is called, so check for null before iterating.
     */
    public List<RankInFriendsBean> getTops(){
        return this.tops;
    }

}
