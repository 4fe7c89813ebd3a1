/*
 * A node that always reports itself as a head and fixes at construction whether it is terminal.
 * The value comes from following the chain of Head refs from its own ref until it reaches a
 * terminal node or a node whose ref is not a Head.
 */
package unnamed;

public class Terminal extends Node {
   /**
    * Computed once in the constructor and returned by isTerminal.
    */
   public final boolean terminal;

   public Terminal() {
      super(true);
      boolean terminal = false;
      initialize(null);
      // getRef is read only after super(true) and initialize(null) have run.
      Ref ref = getRef();
      Link link = null;
      if (ref instanceof Head) {
         link = (Head) ref;
      }
      if (link != null) {
         // Follow the head links; terminal only if the chain ends at a terminal node
         Node nextNode = link.getNextNode();
         while (true) {
            Node node = nextNode;
            // The first terminal node on the chain ends the walk with true; a node whose ref is
            // not a Head ends it with false.
            if (node.isTerminal()) {
               terminal = true;
               this.terminal = terminal;
               return;
            }
            Ref ref3 = node.getRef();
            Link link2 = null;
            if (ref3 instanceof Head) {
               link2 = (Head) ref3;
            }
            if (link2 != null) {
               nextNode = link2.getNextNode();
            } else {
               this.terminal = terminal;
               return;
            }
         }
      } else {
         this.terminal = terminal;
      }
   }

   @Override
   public final boolean isHead() {
      return true;
   }

   @Override
   public final boolean isTerminal() {
      return this.terminal;
   }
}
