// Stand-in for Huawei AppGallery Connect, which no package registry here serves. The real one
// reads agconnect-services.json for the app's ids when set up; the stand-in has none to read and
// keeps only the context it is set up with.
package com.huawei.agconnect.core.impl;

import android.content.Context;

public class AGConnectInstanceImpl {
    private static Context context;

    public AGConnectInstanceImpl(Context appContext) {
        context = appContext;
    }
}
