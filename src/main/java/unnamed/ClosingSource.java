/*
 * Byte source that reads through a shared state's source and wraps the upstream timeout in a
 * holder that close detaches; closing follows state.stateCode.
 */
package unnamed;

import java.io.IOException;

public abstract class ClosingSource implements ByteSource {
   public final SourceState state;
   public final TimeoutHolder timeout;
   public boolean closed;

   public ClosingSource(SourceState state) {
      this.state = state;
      Timeout delegate = state.source.upstream.timeout();
      delegate.getClass();
      TimeoutHolder holder = new TimeoutHolder();
      holder.delegate = delegate;
      this.timeout = holder;
   }

   public final void close() {
      SourceState state = this.state;
      byte current = state.stateCode;
      // Code 6 means already closed, so repeat closes do nothing; only code 5 closes, and any
      // other code throws.
      if (current != 6) {
         if (current != 5) {
            throw new IllegalStateException("state: " + current);
         } else {
            TimeoutHolder holder = this.timeout;
            Timeout detached = holder.delegate;
            Timeout t = Timeout.d;
            // After close, timeout() returns a holder over Timeout.d rather than the upstream
            // timeout.
            holder.delegate = t;
            detached.a();
            detached.b();
            state.stateCode = (byte)6;
         }
      }
   }

   @Override
   public final Timeout timeout() {
      return this.timeout;
   }

   @Override
   public long read(Buffer sink, long byteCount) {
      SourceState state = this.state;
      sink.getClass();
      try {
         return state.source.read(sink, byteCount);
      } catch (Exception e) {
         // The underlying read may throw an undeclared IOException.
         if (e instanceof IOException) {
            // On an I/O failure the connection takes no new exchanges and this source closes
            // before rethrowing; other exceptions pass through unchanged.
            state.connection.noNewExchanges();
            this.close();
         }
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The method never returns; its RuntimeException type only lets callers write throw.
      throw (T) thrown;
   }
}
