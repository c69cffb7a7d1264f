/*
 * Stand-in for JLibrary of the MSA device-id (OAID) SDK (com.bun.miitmdid.core), which is not on
 * Maven Central. Written from its caller (WyApplication.onCreate): the real library loads its
 * native part here; this stand-in has nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
        // nothing to load in the stand-in
    }
}
