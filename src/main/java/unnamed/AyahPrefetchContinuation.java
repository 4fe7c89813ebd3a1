/*
 * Coroutine block that downloads each missing per-ayah audio file of one surah, in order from ayah
 * 1 to the entry's ayahCount. It checks between files that its task scope is still active. create
 * builds a copy that carries the scope, and invoke runs that copy's body straight away.
 */
package unnamed;

public final class AyahPrefetchContinuation extends SuspendingBlock implements TwoArgFunction {
   public TaskScope scope;
   public final SurahEntry prefs;
   public final AudioVault audioStore;
   public final int surah;
   public final String reciter;

   public AyahPrefetchContinuation(SurahEntry prefs, AudioVault audioStore, int surah, String reciter, ContinuationHandle completion) {
      super(2, completion);
      this.prefs = prefs;
      this.audioStore = audioStore;
      this.surah = surah;
      this.reciter = reciter;
   }

   @Override
   public final ContinuationHandle create(ContinuationHandle completion, Object value) {
      int surahNumber = this.surah;
      String reciterPrefix = this.reciter;
      SurahEntry entry = this.prefs;
      AudioVault vault = this.audioStore;
      AyahPrefetchContinuation copy = new AyahPrefetchContinuation(entry, vault, surahNumber, reciterPrefix, completion);
      // The copy keeps the scope so invokeSuspend can check it for cancellation.
      copy.scope = (TaskScope)value;
      return copy;
   }

   @Override
   public final Object invoke(Object scopeArgument, Object completion) {
      TaskScope taskScope = (TaskScope)scopeArgument;
      AyahPrefetchContinuation block = (AyahPrefetchContinuation)this.create((ContinuationHandle)completion, taskScope);
      UnitValue unit = UnitValue.INSTANCE;
      // The body has no suspension points, so it runs to completion before invoke returns.
      block.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      TaskScope taskScope = this.scope;
      RuntimeChecks.throwOnFailure(result);
      short ayahCount = this.prefs.ayahCount;
      int ayah = 1;
      // Fetches every missing ayah file in order while the scope stays active.
      if (1 <= ayahCount) {
         while (AtomicHelper.isActive(taskScope)) {
            AudioVault vault = this.audioStore;
            int surahNumber = this.surah;
            if (!vault.hasAyahFile(surahNumber, ayah)) {
               // The reciter string is joined directly in front of the padded ayah number to form
               // the file name.
               String ayahId = NumberText.padWithZeros(String.valueOf(ayah));
               // A failed download, which returns null, stops the loop only if the scope has also
               // become inactive; otherwise the loop moves on to the next ayah.
               if (vault.downloadAyah(surahNumber, ayah, "https://everyayah.com/data/Alafasy_128kbps/" + this.reciter + ayahId + ".mp3") == null && !AtomicHelper.isActive(taskScope)) {
                  break;
               }
            }

            // With ayahCount 0 or less the loop never runs; with 7 it covers ayahs 1 to 7 and
            // stops after the last.
            if (ayah == ayahCount) {
               break;
            }

            ++ayah;
         }
      }

      return UnitValue.INSTANCE;
   }
}
