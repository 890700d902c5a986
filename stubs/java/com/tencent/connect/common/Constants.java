// Stand-in for Tencent QQ SDK (not served by any registry): the request and result codes of a QQ sign-in.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 11101;
}
