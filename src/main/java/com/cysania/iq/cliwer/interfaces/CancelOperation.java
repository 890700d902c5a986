/*
 * A no-argument callback; DialogManager.click runs doSomething when its button is pressed.
 */
package com.cysania.iq.cliwer.interfaces;

public interface CancelOperation {
    void doSomething();
}
