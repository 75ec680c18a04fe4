/*
 * Downloads one URL into a local file using several threads, each fetching its own byte range with
 * an HTTP Range request and writing at that offset. start() first calls prepareTasks(). For a URL
 * with no saved record, that asks the server for the length, presizes the file and splits it into
 * ranges stored through DownloadDao. Otherwise it rebuilds the ranges and progress from the saved
 * rows. Each DownloadThread saves its progress to the DAO after every write, adds to the shared
 * downloadedSize under the Downloader lock and reports to the listener. The shared state field is
 * how threads pause, fail or finish the whole task.
 */
package com.alralor.baseapp.http;

import android.content.Context;
import android.util.Log;

import com.alralor.baseapp.db.DownloadDao;
import com.alralor.baseapp.bean.DownloadInfo;
import com.alralor.baseapp.net.SslProvider;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 文件下载器
 */
public class Downloader {
    //下载任务状态
    private static final int STATE_NOT_START = 1;
    private static final int STATE_STARTED = 2;
    private static final int STATE_PAUSED = 3;
    //任务状态
    private int state = STATE_NOT_START;
    //线程数
    private int threadCount;
    //当前任务下载的线程的信息
    private List<DownloadInfo> downloadInfos;
    //文件大小
    private int fileSize;
    //下载地址
    private String url;
    //下载文件路径
    private String filePath;
    //对数据库层操作的实体类
    private DownloadDao dao;
    //已下载的大小
    private int downloadedSize;
    //下载状态回调
    private DownloadListener listener;
    //任务ID
    private int taskId;
    //上下文
    private Context context;

    /**
     * 构造函数
     */
    public Downloader(DownloaderBuilder builder) {
        context = builder.context;
        dao = builder.dao;
        url = builder.url;
        filePath = builder.filePath;
        threadCount = builder.threadCount;
        taskId = builder.taskId;
        listener = builder.listener;
    }

    /**
     * 准备下载，判断线程是否已经存在，如果存在就用原来的线程,如果不存在，就重新开始，开启多个线程
     */
    public void start() {
        prepareTasks();
        // Starting is refused when preparation produced no ranges, as when prepareFile fails for a
        // new task and downloadInfos stays null, or when this task is already running.
        if (downloadInfos == null || (state == STATE_STARTED)) {
            listener.onError(taskId);
            return;
        }
        state = STATE_STARTED;
        listener.onStart(fileSize, downloadedSize, taskId);
        // 开启多个线程进行下载
        for (DownloadInfo info : downloadInfos) {
            // 已下载完的区间不再请求（其Range无效）
            if (info.getStartPos() + info.getCompeleteSize() > info.getEndPos()) continue;
            // Each thread resumes at startPos + completeSize, so a resumed task requests only the
            // bytes each range still lacks.
            new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos()
                    , info.getCompeleteSize(), info.getUrl()).start();
        }
    }

    /**
     * 准备下载，判断线程是否已经存在，如果存在就用原来的线程,如果不存在，就重新开始
     */
    private void prepareTasks() {

        //数据库中没有下载记录时，重新分配各线程的下载区间
        if (isNewTask(url)) {
            if (prepareFile()) {
                // Integer division, so threadCount must be at least 1. Example: fileSize 1000 and
                // threadCount 3 give range 333 and the ranges 0-332, 333-665 and 666-999.
                int range = fileSize / threadCount;
                downloadInfos = new ArrayList<DownloadInfo>();
                DownloadInfo info;
                for (int i = 0; i < threadCount - 1; i++) {
                    info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, url);
                    downloadInfos.add(info);
                }
                // The last range always ends at fileSize - 1, so it takes the remainder lost by
                // the division (666-999 in the example, 334 bytes).
                info = new DownloadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, url);
                downloadInfos.add(info);
                // 把已经分配好的信息插入到数据库中
                dao.saveInfos(downloadInfos);
            }
        } else {
            // 如果存在，就从数据库当中取出已经下载好的信息
            downloadInfos = dao.getInfos(url);
            // Totals are rebuilt from the saved rows rather than from the server, so fileSize
            // becomes the sum of range lengths. Example: rows 0-332, 333-665 and 666-999 give 333
            // + 333 + 334 = 1000.
            downloadedSize = 0;
            fileSize = 0;
            for (DownloadInfo info : downloadInfos) {
                //累加已经下载好的文件长度,用于更新整个文件的进度
                downloadedSize += info.getCompeleteSize();
                fileSize += info.getEndPos() - info.getStartPos() + 1;
            }
        }
    }

    /**
     * 开启多个线程去下载
     */
    public class DownloadThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        /**
         * Bytes of this range already written. It starts from the saved value and grows after each
         * read.
         */
        private int completeSize;
        private String url;

        public DownloadThread(int threadId, int startPos, int endPos, int completeSize, String url) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.completeSize = completeSize;
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                URL url = new URL(this.url);
                // For https, the connection uses the socket factory and hostname verifier supplied
                // by SslProvider. Any other protocol gets a plain HttpURLConnection.
                if ("https".equals(url.getProtocol().toLowerCase())) {
                    SSLContext sslContext = SslProvider.getSslContext();
                    // Tell the URLConnection to use our SSLSocketFactory
                    connection = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) connection).setHostnameVerifier(SslProvider.getHostnameVerifier());
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Only a connect timeout of 5 seconds is set. Reads have no timeout here.
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                //设置分块下载的头信息
                connection.setRequestProperty("Range", "bytes=" +
                        (startPos + completeSize) + "-" + endPos);
                // Only 206 Partial Content is accepted. A server that ignores Range and answers
                // 200 would resend the whole file from byte 0, so that case pauses the task and
                // reports an error instead.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    state = STATE_PAUSED;
                    listener.onError(taskId);
                    return;
                }
                // In "rwd" mode each content write goes synchronously to storage before the
                // matching progress row is saved.
                randomAccessFile = new RandomAccessFile(filePath, "rwd");
                //设置开始写文件的位置
                randomAccessFile.seek(startPos + completeSize);
                // 将要下载的文件写到保存在保存路径下的文件中
                is = connection.getInputStream();
                // Progress is saved and reported once per read, so each update covers at most 6
                // KB.
                byte[] buffer = new byte[1024 * 6];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                    completeSize += length;
                    // 更新数据库中的下载信息
                    dao.updateInfo(threadId, completeSize, this.url);
                    // 用于记录整个文件下载的进度
                    synchronized (Downloader.this) {
                        // The lock is on the outer Downloader because every thread of the task
                        // adds to the same total.
                        downloadedSize += length;
                    }
                    // The listener is called from this worker thread, not from the main thread.
                    listener.onProgress(downloadedSize, taskId);
                    // 任务暂停时停止下载
                    if (state == STATE_PAUSED) {
                        // Another thread sets state to PAUSED when it fails, so this thread stops
                        // after its current read. Its saved completeSize lets a later start()
                        // resume from that point.
                        return;
                    }
                }
                Log.e("downloader",startPos+"/"+completeSize+"/"+endPos+"/"+fileSize);
                // The range is complete when startPos + completeSize reaches endPos + 1. Example:
                // range 333-665 is done at completeSize 333.
                if (startPos + completeSize == endPos + 1) {
                    synchronized (Downloader.this) {
                        // The check and the reset share the lock, so only one thread sees the full
                        // total while still STARTED. Only that thread deletes the saved rows,
                        // which makes the next start() a new task, and calls onFinish.
                        if (fileSize == downloadedSize && state == STATE_STARTED) {
                            state = STATE_NOT_START;
                            //删除线程数据
                            dao.deleteInfos(this.url);
                            listener.onFinish(taskId);
                        }
                    }
                    return;
                }
                // The stream ended before the range was filled, which is treated as a failure of
                // the whole task.
                state = STATE_PAUSED;
                listener.onError(taskId);
            } catch (Exception e) {
                // Any exception, including a failed connection or file write, pauses every thread
                // of this task.
                state = STATE_PAUSED;
                listener.onError(taskId);
                e.printStackTrace();
            } finally {
                // Streams are closed before disconnecting. Errors while closing are only printed.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断该地址是否还没有下载记录
     */
    private boolean isNewTask(String url) {
        return dao.isNewTask(url);
    }

    /**
     * 获取文件大小并创建本地文件
     */
    private boolean prepareFile() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            if ("https".equals(url.getProtocol().toLowerCase())) {
                SSLContext sslContext = SslProvider.getSslContext();
                // Tell the URLConnection to use our SSLSocketFactory
                connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(SslProvider.getHostnameVerifier());
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            // Only a 200 response is accepted. The size comes from the Content-Length header of
            // this GET, and the connection is dropped without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //获取文件大小
                fileSize = connection.getContentLength();
                //用于记录整个文件下载的进度
                downloadedSize = 0;

                File file = new File(filePath);
                // Missing parent directories are created first so that createNewFile and
                // RandomAccessFile can open the path.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                //本地访问文件
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");

                try {
                    // Presizing lets each thread seek to its own offset and write in any order,
                    // without depending on earlier ranges.
                    accessFile.setLength(fileSize);
                } finally {
                    accessFile.close();
                }
                return true;
            } else {
                // On a non-200 response it returns false, which leaves downloadInfos unset so
                // start() stops.
                listener.onError(taskId);
            }
        } catch (Exception e) {
            listener.onError(taskId);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * 下载状态回调接口
     */
    public interface DownloadListener {
        /**
         * Receives the total size and the bytes already saved, so a resumed task can show progress
         * right away.
         */
        void onStart(int fileSize, int completedSize, int taskId);

        void onProgress(int completedSize, int taskId);

        void onFinish(int taskId);

        void onError(int taskId);
    }

    /**
     * 建造者
     */
    public static class DownloaderBuilder {
        private Context context;
        private DownloadDao dao;
        private String url;
        private String filePath;
        private int threadCount;
        private DownloadListener listener;
        /**
         * Defaults to 0 when setTaskId is never called.
         */
        private int taskId = 0;

        public DownloaderBuilder(Context context) {
            this.context = context;
            // Each builder creates its own DownloadDao from the given context.
            this.dao = new DownloadDao(context);
        }

        public DownloaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloaderBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * There is no default. A new task needs a value of at least 1 before start().
         */
        public DownloaderBuilder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloaderBuilder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloaderBuilder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Downloader build() {
            return new Downloader(this);
        }

    }

}
