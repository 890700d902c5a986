/*
 * A single no-argument callback, up, that returns nothing.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ScrollUpListener {
    void up();
}
