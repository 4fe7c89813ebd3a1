/*
 * Under the store's mutex, which ImportLocalAudio also takes, deletes an edition's surah files,
 * then its database records, then refreshes its state.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

class SurahCacheUpdate(
    private val baseStore: VaultManager,
    private val mode: Int,
    private val edition: RecitationKind,
) {
    suspend fun run() {
        val store = baseStore
        val kindByte = mode
        val kind = edition
        store.mutex.withLock {
            store.deleteSurahFiles(kindByte, kind)
            store.vaultDb.deleteRecords(kindByte, kind)
            store.updateStateFor(kind)
        }
    }
}
