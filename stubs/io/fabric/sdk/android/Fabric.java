/* Stand-in for Fabric: keeps the kits it is started with and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits;

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }
}
