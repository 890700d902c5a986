// Stand-in for agoo vendor push (not served by any registry): no vendor push service exists here, so register starts nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
