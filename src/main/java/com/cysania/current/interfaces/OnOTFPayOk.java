/*
 * Single-method callback that passes the chosen payment type as a string.
 */
package com.cysania.current.interfaces;

public interface OnOTFPayOk {
    void pay(String type);
}
