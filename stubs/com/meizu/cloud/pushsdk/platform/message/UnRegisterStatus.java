// Stand-in for the Meizu push SDK, which no package registry serves; the stand-in never sends this
// status.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class UnRegisterStatus implements Serializable {
}
