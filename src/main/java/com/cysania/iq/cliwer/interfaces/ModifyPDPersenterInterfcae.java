/*
 * A host contract with three String getters, a method to finish itself, methods to show and hide a
 * progress view, and a BaseActivity context.
 */
package com.cysania.iq.cliwer.interfaces;

import com.cysania.iq.cliwer.base.BaseActivity;

public interface ModifyPDPersenterInterfcae {
    String getOldPD();

    String getNewPD();

    String getNewPDModify();

    void finishMySelf();

    void showProgressView();

    void hiddenProgressView();

    BaseActivity getContext();
}
