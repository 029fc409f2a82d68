/*
 * Stand-in for Luban 1.1.8 (top.zibin:Luban, not served). Compresses for real: the image is
 * decoded with Luban's sample-size rule and written as
 * JPEG (quality 60) into the target dir. Files not larger than ignoreBy KB, or refused by the
 * filter, are handed back as they are. launch() works on a background thread and reports on the
 * main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Luban runs the paths one at a time on AsyncTask's serial executor and posts onStart from inside
 * each task. This stub instead posts onStart for every path at once and then gives each path its
 * own thread, so the images compress in parallel and onSuccess or onError calls can arrive in any
 * order. With no paths loaded, Luban calls onError, while this stub reports nothing.
 */
public class Luban {
    private final Builder builder;

    private Luban(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            paths.add(file.getAbsolutePath());
            return this;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }

    private void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final String path : builder.paths) {
            if (builder.compressListener != null) {
                main.post(() -> builder.compressListener.onStart());
            }
            new Thread(() -> {
                try {
                    final File result = compress(path);
                    if (builder.compressListener != null) {
                        main.post(() -> builder.compressListener.onSuccess(result));
                    }
                } catch (final Exception e) {
                    if (builder.compressListener != null) {
                        main.post(() -> builder.compressListener.onError(e));
                    }
                }
            }, "luban").start();
        }
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        boolean wanted = builder.predicate == null || builder.predicate.apply(path);
        if (!wanted || source.length() <= builder.ignoreBy * 1024L) {
            return source;
        }
        File dir = new File(builder.targetDir != null ? builder.targetDir
                : builder.context.getCacheDir().getAbsolutePath() + File.separator + "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        String name = builder.renameListener != null ? builder.renameListener.rename(path)
                : System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg";
        File out = new File(dir, name);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        // Luban turns a JPEG upright according to its EXIF orientation before writing it; this
        // stub writes the decoded bitmap without any rotation.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int computeSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        if (longSide <= 0 || shortSide <= 0) {
            return 1;
        }
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
