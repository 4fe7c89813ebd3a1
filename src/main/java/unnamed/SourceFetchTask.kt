/*
 * Chooses how to fetch: 0 and 1 call fetchToFile with httpClient or downloadClient, and any other
 * value uses downloadWithRedirects.
 */
package unnamed

import java.io.File

suspend fun fetchSourceFile(
    clientKind: Int,
    repository: AudioVault,
    url: String,
    target: File,
    listener: Mapper
): Any? {
    return when (clientKind) {
        0 -> repository.fetchToFile(repository.httpClient, url, target, listener)
        1 -> repository.fetchToFile(repository.downloadClient, url, target, listener)
        else -> repository.downloadWithRedirects(url, target, listener)
    }
}
