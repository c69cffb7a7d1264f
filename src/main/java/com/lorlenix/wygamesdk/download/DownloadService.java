/*
 * Downloads a file from a URL handed in the start intent through the system DownloadManager, and
 * opens the package installer on it once the download succeeds. onStartCommand reads the URL on a
 * worker thread. download() enqueues the request and keeps the returned id in mTaskId. The
 * receiver registered in onCreate calls checkDownloadStatus on each completion broadcast; that
 * method queries the id and, on success, rebuilds the file path from the same URL tail and passes
 * it to installApk. The service stops itself only after a successful download and unregisters the
 * receiver in onDestroy.
 */
package com.lorlenix.wygamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lorlenix.wygamesdk.utils.Utils;

import java.io.File;

/**
 * @Description DownLoadApk
 */
public class DownloadService extends Service {

    private DownloadManager mDownloadManager;

    /**
     * Id returned by enqueue. The status query filters on it, so a second start command replaces
     * it and only the newest download is followed.
     */
    private long mTaskId;

    private String mUrl;

    /**
     * Runs on every completion broadcast the service receives. The status query by mTaskId, not
     * the broadcast's extras, decides whether anything happens.
     */
    private BroadcastReceiver mDownloadStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding gives no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 下载完成广播由下载管理进程发出，Android 13+ 需声明为exported（targetSdk 34+ 不声明会抛异常）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadStatusReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mDownloadStatusReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        //被系统杀掉后重启时intent为空，没有要下载的地址
        if (intent == null) {
            stopSelf();
            // START_NOT_STICKY keeps the system from restarting the service again with another
            // null intent.
            return START_NOT_STICKY;
        }
        // mUrl is written on this thread and read later on the main thread by checkDownloadStatus,
        // when the completion broadcast arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is itself a string resource looked up by name, so the sender
                // must use the same resource value as the key.
                mUrl = intent.getStringExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")));
                download();
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @Description 初始化downManager,设置文件存放路径并开始下载
     */
    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        //根据mUrl的后缀名获取MIME类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the URL path, e.g. ".../game.apk" gives "apk". An unknown
        // extension gives a null MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mUrl));

        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //设置文件存放路径（与下载完成后查找的目录相同；Android 10+ 只接受标准目录）
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mUrl.substring(mUrl.lastIndexOf("/")));

        //加入下载队列
        mDownloadManager = (DownloadManager) Utils.getContext().getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once and the transfer runs in the system download process, so
        // completion is learned only through the receiver.
        mTaskId = mDownloadManager.enqueue(request);
    }

    /**
     * @Description 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);
        Cursor c = mDownloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Failed, paused or still running downloads are ignored here, and the service keeps
            // running.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {//完成
                // Same tail as the destination in download(). lastIndexOf keeps the leading slash,
                // so ".../game.apk" gives "/game.apk" and the path ends in "Download//game.apk",
                // which names the same file.
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + mUrl.substring(mUrl.lastIndexOf("/"));
                installApk(new File(downloadPath));
                stopSelf();//下载完停掉服务
            }
        }
    }

    /**
     * 下载到本地后执行安装
     */
    private void installApk(File file) {
        // A missing file launches nothing, yet the caller still stops the service.
        if (!file.exists()) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件
            uri = FileProvider.getUriForFile(Utils.getContext(), Utils.getContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        Utils.getContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(mDownloadStatusReceiver);
    }
}
