/*
 * Holds one static Lock, created when the class initializes and shared by all code that references
 * it.
 */
package unnamed;

public abstract class SharedStateHolder {
   public static final Lock lock = new Lock();
}
