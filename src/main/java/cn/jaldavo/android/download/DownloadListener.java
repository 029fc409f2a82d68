package cn.jaldavo.android.download;

/**
 * Events of one download (DownloadManager.download).
 */
public interface DownloadListener {
    /**
     * The same link and path are already being downloaded.
     */
    void repeat();

    /**
     * Total size and bytes written so far.
     */
    void onProgress(long total, long current);

    void complete();

    void onFail(String error);
}
