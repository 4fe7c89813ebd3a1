/*
 * An action that, when invoked, records a track mode as the activity's preference and then plays
 * the item at index with that same mode. The byte mode chooses which mode is used, and the call
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.zalnonex.quraanbd.MainActivity;

public final class LanguageTask implements Function0 {
   public final byte mode;
   public final MainActivity activity;
   public final int index;

   public LanguageTask(MainActivity activity, int index, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      // Modes 0-2 select Bangla only, all others Bangla translation
      switch (this.mode) {
         // The default branch covers every value outside 0 to 4, including negative bytes, and
         // acts the same as cases 3 and 4.
         default:
            TrackMode trackMode = TrackMode.BANGLA_TRANSLATION;
            activity.savePreferredTrack(trackMode);
            activity.playSurah(index, trackMode);
            break;

         case 0:
            // The preference is saved before playback starts in every branch.
            activity.savePreferredTrack(TrackMode.BANGLA_ONLY);
            activity.playSurah(index, TrackMode.BANGLA_ONLY);
            break;
         case 1:
            activity.savePreferredTrack(TrackMode.BANGLA_ONLY);

            activity.playSurah(index, TrackMode.BANGLA_ONLY);
            break;
         case 2:
            activity.savePreferredTrack(TrackMode.BANGLA_ONLY);

            activity.playSurah(index, TrackMode.BANGLA_ONLY);
            break;
         case 3:
            activity.savePreferredTrack(TrackMode.BANGLA_TRANSLATION);

            activity.playSurah(index, TrackMode.BANGLA_TRANSLATION);

            break;
         case 4:
            activity.savePreferredTrack(TrackMode.BANGLA_TRANSLATION);

            activity.playSurah(index, TrackMode.BANGLA_TRANSLATION);
      }
      // Callers get the shared unit singleton, not a per-call result.
      Unit unit = Unit.INSTANCE;
      return unit;
   }

}
