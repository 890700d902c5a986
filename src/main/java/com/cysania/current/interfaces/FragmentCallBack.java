/*
 * Single-method callback that hands an action's arguments as a string array.
 */
package com.cysania.current.interfaces;

public interface FragmentCallBack {
    void onAction(String[] args);
}
