/*
 * Callback with two outcomes, agree or cancel, neither taking arguments.
 */
package com.cysania.current.interfaces;

public interface AgreeOrCancel {
    void agree();

    void cancel();
}
