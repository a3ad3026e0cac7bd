/*
 * Checks ImageLoader with Glide under Robolectric. Before each test Glide and the cached
 * ImageLoaderImpl instance are reset, so nothing from an earlier test's application is reused. One
 * test writes a solid 40x20 PNG, loads it into an ImageView and polls until a BitmapDrawable
 * appears; the other cancels a loader first and checks that nothing is set on the view.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.facade.ImageLoaderImpl;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Before
    public void freshGlide() {
        // both are process-wide; each test has its own application
        Glide.tearDown();
        // Cleared so that a new instance is made for this test's application.
        ImageLoaderImpl.instance = null;
    }

    private static Drawable waitForDrawable(ImageView view) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart (about 5 seconds), idling the main looper each time
        // so that Glide's main-thread callbacks run.
        for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Returns whatever drawable is set even after a timeout; the caller's assertions decide.
        return view.getDrawable();
    }

    @Test
    public void aPictureFileShowsInTheImageView() throws Exception {
        BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setRGB(x, y, 0x3366CC);
            }
        }
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view is sized to the picture, so the bitmap shown is expected at its full 40x20
        // size.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
        new ImageLoader(-1).loadLocalImage(file.getAbsolutePath(), view);

        Drawable shown = waitForDrawable(view);
        assertNotNull(shown);
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(20, ((BitmapDrawable) shown).getBitmap().getHeight());
    }

    @Test
    public void aCancelledLoaderStartsNothing() {
        ImageLoader loader = new ImageLoader(-1);
        loader.cancel();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.loadLocal(android.R.drawable.ic_delete, view);
        // The view is checked right away, without idling the main looper.
        assertEquals(null, view.getDrawable());
    }
}
