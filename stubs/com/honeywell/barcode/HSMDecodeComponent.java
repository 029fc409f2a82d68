/* Stand-in for the Honeywell SwiftDecoder preview view. */
package com.honeywell.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HSMDecodeComponent extends FrameLayout {
    public HSMDecodeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
