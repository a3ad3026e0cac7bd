/*
 * Declares the read side of a buffered byte stream: end-of-data checks, required byte counts,
 * fixed-width and text number reads, skipping, and reads into byte strings, arrays, a Buffer2 or
 * strings. It also exposes its buffer and an InputStream view. It extends Source and
 * ReadableByteChannel, so it can also be passed where either of those is accepted.
 */
package app.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source that can be read as a stream of bytes, backed by a buffer.
 */
public interface ByteSource extends Source, ReadableByteChannel {

	Buffer2 getBuffer();

	boolean exhausted() throws IOException;

	void require(long requestedByteCount) throws IOException;

	byte readByte() throws IOException;
	short readShort() throws IOException;
	int readInt() throws IOException;
	long readLong() throws IOException;

	int readIntLe() throws IOException;
	long readLongLe() throws IOException;

	long readDecimalLong() throws IOException;
	long readHexadecimalUnsignedLong() throws IOException;

	void skip(long byteCount) throws IOException;

	ByteString readByteString() throws IOException;

	ByteString readByteString(long byteCount) throws IOException;

	int select(Options options) throws IOException;

	byte[] readByteArray() throws IOException;

	byte[] readByteArray(long byteCount) throws IOException;

	void readFully(byte[] sink) throws IOException;

	void readTo(Buffer2 sink, long byteCount) throws IOException;

	String readString(Charset charset) throws IOException;

	String readUtf8(long byteCount) throws IOException;

	String readUtf8Line() throws IOException;
	String readUtf8LineStrict(long byteCount) throws IOException;

	/**
	 * Returns an input stream that reads from this source.
	 */
	InputStream inputStream();
}
