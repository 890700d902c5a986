// Stand-in for agoo vendor push (not served by any registry): no vendor push service exists here, so register starts nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
