/*
 * A one-method callback that receives a single String named result.
 */
package com.cysania.iq.cliwer.interfaces;

public interface SuccessResult {
    void result(String result);
}
