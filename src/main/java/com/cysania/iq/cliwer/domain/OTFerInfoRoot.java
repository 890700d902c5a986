package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * A member's profile reply; info holds one entry.
 */
public class OTFerInfoRoot {
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }
}
