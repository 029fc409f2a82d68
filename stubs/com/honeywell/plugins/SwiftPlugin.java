/* Stand-in for the Honeywell SwiftDecoder plugin base. */
package com.honeywell.plugins;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class SwiftPlugin extends RelativeLayout {
    public SwiftPlugin(Context context) {
        super(context);
    }
}
