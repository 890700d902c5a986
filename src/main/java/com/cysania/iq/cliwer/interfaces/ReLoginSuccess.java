/*
 * A one-method callback that receives a single String named res.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ReLoginSuccess {
    void onFinish(String res);
}
