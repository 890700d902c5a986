/*
 * Success callback: the request helpers pass the parsed JSON and the raw text; DialogMer passes
 * null JSON.
 */
package com.cysania.current.interfaces;

import com.alibaba.fastjson.JSONObject;

public interface OnSuccess {
    void result(JSONObject json, String raw);
}
