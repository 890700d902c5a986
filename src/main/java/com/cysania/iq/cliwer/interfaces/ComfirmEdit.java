/*
 * Receives two strings; DialogManager's edit dialogs pass the typed values here on OK.
 */
package com.cysania.iq.cliwer.interfaces;

public interface ComfirmEdit {
    void getString(String first, String second);
}
