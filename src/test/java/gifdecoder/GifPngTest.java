/*
 * Builds GIF and PNG bytes by hand and checks that the parsers read them back. The first GIF is a
 * complete 3x2 image with a two-colour global table, a NETSCAPE loop block, a graphic control
 * block and one frame. The second GIF stops inside its colour table. The PNG test writes an IHDR
 * chunk with EndianWriter and reads it back through BinaryReader and IhdrChunk.
 */
package gifdecoder;

import static org.junit.Assert.*;

import app.gif.io.BinaryReader;
import app.gif.io.EndianWriter;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import png.IhdrChunk;
import png.LogLevel;

@RunWith(RobolectricTestRunner.class)
public class GifPngTest {

    @Test
    public void parsesTheHeaderOfASmallGif() {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.writeBytes("GIF89a".getBytes());
        // Width 3 and height 2, each little endian, then flags 0x80, meaning a global table of 2
        // entries (size bits 0 give 2^1). Background index is 1 and aspect is 0.
        gif.writeBytes(new byte[]{3, 0, 2, 0, (byte) 0x80, 1, 0});
        gif.writeBytes(new byte[]{(byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0});
        gif.writeBytes(new byte[]{0x21, (byte) 0xFF, 11});
        gif.writeBytes("NETSCAPE2.0".getBytes());
        gif.writeBytes(new byte[]{3, 1, 5, 0, 0}); // loop 5 times
        // Packed byte 0x09 gives disposal (0x09 & 0x1C) >> 2 = 2 with the transparency bit set. A
        // delay of 5 hundredths is reported as 50 ms.
        gif.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0x09, 5, 0, 0, 0});
        // Image descriptor at 0,0 sized 3x2 with no local table, then image data with minimum code
        // size 2, and the 0x3B trailer.
        gif.writeBytes(new byte[]{0x2C, 0, 0, 0, 0, 3, 0, 2, 0, 0, 2, 2, 0x4C, 0x01, 0, 0x3B});

        GifHeader header = new GifHeaderParser().setData2(ByteBuffer.wrap(gif.toByteArray())).parseHeader2();
        assertEquals(0, header.status);
        assertEquals(2, header.height);
        // Background index 1 picks the second entry, 00 FF 00, which as opaque ARGB is 0xFF00FF00.
        assertEquals(0xFF00FF00, header.bgColor);
        assertEquals(5, header.loopCount);
        assertEquals(1, header.frameCount);
        GifFrame frame = header.frames.get(0);
        assertEquals(50, frame.delay);
        assertEquals(2, frame.disposal);
        assertTrue(frame.transparency);
    }

    @Test
    public void aGifCutOffInItsColourTableIsAFormatError() {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.writeBytes("GIF89a".getBytes());
        gif.writeBytes(new byte[]{3, 0, 2, 0, (byte) 0x80, 1, 0});
        // Two entries need six bytes; when the data ends at four, the parser sets status 1 instead
        // of throwing.
        gif.writeBytes(new byte[]{(byte) 0xFF, 0, 0, 0}); // two colours announced, one and a bit sent

        GifHeader header = new GifHeaderParser().setData2(ByteBuffer.wrap(gif.toByteArray())).parseHeader2();
        assertEquals(1, header.status);
    }

    @Test
    public void readsAPngHeaderChunkThatTheWriterWrote() throws Exception {
        EndianWriter writer = new EndianWriter();
        writer.writeIntBigEndian(13);
        // The type is written with the opposite byte order to the other fields; matchesTag reads
        // it back as IHDR below.
        writer.writeIntLittleEndian(LogLevel.chunkTypeOf("IHDR"));
        writer.writeIntBigEndian(256);
        writer.writeIntBigEndian(128);
        // Bit depth 8, colour type 6, compression 0 and filter 0, then interlace 0 from putByte:
        // the five bytes the chunk keeps in data.
        writer.writeIntBigEndian(0x08060000);
        writer.putByte((byte) 0);
        // Only the written part of the buffer, up to its position, becomes the reader's input.
        byte[] bytes = Arrays.copyOf(writer.buffer.array(), writer.buffer.position());

        BinaryReader reader = new BinaryReader(new ByteBufferReader(ByteBuffer.wrap(bytes)));
        assertEquals(13, reader.readIntBigEndian());
        assertTrue(reader.matchesTag("IHDR"));
        IhdrChunk chunk = new IhdrChunk();
        chunk.readData(reader);
        assertEquals(256, chunk.width);
        assertEquals(128, chunk.height);
        assertArrayEquals(new byte[]{8, 6, 0, 0, 0}, chunk.data);
    }
}
