/*
 * Shares one cookie store and one session id through public static fields.
 */
package com.cysania.iq.cliwer.cookie;

import org.apache.http.client.CookieStore;

public class MyCookieStore {

	public static CookieStore cookieStore;//全局变量,别的线程可以直接使用唯一一个实例.
	public static String PHPSESSID;
	
}
