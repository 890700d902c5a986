/*
 * Lists users who can be invited to answer question qId, reusing SearchUserAdapter's user row
 * without letter headers. Each row's button shows invited or invite from whether the row's user id
 * is in invitedList. A tap posts the invite. When the server reports "success" or "exist", the id
 * is added to invitedList and the rows redraw, which turns that button into the disabled invited
 * state. setInvitedList replaces the whole set from outside.
 */
package com.cysania.iq.cliwer.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Users who may be invited to answer question qId. Each row has an invite button; users in the
 * invited list (user ids) show "已邀请" instead.
 */
public class InviteAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Contacts> list;
    private final String qId;
    /**
     * This may be null, which means nobody is invited yet; the first successful invite creates it.
     */
    private List<String> invitedList;

    public InviteAdapter(Activity activity, List<Contacts> list, String qId, List<String> invitedList) {
        this.activity = activity;
        this.list = list;
        this.qId = qId;
        this.invitedList = invitedList;
    }

    public void setInvitedList(List<String> invitedList) {
        this.invitedList = invitedList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Contacts getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchUserAdapter.UserHolder holder = SearchUserAdapter.UserHolder.of(activity, convertView);
        Contacts contact = list.get(position);
        holder.bind(contact.getImage_id(), contact.getUsername(), contact.getType(), contact.getSee_answer_free_date());
        // Invite rows never show letter headers.
        holder.catalog.setVisibility(View.GONE);
        // A follow row names the followed user in fuser_id, a search row in user_id.
        final String uid = TextUtils.isEmpty(contact.getFuser_id()) ? contact.getUser_id() : contact.getFuser_id();
        // A null list counts as nobody invited.
        boolean invited = invitedList != null && invitedList.contains(uid);
        holder.btState.setVisibility(View.VISIBLE);
        holder.btState.setText(activity.getString(invited ? R.string.ad_invited : R.string.ad_invite));
        // An invited row's button is disabled, so the listener set below cannot fire for it.
        holder.btState.setEnabled(!invited);
        holder.btState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite(uid);
            }
        });
        return holder.root;
    }

    private void invite(final String uid) {
        // The request is a UTF-8 POST carrying the question id and the invited user's id.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("q_id", qId);
        params.addBodyParameter("id", uid);
        HttpServletUtils.sendPost(GlobalConstants.SERVER_URL + "/app/inviteanswer", params, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                String status = json.getString("status");
                // "exist" is handled like success: the id is recorded and the row turns into
                // invited. A repeat may add the same id twice, which contains still handles.
                if ("success".equals(status) || "exist".equals(status)) {
                    if (invitedList == null) {
                        invitedList = new ArrayList<String>();
                    }
                    invitedList.add(uid);
                    notifyDataSetChanged();
                    UIUtils.showToast(activity.getString(R.string.ad_invite_success));
                } else if ("guest".equals(status)) {
                    UIUtils.showToast(activity.getString(R.string.error_guest));
                } else {
                    UIUtils.showToast(activity.getString(R.string.ad_invite_fail));
                }
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(activity.getString(R.string.ad_invite_fail));
            }
        });
    }
}
