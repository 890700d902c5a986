/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.cysania.iq.cliwer.interfaces;

public interface AfterEditorFinishListener {
    void doSomething();
}
