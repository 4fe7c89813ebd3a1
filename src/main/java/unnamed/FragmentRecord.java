/*
 * Mutable record tying a fragment to an id, lifecycle counters, and current and pending states.
 */
package unnamed;

public final class FragmentRecord {
   public int startCount;
   public int stopCount;
   public int resumeCount;
   public int pauseCount;
   public int id;
   public Fragment fragment;
   public boolean retained;
   public LifecycleState state;
   public LifecycleState pendingState;

   public FragmentRecord(int id, Fragment fragment) {
      this.id = id;
      this.fragment = fragment;
      this.retained = false;
      this.pendingState = this.state = LifecycleState.RESUMED;
   }

   /**
    * Same as the two-argument constructor but marked retained; the int is unused.
    */
   public FragmentRecord(int id, Fragment fragment, int ignored) {
      this.id = id;
      this.fragment = fragment;
      this.retained = true;
      this.pendingState = this.state = LifecycleState.RESUMED;
   }

   /**
    * Leaves all counts at zero and the fragment and states null.
    */
   public FragmentRecord() {
   }
}
