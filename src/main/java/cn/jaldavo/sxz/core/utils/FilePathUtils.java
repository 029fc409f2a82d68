package cn.jaldavo.sxz.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择文件返回的uri转成本地路径；content://的文件先复制到缓存目录
 */
public class FilePathUtils {

    public static String getFileFromUri(Context context, String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return "";
        }
        Uri uri = Uri.parse(uriString);
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name, used when the provider reports no usable display name.
        String name = "import_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                // getName() strips any directory parts from the reported name, and "." and ".."
                // are rejected, so the copy lands directly inside the cache directory.
                String displayName = new File(cursor.getString(0)).getName();
                if (!TextUtils.isEmpty(displayName) && !"..".equals(displayName) && !".".equals(displayName)) {
                    name = displayName;
                }
            }
        } catch (Exception ignored) {
        }
        // A file with the same name in the cache is overwritten.
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            // A null stream gives "", even though the FileOutputStream has already created an
            // empty target file.
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
