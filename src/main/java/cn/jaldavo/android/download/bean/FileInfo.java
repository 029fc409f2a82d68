package cn.jaldavo.android.download.bean;

/**
 * One download: link, file path, size and bytes written. The id is the link followed by the
 * path, the key under which DownloadManager keeps the task.
 */
public class FileInfo {
    private String id;
    private String url;
    private String filePath;
    private long size;
    private long downloadLocation;

    public FileInfo(String url, String filePath) {
        this(url + filePath, url, filePath, 0, 0);
    }

    public FileInfo(String id, String url, String filePath, long size, long downloadLocation) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }
}
