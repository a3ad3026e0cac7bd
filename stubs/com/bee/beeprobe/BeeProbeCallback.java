// Stand-in for the BeeProbe device-probe SDK, which no package registry serves: what the LAN
// discovery tells of a peer it found.
package com.bee.beeprobe;

public interface BeeProbeCallback {
    /** Another phone running the probe answered on the LAN. */
    void reportScan(String senderId, String deviceName);
}
