package app.cache;

import kotlin.jvm.functions.Function1;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import kotlin.Unit;

/**
 * Wraps an okio Sink so that I/O failures from write, flush and close go to the onError callback
 * instead of being thrown. After any failure, later writes discard their bytes, so callers can
 * keep writing without checking each call.
 */
public final class FaultHidingSink implements Sink {

    private final Sink delegate;
    private final Function1<IOException, Unit> onError;
    /**
     * Set by any caught failure, including one from flush or close, and never cleared.
     */
    private boolean hasFailed;

    public FaultHidingSink(Sink delegate, Function1<? super IOException, Unit> onError) {
        this.delegate = delegate;
        this.onError = (Function1<IOException, Unit>) onError;
    }

    @Override
    public void close() {
        try {
            this.delegate.close();
        } catch (IOException e) {
            this.hasFailed = true;
            onError.invoke(e);
        }
    }

    @Override
    public void flush() {
        try {
            this.delegate.flush();
        } catch (IOException e) {
            this.hasFailed = true;
            onError.invoke(e);
        }
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        if (this.hasFailed) {
            // Skipping still consumes byteCount bytes from source, as a real write would, so the
            // caller's buffer stays in step.
            source.skip(byteCount);
            return;
        }
        try {
            this.delegate.write(source, byteCount);
        } catch (IOException e) {
            this.hasFailed = true;
            onError.invoke(e);
        }
    }
}
