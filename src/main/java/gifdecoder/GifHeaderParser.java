package gifdecoder;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A class responsible for creating {@link GifHeader}s from data
 * provided by {@link ByteBuffer}s
 *
 * <p> Note: This class is not thread safe. Only one thread should ever access an instance
 * at a time.
 */
public class GifHeaderParser {

    private static final String TAG = "GifHeaderParser";

    public ByteBuffer buffer;
    public final byte[] block = new byte[256];
    public int blockSize = 0;
    public GifHeader header;

    public void clear() {
        buffer = null;
        header = null;
    }

    @NonNull
    public GifHeader parseHeader2() {
        if (buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // Once an error is recorded, the header is returned as it is and no more bytes are read.
        if (hasError()) {
            return header;
        }

        readHeader();
        if (!hasError()) {
            readContents();
            if (header.frameCount < 0) {
                header.status = 1; // format error
            }
        }

        return header;
    }

    /**
     * A mutating call to set the data for the header parser.
     *
     * @param buffer The buffer containing gif data.
     */
    public GifHeaderParser setData2(@NonNull ByteBuffer buffer) {
        // resetState sets buffer to null, so it must run before the buffer is assigned; it also
        // supplies a fresh header whose status is 0.
        resetState();
        // The read-only view has its own position, limit and byte order, so parsing never moves
        // the caller's buffer position.
        this.buffer = buffer.asReadOnlyBuffer();
        ((Buffer) this.buffer).position(0);
        // A new view starts big-endian, and GIF stores 16-bit fields low byte first, so readShort
        // depends on this call.
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        return this;
    }

    public final void resetState() {
        buffer = null;
        Arrays.fill(block, (byte) 0);
        header = new GifHeader();
        blockSize = 0;
    }

    public final void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        // Only the "GIF" signature is checked, but all six bytes are read so the screen descriptor
        // starts at offset 6.
        if (!id.toString().startsWith("GIF")) {
            header.status = 1; // format error
            return;
        }

        readLogicalScreenDescriptor();
        if (header.gctFlag && !hasError()) {
            header.gct = readColorTable(header.gctSize);
            // bgIndex is 0..255 and gct always has 256 entries, so the index stays in range even
            // when it exceeds gctSize.
            if (!hasError()) {
                header.bgColor = header.gct[header.bgIndex];
            }
        }
    }

    public final void readContents() {
        // read GIF file content blocks
        readFrames(Integer.MAX_VALUE /* maxFrames */);
    }

    /**
     * Main file parser. Reads GIF content blocks.
     */
    public final void readFrames(int  maxFrames) {
        // read GIF file content blocks
        boolean done = false;
        // Stops at the trailer byte or at the first recorded error.
        while (!(done || hasError() || header.frameCount  > maxFrames)) {
            int code = read();
            switch (code) {
                case 0x3B: // trailer
                    done = true;
                    break;
                case 0x21:
                    code = read();
                    switch (code) {
                        case 0xF9:
                            // A graphic control extension starts a new frame, and the image that
                            // follows fills in the same object.
                            header.currentFrame = new GifFrame();
                            readGraphicControl();
                            break;
                        case 0xFF: // application extension
                            // The first sub-block of an application extension carries the 11-byte
                            // identifier compared below.
                            readBlock();
                            StringBuilder app = new StringBuilder();
                            for (int i = 0; i < 11; i++) {
                                app.append((char) block[i]);
                            }
                            if (app.toString().equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                // don't care
                                skipSubBlocks();
                            }
                            break;
                        case 0xFE: // comment extension
                            skipSubBlocks();
                            break;
                        case 0x01: // plain text extension
                            skipSubBlocks();
                            break;
                        default: // uninteresting extension
                            skipSubBlocks();
                    }
                    break;
                case 0x2C: // image separator
                    if (header.currentFrame == null) {
                        header.currentFrame = new GifFrame();
                    }
                    readImage();
                    break;
                // Any other introducer byte ends parsing as a format error.
                default:
                    header.status = 1; // format error
            }
        }
    }

    public final boolean hasError() {
        // 0 means no error
        return header.status != 0;
    }

    /**
     * Reads Logical Screen Descriptor.
     */
    public final void readLogicalScreenDescriptor() {
        // logical screen size
        header.width = readShort();
        header.height = readShort();

        int packed = read();
        header.gctFlag = (packed & 0x80) != 0; // 1   : global color table flag.
        // 3 bits : color resolution : ignore.
        // 1 bit : sort flag : ignore.
        // 3 bits : gct size.
        header.gctSize = (int) Math.pow(2, (packed & 0x7) + 1);
        // background color index.
        header.bgIndex = read();
        // pixel aspect ratio.
        header.pixelAspect = read();
    }

    @Nullable
    public final int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];

        try {
            // A bulk get either fills all of c or throws without moving the position; tab then
            // stays null and status is set.
            buffer.get(c);
            tab = new int[256]; // always full size, so any 8-bit index is valid
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xFF;
                int g = c[j++] & 0xFF;
                int b = c[j++] & 0xFF;
                // Packs opaque ARGB, e.g. r=0x12, g=0x34, b=0x56 gives 0xFF123456.
                tab[i++] = r << 16 | 0xFF000000 | g << 8 | b;
            }
        } catch (BufferUnderflowException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Format Error Reading Color Table", e);
            }
            header.status = 1; // format error
        }

        return tab;
    }

    /** Reads next frame image. */
    public final void readImage() {
        header.currentFrame.ix = readShort();
        header.currentFrame.iy = readShort();
        header.currentFrame.iw = readShort();
        header.currentFrame.ih = readShort();

        int packed = read();
        boolean lctFlag = (packed & 0x80) != 0; // 1 - local color table flag interlace
        // The size is computed even when no local table is present, but it is only used when
        // lctFlag is set.
        int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
        // 3 - sort flag
        // 4-5 - reserved lct size
        header.currentFrame.interlace = (packed & 0x40) != 0;

        // Read table
        if (lctFlag) {
            header.currentFrame.lct = readColorTable(lctSize); // read table
        } else {
            header.currentFrame.lct = null;
        }

        // Pixel data is not decoded here; this offset marks the LZW code-size byte so decoding can
        // seek back to it.
        header.currentFrame.bufferFrameStart = buffer.position();

        skipImageData(); // Skip image data for now.

        if (hasError()) {
            return;
        }

        // A frame is counted and added only if its image data was skipped without error.
        header.frameCount++;
        // Add frame to the list.
        header.frames.add(header.currentFrame);
    }

    /** Reads the next variable length block. */
    public final void readBlock() {
        // read() returns 0..255, so a block always fits in the 256-byte array; 0 is the
        // terminator, and 0 also comes back when the buffer is exhausted.
        blockSize = read();
        if (blockSize <= 0) {
            return;
        }
        int n = 0;
        int count = 0;
        try {
            // A bulk get transfers everything or throws, so this loop normally runs once.
            while (n < blockSize) {
                count = blockSize - n;
                buffer.get(block, n, count);

                n += count;
            }
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Error Reading Block"
                        + " n: " + n + " count: " + count + " blockSize: " + blockSize, e);
            }
            header.status = 1; // format error
        }
    }

    @SuppressWarnings("unused")
    public final void readGraphicControl() {
        // This extension has a fixed layout: size byte, packed fields, 16-bit delay, transparent
        // index, then terminator, read in that order.
        read(); // block size
        int packed = read(); // packed fields
        // Bits 2 to 4 hold the disposal method; 0 is replaced with 1 below.
        header.currentFrame.disposal = (packed & 0x1c) >> 2; // disposal method
        if (header.currentFrame.disposal == 0) {
            header.currentFrame.disposal = 1; // elect to keep old image if discretionary
        }
        header.currentFrame.transparency = (packed & 1) != 0;

        int delayInHundredthsOfASecond = readShort();
        // Delays of 0 or 1 hundredths become 10; the stored delay is in milliseconds, e.g. 5 gives
        // 50.
        if (delayInHundredthsOfASecond < 2) {
            delayInHundredthsOfASecond = 10;
        }
        header.currentFrame.delay = delayInHundredthsOfASecond * 10;

        header.currentFrame.transIndex = read(); // transparent color index
        read(); // block terminator
    }

    /**
     * Reads Netscape extension to obtain iteration count.
     */
    public final void readNetscapeExtension() {
        do {
            readBlock();
            // In a sub-block whose first byte is 1, the next two bytes are the loop count, low
            // byte first, e.g. 0x0A, 0x00 gives 10.
            if (block[0] == 1) {
                // Loop count sub-block.
                int b1 = (block[1]) & 0xFF;
                int b2 = (block[2]) & 0xFF;
                header.loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Returns the next byte from the rawData block.
     */
    public final int read() {
        int curByte = 0;
        try {
            // On exhaustion, status is set to 1 and 0 is returned, which ends every sub-block
            // loop.
            curByte = (buffer.get() & 0xFF);
        } catch (Exception e) {
            header.status = 1; // format error
        }
        return curByte;
    }

    /**
     * Reads next 16-bit value, LSB first.
     */
    public final int readShort() {
        return buffer.getShort();
    }

    @SuppressWarnings("unused")
    public final void skipImageData() {
        // The first byte of image data is the LZW minimum code size, not a length, so it must be
        // consumed before the sub-blocks are skipped.
        read(); // LZW minimum code size
        skipSubBlocks();
    }

    public final void skipSubBlocks() {
        int size;
        do {
            // Once the position reaches the limit, read() returns 0 and the loop ends.
            size = read();
            // never move past the end of the buffer
            int newPosition = Math.min(buffer.position() + size, buffer.limit());
            ((Buffer) buffer).position(newPosition);
        } while (size > 0);
    }
}
