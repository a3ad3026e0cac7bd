/*
 * Checks the statistics helpers: a Base64 codec compared against Android's own Base64, and a
 * preferences helper that stores values under transformed keys.
 */
package app.stat;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.Base64;
import org.robolectric.RuntimeEnvironment;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatTest {

    @Test
    public void base64MatchesThePlatformAndRoundTrips() {
        // A fixed seed makes the data the same on every run; lengths 0 to 69 cover every remainder
        // mod 3, so every padding case is met.
        Random random = new Random(7);
        for (int n = 0; n < 70; n++) {
            byte[] data = new byte[n];
            random.nextBytes(data);
            byte[] encoded = Base64Codec.encodeBase64(data);
            // NO_WRAP keeps the platform's output free of line breaks, so the two outputs must
            // match byte for byte.
            assertArrayEquals(Base64.encode(data, Base64.NO_WRAP), encoded);
            assertArrayEquals(data, Base64Codec.decodeBase64(encoded));
        }
    }

    @Test
    public void prefsKeepValuesUnderEncryptedKeys() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.setString(context, "uid", "u-1");
        PrefsHelper.setLong(context, "ts", 42L);
        assertEquals("u-1", PrefsHelper.getString2(context, "uid", null));
        assertEquals(42L, PrefsHelper.getLong2(context, "ts"));
        // A missing key answers the default that is passed in.
        assertEquals(3, PrefsHelper.getInt2(context, "missing", 3));
        // The value saved under "uid" must not be stored under the plain key "wxop_uid".
        assertFalse(PrefsHelper.getPrefs(context).getAll().containsKey("wxop_uid"));
    }
}
