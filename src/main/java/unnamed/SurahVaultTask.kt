/*
 * Under the vault mutex, deletes surah n's files and database record for a direction, then
 * refreshes state.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun runSurahVaultTask(vault: AudioVault, n: Int, direction: TrackMode) {
    vault.mutex.withLock { vault.removeSurahFiles(n, direction); vault.database.deleteSurah(n, direction); vault.refreshState(direction) }
}
