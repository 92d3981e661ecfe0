/*
 * Filters the broadcast step by step and returns silently at each failed check. Only a finished
 * download whose MIME type is an APK and whose URI resolves reaches the installer launch.
 */
package com.task.dkny.net.utils.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears DOWNLOAD_COMPLETE for this app's DownloadManager downloads and opens the installer when
 * the finished file is an APK.
 */
class DownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        // -1 is the default when the extra is absent, so it marks a broadcast that carries no
        // download id.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == -1L) return
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        val apk = "application/vnd.android.package-archive"
        if (manager.getMimeTypeForDownloadedFile(id) != apk) return
        val uri = manager.getUriForDownloadedFile(id) ?: return
        val install = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, apk)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(install)
    }
}
