/*
 * An OutputStream that discards bytes and only counts them, used to learn how large an object's
 * Java serialization would be without keeping the bytes.
 */
package com.draderen.core.data.serializers;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import timber.log.Timber;

public class SerializedSizeCounter extends OutputStream {

    private long count = 0;

    @Override
    public void write(int value) throws IOException {
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        count += len;
    }

    public long getCount() {
        return count;
    }

    public static long measureSerializedSize(Serializable object) {
        try {
            SerializedSizeCounter counter = new SerializedSizeCounter();
            ObjectOutputStream oos = new ObjectOutputStream(counter);
            oos.writeObject(object);
            // Closing flushes ObjectOutputStream's buffered data into the counter before it is
            // read. The count also includes the stream header written by the constructor.
            oos.close();
            return counter.getCount();
        } catch (Exception e) {
            Timber.i(e.getLocalizedMessage());
            // -1 signals failure, for example a non-serializable field inside the object.
            return -1;
        }
    }
}
