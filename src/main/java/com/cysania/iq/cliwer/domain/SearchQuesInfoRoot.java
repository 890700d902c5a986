/*
 * Holds the question search reply: a status text and a list of matches. data stays null until set,
 * so check it before looping over it.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * The question search reply.
 */
public class SearchQuesInfoRoot {
    private String status;
    private List<SearchQuesInfo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SearchQuesInfo> getData() {
        return data;
    }

    public void setData(List<SearchQuesInfo> data) {
        this.data = data;
    }
}
