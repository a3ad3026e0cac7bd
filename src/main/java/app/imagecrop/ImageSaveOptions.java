/*
 * Bundles the parameters of one image save: target width and height, Bitmap compression format and
 * quality, and input and output paths. The constructor copies each of these into a public field,
 * and the getters return them unchanged.
 */
package app.imagecrop;

import android.graphics.Bitmap;

public class ImageSaveOptions {
    public int width;
    public int height;
    public Bitmap.CompressFormat format;
    public int quality;
    public String inputPath;
    public String outputPath;

    public ImageSaveOptions(int width, int height, Bitmap.CompressFormat format, int quality, String inputPath, String outputPath, IntTriple intTriple) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public Bitmap.CompressFormat getFormat() {
        return this.format;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getInputPath() {
        return this.inputPath;
    }

    public int getQuality() {
        return this.quality;
    }

    public String getOutputPath() {
        return this.outputPath;
    }
}
