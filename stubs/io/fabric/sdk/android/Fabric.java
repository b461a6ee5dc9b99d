// Stand-in for the unserved Fabric SDK (io.fabric.sdk.android): with() only logs the kits; nothing
// is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // Kits are never started here, unlike in the SDK's with.
        for (Kit kit : kits) {
            Log.i("Fabric", "Kit registered: " + kit.getClass().getSimpleName());
        }
        return INSTANCE;
    }
}
