/*
 * Writes the raw response body to a given file and delivers that file through the ResultCallback
 * of GenericRequest.
 */
package httprequest;

import com.draderen.httpclient.exception.HttpSerializeException;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.ResultCallback;

public class FileRequest extends GenericRequest<File> {
    private File file;

    public FileRequest(File outFile, ResultCallback<File> listener) {
        super(File.class, listener);

        this.file = outFile;
        this.listener = listener;
    }

    @Override
    public File deserializeBytes(byte[] bytes) throws HttpSerializeException {
        BufferedOutputStream output = null;

        try {
            // The stream is wrapped in Sentry's instrumented file stream. Any IOException,
            // including a failure to open the file, is rethrown as HttpSerializeException.
            output = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(file), file));

            output.write(bytes);
            output.flush();
            // The file is returned only after flush, so it holds all the bytes when delivered; the
            // finally block still closes the stream.
            return file;

        } catch (IOException e) {
            throw new HttpSerializeException(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }
        }
    }
}
