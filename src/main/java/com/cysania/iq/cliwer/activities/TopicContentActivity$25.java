/*
 * Failure callback tied to a TopicContentActivity; it stores the activity but ignores every error
 * code and message.
 */
package com.cysania.iq.cliwer.activities;

import com.cysania.current.interfaces.OnFailure;

class TopicContentActivity$25 implements OnFailure {
    final TopicContentActivity activity;

    TopicContentActivity$25(TopicContentActivity topicContentActivity) {
        this.activity = topicContentActivity;
    }

    @Override
    public void error(int errorcode, String errorinfo) {
    }
}
