/*
 * Success callback tied to a TopicContentActivity; it keeps the activity reference but ignores
 * every result and message.
 */
package com.cysania.iq.cliwer.activities;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnSuccess;

class TopicContentActivity$24 implements OnSuccess {
    final TopicContentActivity activity;

    TopicContentActivity$24(TopicContentActivity topicContentActivity) {
        this.activity = topicContentActivity;
    }

    @Override
    public void result(JSONObject obj, String msg) {
    }
}
