package com.cysania.iq.cliwer.base.impl;

import android.app.Activity;

import com.cysania.iq.cliwer.domain.Contacts;

import java.util.List;

/**
 * The invite screen as its presenter (InviteAnsQuesPersenter) sees it.
 */
public interface InviteActivityInterface {

    void hideProgressbar();

    void showProgressbar();

    void setDataFromFollwAdapter(List<Contacts> data);

    /** type: 0 error, 1 a page with more to come, 2 nothing found, 3 the last page. */
    void setDataFromSearchAdapter(List<Contacts> data, int type);

    void etClean();

    void ivCancelShow();

    void ivCancelHidden();

    String getEtString();

    List<Contacts> getFolllowData();

    String getQid();

    void setInvitedList(List<String> data);

    Activity getActivity();
}
