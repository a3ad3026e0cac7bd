/*
 * Parses a PNG IHDR chunk body into its width, its height and five one-byte header fields.
 */
package png;

import java.io.IOException;

import app.gif.io.BinaryReader;

/**
 * PNG的IHDR chunk
 */
public class IhdrChunk extends LogLevel {

    public static final int ihdrType = LogLevel.chunkTypeOf("IHDR");
    /**
     * 图片宽度
     */
    public int    width;
    /**
     * 图片高度
     */
    public int    height;
    /**
     * bitDepth[1] ,colorType[1] ,compressionMethod[1] ,filterMethod[1] ,
     * interlaceMethod[1]
     */
    public byte[] data = new byte[5];

    @Override
    public void readData(BinaryReader reader) throws IOException {
        // Fields are read in the chunk's order: two big-endian ints, then the five trailing bytes.
        width = reader.readIntBigEndian();
        height = reader.readIntBigEndian();
        reader.read(data, 0, data.length);
    }

}
