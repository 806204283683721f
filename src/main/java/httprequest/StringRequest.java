/*
 * Returns the response body as text to a CaptureTarget.
 */
package httprequest;

import com.draderen.httpclient.exception.HttpSerializeException;

import net.rentarex.ResponseParser;

import callback.CaptureTarget;

import java.io.UnsupportedEncodingException;

public class StringRequest extends ResponseParser<String> {
    protected CaptureTarget listener;

    public StringRequest(CaptureTarget listener) {
        super(String.class, listener);
        this.listener = listener;
    }

    @Override
    public void deliverResult(String result) {
        // A null listener drops the result.
        if (listener != null)
            listener.onCaptured(result);
    }

    @Override
    public String deserializeBytes(byte[] bytes) throws HttpSerializeException {
        try {
            // UTF-8 is tried first; if the charset name were rejected, decoding falls back to the
            // platform default charset.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
