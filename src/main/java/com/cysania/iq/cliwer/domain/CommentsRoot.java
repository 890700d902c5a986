/*
 * One page of topic comments: status and the paging fields arrive as text and must be parsed
 * before any arithmetic, and comments stays null when never set.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * One page of topic comments with its paging fields as text.
 */
public class CommentsRoot {
    private String status;
    /**
     * page and pagemax are text, so a check such as "is there a next page" needs Integer.parseInt
     * on both first.
     */
    private String page;
    private String pagemax;
    private String nummax;
    private List<Comments> comments;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagemax() {
        return pagemax;
    }

    public void setPagemax(String pagemax) {
        this.pagemax = pagemax;
    }

    public String getNummax() {
        return nummax;
    }

    public void setNummax(String nummax) {
        this.nummax = nummax;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }
}
