/*
 * Three callbacks: changepage and doAction each take an int, and finishMyActivtity takes none.
 */
package com.cysania.iq.cliwer.interfaces;

public interface GroupPageChangeInterface {
    void changepage(int pagestatus);

    void doAction(int action);

    void finishMyActivtity();
}
