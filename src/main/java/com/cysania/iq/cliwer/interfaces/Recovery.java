/*
 * A no-argument callback; the cancel button of DialogManager.reLoad runs doRecovery through click.
 */
package com.cysania.iq.cliwer.interfaces;

public interface Recovery {
    void doRecovery();
}
