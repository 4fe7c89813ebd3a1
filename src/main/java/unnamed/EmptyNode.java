/*
 * A job that completes on cancellation and works out once, in its constructor, whether some
 * ancestor job handles exceptions. It walks up the chain of parent handles, and the result it
 * caches is what getHandlesException reports from then on.
 */
package unnamed;

public class EmptyNode extends JobSupport {
   public final boolean handlesException;

   public EmptyNode() {
      super(true);
      this.initParentJob(null);
      ChildHandle handle = this.getParentHandle();
      ChildHandleNode node;
      if (handle instanceof ChildHandleNode) {
         node = (ChildHandleNode)handle;
      } else {
         node = null;
      }

      // True when some ancestor job handles exceptions itself.
      boolean result = false;
      if (node != null) {
         result = true;
         // Climbs one parent per pass. It stops with true at the first ancestor whose
         // getHandlesException is true, or with false when a parent handle is not a
         // ChildHandleNode.
         for (JobSupport job = node.getJob(); !job.getHandlesException(); job = node.getJob()) {
            ChildHandle parentHandle = job.getParentHandle();
            if (parentHandle instanceof ChildHandleNode) {
               node = (ChildHandleNode)parentHandle;
            } else {
               node = null;
            }

            if (node == null) {
               result = false;
               break;
            }
         }
      }

      this.handlesException = result;
   }

   @Override
   public final boolean getOnCancelComplete() {
      return true;
   }

   @Override
   public final boolean getHandlesException() {
      return this.handlesException;
   }
}
