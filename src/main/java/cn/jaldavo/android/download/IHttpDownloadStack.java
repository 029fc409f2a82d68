package cn.jaldavo.android.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * The HTTP request of one download.
 */
public interface IHttpDownloadStack {
    /**
     * The whole size of the file, or -1 when the server does not deliver it.
     */
    long getContentLength() throws IOException;

    /**
     * The bytes from the file's download location on.
     */
    InputStream getInputStream() throws IOException;

    void disconnect();
}
