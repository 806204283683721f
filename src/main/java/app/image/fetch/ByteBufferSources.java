/*
 * Adapts a ByteBuffer to an Okio Source. Each read copies at most byteCount bytes from a private
 * slice into the sink until the slice is exhausted.
 */
package app.image.fetch;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

import ranges.MapCapacity;

public final class ByteBufferSources {
   public static final Source sourceOf(ByteBuffer buffer) {
      return new Source() {
         private final ByteBuffer slice;
         private final int capacity;

         {
            // The slice starts at the buffer's current position, and its capacity equals the bytes
            // remaining at that moment. Reads advance only the slice's position.
            this.slice = buffer.slice();
            this.capacity = this.slice.capacity();
         }

         @Override
         public void close() {
         }

         @Override
         public long read(Buffer sink, long byteCount) throws IOException {
            // -1 is the Okio Source end-of-stream signal, returned once every byte in the slice
            // has been read.
            if (this.slice.position() == this.capacity) {
               return -1L;
            } else {
               // Expose at most byteCount bytes to this read
               this.slice.limit(MapCapacity.clamp((int) (this.slice.position() + byteCount), this.capacity));
               // Buffer.write(ByteBuffer) consumes the bytes from the slice's position up to its
               // limit and returns how many it took.
               return sink.write(this.slice);
            }
         }

         @Override
         public Timeout timeout() {
            return Timeout.NONE;
         }
      };
   }
}
