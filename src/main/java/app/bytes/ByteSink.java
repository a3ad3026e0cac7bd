package app.bytes;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

/**
 * A sink where more bytes can be written, backed by a buffer.
 */
public interface ByteSink extends Sink, WritableByteChannel {

	Buffer2 bufferOf();

	ByteSink write(byte[] source, int offset, int byteCount) throws IOException;

	/**
	 * Writes all of {@code source} to this sink and returns the number of bytes read.
	 */
	long writeAll(Source source) throws IOException;

	ByteSink writeUtf8(String string) throws IOException;

	/**
	 * Writes a byte string to this sink.
	 */
	ByteSink writeByteString(ByteString byteString) throws IOException;

	/**
	 * Writes {@code source} to this sink.
	 */
	ByteSink write(byte[] source) throws IOException;

	ByteSink writeShort(int s) throws IOException;

	ByteSink writeByte(int b) throws IOException;

	ByteSink writeInt(int i) throws IOException;

	ByteSink writeDecimalLong(long v) throws IOException;

	ByteSink writeHexadecimalLong(long v) throws IOException;

	ByteSink writeHexadecimal(int hex) throws IOException;

	ByteSink writeLong(long v) throws IOException;

	ByteSink emit() throws IOException;

	ByteSink emitCompleteSegments() throws IOException;

	@Override
	void flush() throws IOException;

	/**
	 * Returns an output stream that writes to this sink.
	 */
	OutputStream outputStream();

	Buffer2 getBuffer();
}
