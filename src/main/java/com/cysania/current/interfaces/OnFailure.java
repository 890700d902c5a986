/*
 * Failure callback; the request helpers pass code -1 or 0 with text.
 */
package com.cysania.current.interfaces;

public interface OnFailure {
    void error(int code, String msg);
}
