/*
 * Launches one activity as the app would start it and saves a picture of it. The activity comes
 * either from the launcher entry in the package manager or from the route property, which is
 * turned into a URI for Router. That activity is built with Robolectric and the main looper is
 * idled. The window's decor view, with the latest showing dialog on top, is then drawn into a
 * bitmap and written as a PNG.
 */
package cn.jaldavo.sxz.core.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;



import com.cainiao.wireless.sdk.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.backend.StubBackend;

/**
 * The program's start under Robolectric (README): boots the manifest's Application, starts the
 * stand-in backend and points the app at it, starts the launcher or the activity of the route given
 * with -Droute=..., and writes a PNG of the screen to target/screen.png (or -Dscreen=...).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubBackend backend = StubBackend.start();
        AppHosts.pointAt(app, backend.baseUrl());
        String route = System.getProperty("route", "");
        Intent intent;
        if (route.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            // The first launcher match is used, and the intent names that class explicitly so its
            // component can be read below.
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            Uri uri = route.contains("://") ? Uri.parse(route) : Uri.parse("sto://sxz" + (route.startsWith("/") ? "" : "/") + route);
            intent = Router.getInstance().resolve(app, uri);
            // A route that no activity answers to ends the run with a message rather than a
            // failure.
            if (intent == null) {
                System.out.println("No activity has the route " + uri + " yet.");
                return;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        File out = new File(System.getProperty("screen", "target/screen.png"));
        write(activity, out);
        System.out.println("Started " + cls.getName() + "; screen written to " + out.getAbsolutePath());
    }

    private static void write(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 pixel each way, since createBitmap rejects a zero size, which a window that
        // was never laid out would have.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first so areas the views leave undrawn are not transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            // A translucent black layer dims the screen under the dialog, which is then drawn
            // centred; a 1080-wide screen with a 900-wide dialog gives an offset of 90.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(Math.max(0, (width - top.getWidth()) / 2f), Math.max(0, (height - top.getHeight()) / 2f));
            top.draw(canvas);
            canvas.restore();
        }
        // Creates target or the given folder when needed; the mkdirs result is not checked, so a
        // failure shows up when the stream opens.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
