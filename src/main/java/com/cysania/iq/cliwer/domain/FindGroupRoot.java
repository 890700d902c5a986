package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * The group search reply: matching groups, each with gj_g_id to open it.
 */
public class FindGroupRoot {
    private String status;
    private List<JoinedGroups> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<JoinedGroups> getData() {
        return data;
    }

    public void setData(List<JoinedGroups> data) {
        this.data = data;
    }
}
