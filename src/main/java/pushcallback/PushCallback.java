package pushcallback;

/**
 * Told the device's push token once a vendor's push channel has registered. The token starts with
 * the vendor's name ("xiaomi_", "huawei_", ...), so the server knows which channel to push through.
 */
public interface PushCallback {

    void onToken(String token);
}
