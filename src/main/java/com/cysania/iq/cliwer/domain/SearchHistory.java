package com.cysania.iq.cliwer.domain;

/**
 * A saved search word (xUtils entity; id is the auto-increment key, newest highest).
 */
public class SearchHistory {
    private int id;
    private String key;

    public SearchHistory() {
    }

    public SearchHistory(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
