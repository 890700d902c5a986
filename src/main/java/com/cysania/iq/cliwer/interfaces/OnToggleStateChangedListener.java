/*
 * A callback that receives one boolean state and returns nothing.
 */
package com.cysania.iq.cliwer.interfaces;

public interface OnToggleStateChangedListener {
    void onToggleStateChanged(boolean state);
}
