/*
 * A no-argument callback; DialogManager.click tries this type first when a button is pressed.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ComfirmOperation {
    void doSomething();
}
