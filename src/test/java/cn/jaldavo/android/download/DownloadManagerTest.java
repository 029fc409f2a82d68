/*
 * Downloads through DownloadManager from a StubBackend: a generated text of 5000 entries is
 * served, saved into the cache directory and compared with the original, then a file the backend
 * never registered must end in onFail. The Listener keeps the last callback values and a volatile
 * done flag, which waitFor polls until a terminal callback arrives.
 */
package cn.jaldavo.android.download;

import static cn.jaldavo.sxz.core.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.sxz.base.FoundationsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Job 4: a served file is saved whole with progress; a missing one reports a failure. */
    @Test
    public void servedFileIsSavedWholeAndMissingOneFails() throws Exception {
        StubBackend b = FoundationsTestSupport.backend();
        StringBuilder text = new StringBuilder();
        // Each entry has a multi-byte UTF-8 character, so the body is several times longer in
        // bytes than in characters and the progress checks must compare byte counts.
        for (int i = 0; i < 5000; i++) {
            text.append("第").append(i).append("行,");
        }
        FoundationsEndpoints.serveFile(b, "report.csv", text.toString());
        Application app = FoundationsTestSupport.initApp(b.baseUrl());

        File target = new File(app.getCacheDir(), "report.csv");
        Listener ok = new Listener();
        DownloadManager.getInstance().download(app, b.baseUrl() + "files/report.csv", target.getAbsolutePath(), ok);
        waitFor(() -> ok.done);

        assertTrue(ok.completed);
        byte[] expected = text.toString().getBytes(StandardCharsets.UTF_8);
        // Both total and current must equal the UTF-8 byte length, so the last progress callback
        // has to report the whole body.
        assertEquals(expected.length, ok.total);
        assertEquals(expected.length, ok.current);
        assertEquals(text.toString(), new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        Listener missing = new Listener();
        File other = new File(app.getCacheDir(), "missing.csv");
        // Only report.csv was registered with serveFile, so this request has nothing to fetch and
        // must take the failure path.
        DownloadManager.getInstance().download(app, b.baseUrl() + "files/missing.csv", other.getAbsolutePath(), missing);
        waitFor(() -> missing.done);
        assertFalse(missing.completed);
        assertTrue(missing.error != null);
    }

    /**
     * done is volatile and written after completed or error in each terminal callback, so once the
     * polling thread reads it as true it also sees the value written before it.
     */
    private static class Listener implements DownloadListener {
        volatile boolean done;
        boolean completed;
        long total;
        long current;
        String error;

        @Override
        public void repeat() {
        }

        @Override
        public void onProgress(long total, long current) {
            this.total = total;
            this.current = current;
        }

        @Override
        public void complete() {
            completed = true;
            done = true;
        }

        @Override
        public void onFail(String error) {
            this.error = error;
            done = true;
        }
    }
}
