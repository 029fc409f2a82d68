/*
 * A Flutter container that makes the status bar translucent, sets it to light mode shortly after
 * creation, and registers plugins on the engine it is given.
 */
package cn.jaldavo.sxz.core.utils.flutter;

import android.os.Bundle;
import android.os.Handler;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class OwnFlutterBoostActivity extends FlutterBoostActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        // The Handler is created in onCreate, so it uses that thread's looper and applies light
        // mode 10 ms after super.onCreate and the translucent call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QMUIStatusBarHelper.setStatusBarLightMode(OwnFlutterBoostActivity.this);
            }
        }, 10);


    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Registers plugins on whichever engine this activity is configured with, including the
        // cached engine that initFlutterEngine already registered.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }
}
