/*
 * Pairs the packed bytes from LetterCodec.encode with whether the body was actually
 * gzip-compressed, which decode reads to decide on decompressing.
 */
package app.codec.letter;

/**
 * 编码后的数据模型
 */
public final class EncodedLetter {

    /**
     * 是否压缩
     */
    public final boolean compressed;
    /**
     * 模型编码为字节数组后的内容
     */
    public final byte[] bytes;

    public EncodedLetter(boolean compressed, byte[] bytes) {
        this.compressed = compressed;
        this.bytes = bytes;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
