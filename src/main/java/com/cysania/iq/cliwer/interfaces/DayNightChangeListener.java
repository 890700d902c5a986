/*
 * A single no-argument callback, onChangeDayNight, that returns nothing.
 */
package com.cysania.iq.cliwer.interfaces;

public interface DayNightChangeListener {
    void onChangeDayNight();
}
