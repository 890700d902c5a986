/*
 * Holds the user search reply: a status text and the found users. Both stay null until set, so
 * callers must null-check data before looping.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * The user search reply.
 */
public class SearchUserRoot {
    private String status;
    private List<SearchUsers> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<SearchUsers> getData() {
        return data;
    }

    public void setData(List<SearchUsers> data) {
        this.data = data;
    }
}
