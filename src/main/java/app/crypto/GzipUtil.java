/*
 * Compresses and decompresses byte arrays in memory using the GZIP format, copying through a
 * 4096-byte buffer. Each method opens its streams inside try, and its finally closes every
 * non-null stream and ignores close failures. IOExceptions from the copy itself reach the caller,
 * and a null array throws from the ByteArrayInputStream constructor.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil
{

    public GzipUtil()
    {
    }

    /**
     * The result holds the GZIP header, the deflated data and the trailer; an empty input still
     * gives a complete header-and-trailer stream.
     */
    public static byte[] compress(byte data[])
        throws IOException
    {
        ByteArrayInputStream bytearrayinputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        GZIPOutputStream gzipoutputstream = null;
        try
        {
            bytearrayinputstream = new ByteArrayInputStream(data);
            bytearrayoutputstream = new ByteArrayOutputStream();
            gzipoutputstream = new GZIPOutputStream(bytearrayoutputstream);
            byte buffer[] = new byte[4096];
            int i;
            while((i = bytearrayinputstream.read(buffer)) != -1) 
                gzipoutputstream.write(buffer, 0, i);
            gzipoutputstream.flush();
            // finish writes the remaining deflated data and the trailer; without it toByteArray
            // would return a truncated stream, which flush alone does not prevent.
            gzipoutputstream.finish();
            byte result[] = bytearrayoutputstream.toByteArray();
            return result;
        }
        finally
        {
            // These closes run after the result array has already been taken, so they cannot alter
            // it.
            if(bytearrayinputstream != null)
                try
                {
                    bytearrayinputstream.close();
                }
                catch(Exception exception) { }
            if(bytearrayoutputstream != null)
                try
                {
                    bytearrayoutputstream.close();
                }
                catch(Exception exception) { }
            if(gzipoutputstream != null)
                try
                {
                    gzipoutputstream.close();
                }
                catch(Exception exception) { }
        }
    }

    /**
     * GZIPInputStream reads the header in its constructor, so empty or non-GZIP input throws an
     * IOException before any data is copied.
     */
    public static byte[] decompress(byte data[])
        throws IOException
    {
        ByteArrayInputStream bytearrayinputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        GZIPInputStream gzipinputstream = null;
        try
        {
            bytearrayinputstream = new ByteArrayInputStream(data);
            gzipinputstream = new GZIPInputStream(bytearrayinputstream);
            byte buffer[] = new byte[4096];
            bytearrayoutputstream = new ByteArrayOutputStream();
            int i;
            // Copies until -1; truncated or corrupt compressed data surfaces here as an
            // IOException.
            while((i = gzipinputstream.read(buffer, 0, 4096)) != -1) 
                bytearrayoutputstream.write(buffer, 0, i);
            bytearrayoutputstream.flush();
            byte result[] = bytearrayoutputstream.toByteArray();
            return result;
        }
        finally
        {
            // The streams are closed in reverse order of opening, each guarded so that one failure
            // does not skip the rest.
            if(bytearrayoutputstream != null)
                try
                {
                    bytearrayoutputstream.close();
                }
                catch(Exception exception) { }
            if(gzipinputstream != null)
                try
                {
                    gzipinputstream.close();
                }
                catch(Exception exception) { }
            if(bytearrayinputstream != null)
                try
                {
                    bytearrayinputstream.close();
                }
                catch(Exception exception) { }
        }
    }
}
