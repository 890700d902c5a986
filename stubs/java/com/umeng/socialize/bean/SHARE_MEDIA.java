// Stand-in for Umeng share (not served by any registry): the share and sign-in platforms named by the code.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
