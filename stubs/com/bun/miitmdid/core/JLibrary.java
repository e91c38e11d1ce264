// Stand-in for the MSA device-id SDK's JLibrary (com.bun.miitmdid), which no registry serves: a no-op.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
