/*
 * Feeds the invite screen through the view interface it is given. getData sends two independent
 * requests, for my follow list and for the ids already invited to the view's question; their
 * callbacks may arrive in either order, and only the first one touches the progress bar. doSearch
 * checks the box, saves its trimmed text in searchKey and calls search; addSearchNextData reuses
 * that saved key, so a doSearch that returned true must come first. Each search result reaches
 * setDataFromSearchAdapter with a state code: 1 more may follow, 2 nothing found, 3 list ended, 0
 * with a null list when the reply can't be parsed.
 */
package com.cysania.iq.cliwer.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.base.impl.InviteActivityInterface;
import com.cysania.iq.cliwer.domain.ContactRoot;
import com.cysania.iq.cliwer.domain.Contacts;
import com.cysania.iq.cliwer.domain.SearchUserRoot;
import com.cysania.iq.cliwer.domain.SearchUsers;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.RegexUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Data for the invite-to-answer screen: the users I follow, the users already invited to the
 * question, and a user search by name (20 per page, keyword in GBK as in the site search).
 */
public class InviteAnsQuesPersenter {
    /**
     * Sent as pagesize with each search; a page shorter than this is taken as the last one (state
     * 3).
     */
    private static final int PAGE_SIZE = 20;
    private final Context context;
    /**
     * Only doSearch sets this, so later pages keep the original query even if the box text changes
     * in between.
     */
    private String searchKey;
    private final InviteActivityInterface view;
    /**
     * Shared by the follow-list and search requests: it hides the progress bar and shows a network
     * error toast.
     */
    private final ErrorResult failed = new ErrorResult() {
        @Override
        public void result(String error) {
            view.hideProgressbar();
            UIUtils.showToast("网络不给力，请稍后重试");
        }
    };

    public InviteAnsQuesPersenter(Context context, InviteActivityInterface view) {
        this.context = context;
        this.view = view;
    }

    public void getData() {
        view.showProgressbar();
        // A pagesize of Integer.MAX_VALUE asks for the whole follow list in one reply.
        XUtilsHelper.get(context, GlobalConstants.MY_FOLLOW_URL + "?pagesize=2147483647", new SuccessResult() {
            @Override
            public void result(String result) {
                view.hideProgressbar();
                List<Contacts> follows = null;
                try {
                    follows = JSONObject.parseObject(result, ContactRoot.class).getFollows();
                } catch (RuntimeException e) {
                    // "follows": false when I follow nobody.
                }
                // The view always gets a list: an unparsable reply or a missing list becomes an
                // empty one.
                view.setDataFromFollwAdapter(follows == null ? new ArrayList<Contacts>() : follows);
            }
        }, failed);
        // The invited-id request has no failure callback here. A reply without an "invited" array,
        // or one that fails to parse, still reaches setInvitedList as an empty list.
        XUtilsHelper.get(context, GlobalConstants.SERVER_URL + "/app/invitedlist?q_id=" + view.getQid(), new SuccessResult() {
            @Override
            public void result(String result) {
                List<String> invited = new ArrayList<String>();
                try {
                    JSONArray ids = JSONObject.parseObject(result).getJSONArray("invited");
                    if (ids != null) {
                        invited = ids.toJavaList(String.class);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                view.setInvitedList(invited);
            }
        });
    }

    /** Searches page 1 for the text in the box; false (with a hint) when the box is empty. */
    public boolean doSearch(int page) {
        if (TextUtils.isEmpty(view.getEtString().trim())) {
            UIUtils.showToast("请输入要搜索的用户名");
            return false;
        }
        view.showProgressbar();
        // The key is saved only after the empty check, so a rejected blank search leaves the
        // previous key in place for paging.
        searchKey = view.getEtString().trim();
        search(page);
        return true;
    }

    /**
     * This shows no progress bar and pages through the saved searchKey rather than the current box
     * text.
     */
    public void addSearchNextData(int page) {
        search(page);
    }

    private void search(final int page) {
        String key;
        try {
            // The key is percent-encoded from its GBK bytes. The checked charset exception is
            // rethrown unchecked.
            key = URLEncoder.encode(searchKey, "gbk");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // For page 2 the query ends in "&type=user&k=<encoded key>&page=2&pagesize=20".
        String url = GlobalConstants.SEARCH_URL + "&type=user&k=" + key + "&page=" + page + "&pagesize=" + PAGE_SIZE;
        XUtilsHelper.get(context, url, new SuccessResult() {
            @Override
            public void result(String result) {
                view.hideProgressbar();
                SearchUserRoot root;
                try {
                    root = JSONObject.parseObject(result, SearchUserRoot.class);
                } catch (RuntimeException e) {
                    // An unparsable body gives the view a null list with state 0. The progress bar
                    // has already been hidden above.
                    view.setDataFromSearchAdapter(null, 0);
                    return;
                }
                List<Contacts> users = new ArrayList<Contacts>();
                if (!"success".equals(root.getStatus()) || root.getData() == null) {
                    // Nothing found on the first page; on a later one, the list has ended.
                    view.setDataFromSearchAdapter(users, page == 1 ? 2 : 3);
                    return;
                }
                for (SearchUsers found : root.getData()) {
                    Contacts user = new Contacts();
                    // fuser_id is the other user, as in the follow list.
                    user.setUser_id(found.getUser_id());
                    user.setFuser_id(found.getUser_id());
                    // Search names pass through RegexUtils.delHTMLTag before they are stored for
                    // display.
                    user.setUsername(RegexUtils.delHTMLTag(found.getUsername()));
                    user.setImage_id(found.getImage_id());
                    user.setType(found.getType());
                    user.setSee_answer_free_date(found.getSee_answer_free_date());
                    users.add(user);
                }
                // A full page of 20 gives state 1, so the screen may ask for more; 13 users gives
                // 3. If the last page holds exactly 20, the next request takes the branch above
                // and reports 3.
                view.setDataFromSearchAdapter(users, users.size() < PAGE_SIZE ? 3 : 1);
            }
        }, failed);
    }

    /**
     * These three methods only forward to the view.
     */
    public void cleanEdit() {
        view.etClean();
    }

    public void showivCancel() {
        view.ivCancelShow();
    }

    public void hiddenivCancel() {
        view.ivCancelHidden();
    }
}
