/*
 * Reads an HTTP response body into a String, reporting progress and honouring a cancel flag.
 * readString buffers the entity and copies its stream into memory in 1024-byte chunks. It calls
 * the listener after each chunk and once more with a final true flag, then decodes the bytes with
 * the given charset name. The cancelled flag, set through setCancelled, is checked before
 * buffering, inside the copy loop and before decoding; when it is true the method closes its
 * streams and returns null. An IOException escapes unchecked through sneakyThrow.
 */
package com.brividor.baseBaseUi.base.callback2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.brividor.baseBaseUi.base.util.AppLogger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpResponseReader {
    /**
     * Once set to true, every later readString call on this instance returns null until
     * setCancelled(false) is called.
     */
    private boolean cancelled = false;


    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String readString(HttpEntity entity, ProgressListener progressListener, String encode) {
        try {
            if (entity == null || cancelled)
                return null;
            // Wrapping in BufferedHttpEntity gives a repeatable entity whose content and length
            // can be read here.
            HttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            InputStream inputStream = bufHttpEntity.getContent();
            if (inputStream == null)
                return null;

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            if (cancelled) {
                inputStream.close();
                outStream.close();
                return null;
            }

            byte[] buffer = new byte[1024];



            // Passed as the total to every progress call while count grows by each chunk. For
            // example, a 2500-byte body gives calls at 1024, 2048 and 2500, then 2500 again with
            // done set to true.
            long length = bufHttpEntity.getContentLength();
            if (AppLogger.debugEnabled)
                AppLogger.debugStatic("AAHLHttp==>response==>len=" + bufHttpEntity.getContentLength());
            long count = 0;
            while (!cancelled) {
                int readed;
                readed = inputStream.read(buffer);
                if (readed == -1)
                    break;

                outStream.write(buffer, 0, readed);

                count += readed;
                if (progressListener != null)
                    progressListener.onProgress(length, count, false);
            }
            if (!cancelled && progressListener != null)
                progressListener.onProgress(length, count, true);

            if (cancelled) {
                inputStream.close();
                outStream.close();

                return null;
            }

            byte[] byteArray = outStream.toByteArray();
            outStream.close();
            inputStream.close();


            // On OutOfMemoryError the stack trace is printed and a garbage collection is
            // requested, then decoding is tried once more; a second failure returns null.
            try {
                if (cancelled)
                    return null;
                // An unknown charset name throws UnsupportedEncodingException, an IOException,
                // which reaches the outer catch and is rethrown unchecked.
                return new String(byteArray, encode);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
            try {
                // Retry once.
                return new String(byteArray, encode);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
            return null;
        } catch (IOException e) {
            // Passed on unchecked, as the method declares no exceptions
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased, so the checked exception is thrown unchanged; the RuntimeException
     * return type only lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
