/*
 * A no-argument callback; DialogManager.click runs doSomeThing when its button is pressed.
 */
package com.cysania.iq.cliwer.interfaces;

public interface CancelEdit {
    void doSomeThing();
}
