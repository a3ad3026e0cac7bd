// Stand-in for the Vivo push SDK, which no package registry serves: a notification the vendor
// showed; the stand-in shows none.
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
}
