/*
 * A one-method callback that receives a single String named error.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ErrorResult {
    void result(String error);
}
