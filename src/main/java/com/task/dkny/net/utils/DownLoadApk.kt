/*
 * Downloads a file from a URL into a fixed path, shows progress in a horizontal dialog that cannot
 * be cancelled, then opens the system package installer on the result. startDownload builds the
 * dialog, gets the path from getSaveFilePath and passes both to HTTPCaller. The ProgressUIListener
 * callbacks drive the dialog and, at the end, call openAPK with that same path. From Android N the
 * file lives in app-private storage and reaches the installer through FileProvider with a read
 * grant. Earlier versions use external storage and a plain file Uri.
 */
package com.task.dkny.net.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.ansen.http.net.HTTPCaller

import io.github.lizhangqu.coreprogress.ProgressUIListener

import java.io.File

class DownLoadApk(context: Context) {
    var url : String = "https://novel.example/novel-h5?appKey=YOUR_APP_KEY";
    private var progressDialog: ProgressDialog? = null

    val mContext = context

    fun startDownload(downloadUrl:String) {

        // Each call replaces the dialog field, and the dialog appears only once the transfer
        // reports its total size.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setMessage("正在下载新版本")
        progressDialog?.setCancelable(false)

        val fileSavePath = getSaveFilePath(downloadUrl)

        //开始下载
        HTTPCaller.getInstance().downloadFile(
            downloadUrl, fileSavePath, null,
            object : ProgressUIListener() {
                override fun onUIProgressStart(totalBytes: Long) {
                    // The dialog counts in Int, so byte totals are narrowed to Int and only sizes
                    // up to Int.MAX_VALUE are shown as they are.
                    progressDialog?.max = totalBytes.toInt()
                    progressDialog?.show()
                }

                override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {
                    progressDialog?.progress = numBytes.toInt()
                }

                // The order is: toast, dismiss the dialog, then hand the finished file to the
                // installer.
                override fun onUIProgressFinish() {
                    Toast.makeText(
                        mContext, "下载完成",
                        Toast.LENGTH_LONG
                    ).show()
                    progressDialog?.dismiss()
                    openAPK(fileSavePath)
                }
            })
    }

    /**
     * 获取文件存储路径: app-private storage from Android 7, where FileProvider hands the file on
     */
    fun getSaveFilePath(fileUrl: String) : String {
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) mContext.filesDir else Environment.getExternalStorageDirectory()
        // Every call yields the same path, so each download targets one fixed file under dir.
        return dir.toString() + "/DownloadManagerUtil/xiaoshuo"
    }

    // apk 安装
    private fun openAPK(fileSavePath: String) {
        val file = File(fileSavePath)
        val intent = Intent(Intent.ACTION_VIEW)
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws.
            data = FileProvider.getUriForFile(
                mContext,
                "com.task.dkny.fileprovider",
                file
            )
            // The installer needs this grant to read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            data = Uri.fromFile(file)
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");

        mContext.startActivity(intent);
    }
}
