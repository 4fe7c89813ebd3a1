/*
 * The foreground service that downloads surah audio into the vault: every missing surah of a
 * track (DOWNLOAD_ALL_114) through downloadSurahsBatch, or one surah (DOWNLOAD_SURAH) through
 * DownloadSurahCoroutine, one run after another; CANCEL_DOWNLOAD stops them all. Its state flow
 * tells the activity how far a run is, and its notification shows the same.
 */
package com.zalnonex.quraanbd.vault

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.zalnonex.quraanbd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.BulkDownloadState
import unnamed.DownloadSurahCoroutine
import unnamed.JobKey
import unnamed.SurahUtils
import unnamed.TrackMode
import unnamed.downloadSurahsBatch

class SurahDownloadService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var job: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 26) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "সূরা ডাউনলোড", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == ACTION_CANCEL || (action != ACTION_ALL && action != ACTION_SURAH)) {
            job?.let { scope.coroutineContext.cancelChildren() } ?: stopSelf()
            return START_NOT_STICKY
        }
        val mode = TrackMode.values().firstOrNull { it.name == intent.getStringExtra(EXTRA_TRACK_MODE) } ?: TrackMode.ARABIC
        val surahNumber = intent.getIntExtra(EXTRA_SURAH, 0)
        val surahName = SurahUtils.getSurah(surahNumber)?.bnName ?: "সূরা $surahNumber"
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification("ডাউনলোড শুরু হচ্ছে...", 0),
            if (Build.VERSION.SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0,
        )
        // A request waits for the run before it; only the cancel action cancels a run. The run
        // starts once job names it, so stopSelfIfLast can tell whether a later one waits.
        val previous = job
        val vault = JobKey.vaults.get(this)
        val run = scope.launch(start = CoroutineStart.LAZY) {
            previous?.join()
            if (action == ACTION_ALL) {
                downloadSurahsBatch(this, (1..114).toList(), mode, this@SurahDownloadService, vault)
            } else {
                DownloadSurahCoroutine(mode, surahNumber, surahName, vault, intent.getStringExtra(EXTRA_URL), this@SurahDownloadService).forSurah()
            }
        }
        job = run
        // A run cancelled before it wrote its last state still ends as stopped.
        run.invokeOnCompletion {
            if (job === run && mutableState.value.running) {
                mutableState.value = mutableState.value.copy(running = false, surahNumber = null, message = "ডাউনলোড বাতিল করা হয়েছে")
                removeForeground()
                stopSelf()
            }
        }
        run.start()
        return START_NOT_STICKY
    }

    /** Stops the service unless a later request waits for its turn after the calling run. */
    suspend fun stopSelfIfLast() {
        if (currentCoroutineContext()[Job] === job) stopSelf()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** The notification shows [text] with the current file's [percent]. */
    fun updateProgress(percent: Int, text: String) = notify(notification(text, percent))

    /** A single download's progress: the state and the notification show [percent] of [name]. */
    fun updateProgress(name: String, percent: Int) {
        mutableState.value = BulkDownloadState.withProgress(mutableState.value, percent)
        notify(notification("ডাউনলোড হচ্ছে: $name ($percent%)", percent))
    }

    /** The notification shows the state's message, with the run's share done. */
    fun updateNotification() {
        val state = mutableState.value
        notify(notification(state.message.orEmpty(), if (state.total > 0) state.completed * 100 / state.total else 0))
    }

    fun updateNotification(percent: Int, text: String) = notify(notification(text, percent))

    /** Leaves the foreground and keeps the last notification. */
    fun removeForeground() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
        updateNotification()
    }

    private fun notify(notification: android.app.Notification) =
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)

    private fun notification(text: String, percent: Int): android.app.Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_brand_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setProgress(100, percent, false)
            .setOnlyAlertOnce(true)
            .build()

    companion object {
        const val ACTION_ALL = "com.zalnonex.quraanbd.DOWNLOAD_ALL_114"
        const val ACTION_SURAH = "com.zalnonex.quraanbd.DOWNLOAD_SURAH"
        const val ACTION_CANCEL = "com.zalnonex.quraanbd.CANCEL_DOWNLOAD"
        const val EXTRA_TRACK_MODE = "extra_track_mode"
        const val EXTRA_SURAH = "extra_surah_number"
        const val EXTRA_URL = "extra_url"
        private const val CHANNEL_ID = "surah_downloads"
        private const val NOTIFICATION_ID = 114

        @JvmField
        val mutableState = MutableStateFlow(BulkDownloadState())

        @JvmField
        val state: StateFlow<BulkDownloadState> = mutableState.asStateFlow()
    }
}
