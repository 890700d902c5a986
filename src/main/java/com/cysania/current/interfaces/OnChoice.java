/*
 * Single-method callback that reports the chosen option as a plain string.
 */
package com.cysania.current.interfaces;

public interface OnChoice {
    void result(String choice);
}
