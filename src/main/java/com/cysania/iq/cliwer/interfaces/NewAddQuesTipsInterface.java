/*
 * A single no-argument callback, update, that returns nothing.
 */
package com.cysania.iq.cliwer.interfaces;

public interface NewAddQuesTipsInterface {
    void update();
}
