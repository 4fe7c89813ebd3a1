/*
 * Reads an HTTP/1 response body whose byte length is known in advance. It counts bytesRemaining
 * down after each successful read and reports the end of the body through responseBodyComplete
 * when the count reaches zero. Reads never ask for more than the remainder, so bytes past the body
 * stay unread on the shared connection. If the stream ends early, or close cannot drain the rest,
 * the codec's carrier is marked with noNewExchanges and the body completes with truncated
 * trailers.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.TimeZone;

public final class FixedLengthSource extends AbstractSource {
   public final Http1Codec codec;
   public long bytesRemaining;

   public FixedLengthSource(Http1Codec codec, RequestUrl url, long bytesRemaining) {
      super(codec, url);
      this.codec = codec;
      this.bytesRemaining = bytesRemaining;
      // A zero-length body is complete as soon as it is built, so the first read returns -1
      // without touching the stream.
      if (bytesRemaining == 0L) {
         this.responseBodyComplete(Headers.EMPTY);
      }

   }

   @Override
   public final long read(long byteCount, Buffer sink) {
      if (this.closed) {
         Errors.illegalState("closed");
         return 0L;
      } else {
         long remaining = this.bytesRemaining;
         // Once the declared length is used up, -1 signals end of body even if the connection
         // holds more bytes.
         if (remaining == 0L) {
            return -1L;
         } else {
            // At most byteCount bytes per read, never past the declared length.
            long read = super.read(Math.min(remaining, byteCount), sink);
            // The stream ended before the declared length arrived, so the connection is left in an
            // unknown position and must not carry further exchanges.
            if (read == -1L) {
               this.codec.carrier.noNewExchanges();
               ProtocolException e = new ProtocolException("unexpected end of stream");
               this.responseBodyComplete(Http1Codec.TRUNCATED_TRAILERS);
               // sneakyThrow lets the checked ProtocolException leave read, which declares none;
               // the method never returns, so the throw only satisfies the compiler.
               throw FixedLengthSource.<RuntimeException>sneakyThrow(e);
            } else {
               // For example, with 10000 remaining a read of 8192 takes at most 8192, leaving 1808
               // or more; the next read can finish the body.
               remaining = this.bytesRemaining - read;
               this.bytesRemaining = remaining;
               if (remaining == 0L) {
                  this.responseBodyComplete(Headers.EMPTY);
               }

               return read;
            }
         }
      }
   }

   @Override
   public final void close() {
      if (!this.closed) {
         // Unread body bytes would corrupt the next exchange on this connection, so close tries to
         // skip them first.
         if (this.bytesRemaining != 0L) {
            TimeZone timeZone = Util.TIME_ZONE;

            boolean discarded;
            try {
               discarded = Util.discard(this, 100);
            } catch (Exception e) {
               // An IOException while discarding counts as a failed drain; any other exception
               // propagates before closed is set.
               if (!(e instanceof IOException)) {
                  throw e;
               }
               discarded = false;
            }

            if (!discarded) {
               this.codec.carrier.noNewExchanges();
               this.responseBodyComplete(Http1Codec.TRUNCATED_TRAILERS);
            }
         }

         // Set last, so a second close returns without trying to drain again.
         this.closed = true;
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
