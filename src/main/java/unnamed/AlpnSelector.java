/*
 * Answers calls on a dynamic proxy for protocol negotiation, matching each call by method name,
 * return type and argument count. It offers its protocol list, picks or records the chosen
 * protocol in selectedProtocol, and sets unsupported when told to. Anything unmatched runs
 * reflectively on this handler.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AlpnSelector implements InvocationHandler {
   public final ArrayList protocols;
   public boolean unsupported;
   public String selectedProtocol;

   public AlpnSelector(ArrayList protocols) {
      this.protocols = protocols;
   }

   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
      proxy.getClass();
      method.getClass();
      // Calls with no arguments arrive as null, so they are treated as an empty array.
      Object[] actualArgs = args != null ? args : new Object[0];
      String name = method.getName();
      Class<?> returnType = method.getReturnType();

      if ("supports".equals(name) && Boolean.TYPE.equals(returnType)) {
         return true;
      } else if ("unsupported".equals(name) && Void.TYPE.equals(returnType)) {
         this.unsupported = true;
         return null;
      } else if ("protocols".equals(name) && actualArgs.length == 0) {
         return this.protocols;
      } else if ((Intrinsics.c(name, "selectProtocol")
            || Intrinsics.c(name, "select")) && String.class.equals(returnType)
            && actualArgs.length == 1) {
         Object supportedProtocols = actualArgs[0];
         if (supportedProtocols instanceof List<?>) {
            List<?> supported = (List) supportedProtocols;
            // The offered list's order wins. With ours [h2, http/1.1] and an offered list [spdy,
            // http/1.1, h2], i=0 misses and i=1 returns http/1.1. An empty offered list skips the
            // loop.
            int last = supported.size() - 1;
            if (last >= 0) {
               int i = 0;
               while (true) {
                  Object protocol = supported.get(i);
                  // A null entry fails here with a NullPointerException.
                  protocol.getClass();
                  String protocolString = (String) protocol;

                  if (this.protocols.contains(protocolString)) {
                     this.selectedProtocol = protocolString;
                     return protocolString;
                  }

                  if (i == last) {
                     break;
                  }
                  i++;
               }
            }

            // No common protocol: fall back to our first one.
            String first = (String) this.protocols.get(0);
            return this.selectedProtocol = first;
         }
      } else if ((Intrinsics.c(name, "protocolSelected")
            || Intrinsics.c(name, "selected")) && actualArgs.length == 1) {
         Object selectedProtocol = actualArgs[0];
         selectedProtocol.getClass();
         this.selectedProtocol = (String) selectedProtocol;
         return null;
      }

      // Unmatched calls, including a select whose argument is not a List, run against this
      // handler. Object methods such as toString therefore work, but a method this class does not
      // declare throws IllegalArgumentException.
      return method.invoke(this, Arrays.copyOf(actualArgs, actualArgs.length));
   }
}
