/*
 * Builds the message tab: a list of private-message conversations above entries for writing a
 * message, at-me, praise and reminders. initData fetches the first 20 conversations into
 * mMessages, which backs the adapter, and bindList refreshes both the list and the empty text.
 * Opening an unread conversation lowers the global MSG_NUM by its unread count and pushes the new
 * total to MainActivity's badge. Visitors see only the login prompt and send no request.
 */
package com.cysania.iq.cliwer.base.impl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AtActivity;
import com.cysania.iq.cliwer.activities.ChatActivity;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.activities.MainActivity;
import com.cysania.iq.cliwer.activities.PraiseActivity;
import com.cysania.iq.cliwer.activities.RemainActivity;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.domain.MessageRoot;
import com.cysania.iq.cliwer.domain.Messages;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.URLUtils;
import com.simple.colorful.Colorful;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息标签页：私信会话列表，以及@我、赞、提醒、写私信入口
 */
public class MessagePager extends BasePager implements View.OnClickListener {

    /** 提醒小红点，由主页面根据提醒数量显示 */
    public TextView tvMetionNum;
    /**
     * Shows the login prompt for visitors, and the empty text when no conversation is loaded.
     */
    private TextView tvEmpty;
    private Colorful mColorful;
    private MessageAdapter mAdapter;
    /**
     * Created once in initViews and refilled in place, so the adapter always reads the same list.
     */
    private List<Messages> mMessages;

    public MessagePager(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.tab_message, null);
        tvMetionNum = (TextView) view.findViewById(R.id.tv_tab_metion_num);
        tvEmpty = (TextView) view.findViewById(R.id.tv_tab_empty);
        ListView lvList = (ListView) view.findViewById(R.id.lv_tab_list);
        mMessages = new ArrayList<Messages>();
        mAdapter = new MessageAdapter();
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Messages message = mMessages.get(position);
                // Only unread rows change counts, so tapping a read row subtracts nothing.
                if (isUnread(message)) {
                    // The global count drops by this row's unread count, floored at zero: "5"
                    // minus "3" gives "2", and "2" minus "3" gives "0".
                    GlobalConstants.MSG_NUM = String.valueOf(Math.max(0, toInt(GlobalConstants.MSG_NUM) - toInt(message.getMl_unread())));
                    // Marked read locally so its dot disappears before the chat opens.
                    message.setMl_unread("0");
                    mAdapter.notifyDataSetChanged();
                    updateMsgNum();
                }
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("to_user_id", message.getMl_link_user_id());
                intent.putExtra("to_username", message.getUsername());
                mActivity.startActivity(intent);
            }
        });
        // The remind layout is the only one of these ids without its own case in onClick, so it
        // takes the default branch.
        int[] ids = {R.id.tv_tab_write, R.id.tv_tab_at, R.id.tv_tab_praise, R.id.rl_tab_remain};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        mColorful = new Colorful.Builder(mActivity)
                .backgroundColor(R.id.ll_tab_root, R.attr.common_use_gray, view)
                .textColor(R.id.tv_tab_at, R.attr.text_black_color_87, view)
                .textColor(R.id.tv_tab_praise, R.attr.text_black_color_87, view)
                .textColor(R.id.tv_tab_remain, R.attr.text_black_color_87, view)
                .create();
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every branch sets intent; the default branch is the remind row, which also hides the
        // reminder dot.
        switch (v.getId()) {
            case R.id.tv_tab_write:
                // 选择联系人后进入私信
                intent = new Intent(mActivity, ContactsActivity.class);
                intent.putExtra("from_me", false);
                break;
            case R.id.tv_tab_at:
                intent = new Intent(mActivity, AtActivity.class);
                break;
            case R.id.tv_tab_praise:
                intent = new Intent(mActivity, PraiseActivity.class);
                break;
            default:
                tvMetionNum.setVisibility(View.INVISIBLE);
                intent = new Intent(mActivity, RemainActivity.class);
                break;
        }
        // 带上 extras：@我、提醒页面据此在返回时回到消息标签页
        intent.putExtra("from_main_msg", true);
        mActivity.startActivity(intent);
    }

    /**
     * 加载私信会话列表，并刷新各处小红点
     */
    @Override
    public void initData() {
        if (GlobalConstants.ISVISITOR) {
            tvEmpty.setText(R.string.tab_login);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Inside MainActivity, getMessagesMetionTask is called as well; other hosts only load the
        // list.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).getMessagesMetionTask();
        }
        XUtilsHelper.get(mActivity, GlobalConstants.SERVER_URL + "/app/messages?page=1&pagesize=20",
                new SuccessResult() {
                    @Override
                    public void result(String result) {
                        L.v("messages---" + result);
                        // Cleared before parsing, so a reply that fails to parse shows the empty
                        // text instead of the old conversations.
                        mMessages.clear();
                        try {
                            List<Messages> messages = JSONObject.parseObject(result, MessageRoot.class).getMessages();
                            if (messages != null) {
                                mMessages.addAll(messages);
                            }
                        } catch (Exception e) {
                            // "messages": false 表示没有私信
                        }
                        bindList();
                    }
                }, new ErrorResult() {
                    @Override
                    public void result(String error) {
                        // On error the list is not cleared, so the previously loaded conversations
                        // stay on screen.
                        bindList();
                    }
                });
    }

    private void bindList() {
        mAdapter.notifyDataSetChanged();
        // The text is reset here because the visitor path may have put the login prompt on the
        // same view.
        tvEmpty.setText(R.string.tab_empty);
        tvEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean isUnread(Messages message) {
        // Null or "0" means read; any other text counts as unread, even a non-number, which toInt
        // then subtracts as 0.
        return message.getMl_unread() != null && !"0".equals(message.getMl_unread());
    }

    /**
     * 主页面消息数字：私信 + 提醒 + @我
     */
    private void updateMsgNum() {
        // Each count goes through toInt, so missing ones count as 0: "2", "1" and null give 3.
        int num = toInt(GlobalConstants.MSG_NUM) + toInt(GlobalConstants.TIXIN_NUM) + toInt(GlobalConstants.AT_ME);
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setMsgMetionNum(num);
        }
    }

    /**
     * Returns 0 for null or any non-integer text.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the stored flag, so call it after the flag changes; the adapter is refreshed as well.
     */
    public void changeThemeWithColorful() {
        mColorful.setTheme(SharedPreUtils.getNightMode() ? R.style.NightMode : R.style.LightMode);
        mAdapter.notifyDataSetChanged();
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Messages message = mMessages.get(position);
            // The second line is the message text without HTML tags, two spaces, then the
            // formatted time.
            convertView = QuestionPager.row(mActivity, convertView, message.getUsername(),
                    HtmlUtils.delHTMLTag(message.getMl_context(), true) + "  "
                            + TimeUtils.newFormatReplayDate(message.getMl_ctime()));
            // A null URL is passed when there is no image id.
            QuestionPager.showImage(mActivity, (ImageView) convertView.findViewById(R.id.iv_tab_icon),
                    message.getImage_id() == null ? null : URLUtils.getImageUrl(message.getImage_id()));
            convertView.findViewById(R.id.tv_tab_item_dot).setVisibility(
                    isUnread(message) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
