/*
 * Serves one download over HttpURLConnection. The first call to getContentLength or getInputStream
 * opens one connection, and both methods then share it; disconnect drops it, so the next call
 * opens a new one. When the FileInfo records a download location above zero, the request asks only
 * for the rest of the file. getContentLength then reads the whole size from a partial answer, or
 * sets the location back to zero when the server sends the full file.
 */
package cn.jaldavo.android.download;

import cn.jaldavo.android.download.bean.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads through HttpURLConnection; a recorded download location is asked for with a Range
 * header, so the download resumes there.
 */
public class HttpConnectionStack implements IHttpDownloadStack {
    private static final int TIMEOUT = 15 * 1000;
    private final FileInfo fileInfo;
    private HttpURLConnection connection;

    public HttpConnectionStack(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * The Range header is built from the location at the moment of opening, so a changed location
     * takes effect only after disconnect.
     */
    private HttpURLConnection connect() throws IOException {
        if (connection == null) {
            connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (fileInfo.getDownloadLocation() > 0) {
                connection.setRequestProperty("Range", "bytes=" + fileInfo.getDownloadLocation() + "-");
            }
            connection.connect();
        }
        return connection;
    }

    @Override
    public long getContentLength() throws IOException {
        HttpURLConnection conn = connect();
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            String range = conn.getHeaderField("Content-Range");
            // A header of "bytes 100-199/1000" gives 1000, while a size written as "*" fails to
            // parse and gives -1.
            if (range != null && range.lastIndexOf('/') > 0) {
                try {
                    return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return -1;
        }
        if (code != HttpURLConnection.HTTP_OK) {
            return -1;
        }
        if (fileInfo.getDownloadLocation() > 0) {
            // The server ignored the range: the file is written again from its start.
            fileInfo.setDownloadLocation(0);
        }
        return conn.getContentLengthLong();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connect().getInputStream();
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
