/*
 * Single-method callback that passes a hint string when the action is cancelled.
 */
package com.cysania.current.interfaces;

public interface OnOTFPayCancel {
    void cancal(String hint);
}
