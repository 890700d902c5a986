package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * A list of follows or fans.
 */
public class ContactRoot {
    private List<Contacts> follows;

    public List<Contacts> getFollows() {
        return follows;
    }

    public void setFollows(List<Contacts> follows) {
        this.follows = follows;
    }
}
