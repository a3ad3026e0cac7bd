package device.check;

/**
 * Tests whether or not the device can access a certain resource.
 */
public interface DeviceCheck {
    /**
     * @return true if the resource is available.
     */
    boolean test() throws Throwable;
}
