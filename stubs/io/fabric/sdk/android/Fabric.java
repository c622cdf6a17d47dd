/* Stand-in for Fabric: logs each kit it is started with and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", kit.getClass().getSimpleName());
        }
    }
}
