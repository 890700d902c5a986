// Stand-in for agoo vendor push (not served by any registry): no vendor push service exists here, so register starts nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
