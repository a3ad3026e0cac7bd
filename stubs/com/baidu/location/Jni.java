// Stand-in for the native part of Baidu's location SDK (liblocSDK), which no package registry
// serves. The native library hands out the key and IV for the GNSS cache's AES cipher as
// "key|iv"; the stand-in has no such secret and hands out none, so the cipher stays off.
package com.baidu.location;

public class Jni {
    public static String MA5() {
        return null;
    }
}
