/*
 * Pulls registry entries through hj.d and calls cleanup on each, until the entry returned is
 * CleanupRegistry.head.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
   @Override
   public final void run() {
      while(true) {
         ReentrantLock lock;
         try {
            while(true) {
               lock = CleanupRegistry.lock;
               lock.lock();

               CleanupRegistry next;
               try {
                  next = hj.d();
                  // Clears head under the lock and ends the thread.
                  if (next == CleanupRegistry.head) {
                     CleanupRegistry.head = null;
                     break;
                  }
               } finally {
                  lock.unlock();

               }

               if (next != null) {
                  // cleanup runs after the lock is released.
                  next.cleanup();
               }
            }
         } catch (InterruptedException ignored) {
            // An interrupt restarts the loop instead of ending it.
            continue;
         }

         return;
      }
   }

    public CleanupThread(String name) {
        super(name);

    }
}
