// Stand-in for agoo vendor push (not served by any registry): no vendor push service exists here, so register starts nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
