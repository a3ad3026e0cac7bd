package app.bytes;

import java.io.EOFException;

/**
 * A Sink that consumes and drops every byte written to it, with no timeout.
 */
public final class DiscardingSink implements Sink{

 @Override
 public Timeout timeout() {
  return Timeout.NONE;
 }

 @Override
 public void write(Buffer2 source, long byteCount) throws EOFException {
  // Skipping byteCount bytes removes them from the source buffer, so the caller sees them as
  // written; an EOFException from skip propagates.
  source.skip(byteCount);
 }

 @Override
 public void flush() {
  // A no-op.
 }

 @Override
 public void close() {

 }
}
