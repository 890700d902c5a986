/*
 * A no-argument callback; the retry button of DialogManager.reLoad runs doAgain through click.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ReLoad {
    void doAgain();
}
