/*
 * A callback with two no-argument hooks: onChangeDayNight and onResume.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ActivityChangeListener {
    void onChangeDayNight();

    void onResume();
}
