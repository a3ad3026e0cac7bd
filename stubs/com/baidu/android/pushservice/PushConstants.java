// Stand-in for the Baidu push SDK, which no package registry serves.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
