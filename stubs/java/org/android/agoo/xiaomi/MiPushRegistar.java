// Stand-in for agoo vendor push (not served by any registry): no vendor push service exists here, so register starts nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
