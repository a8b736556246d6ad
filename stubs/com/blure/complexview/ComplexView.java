// Stand-in for the ComplexView library (not served here): a plain layout that holds its children,
// without the shadows and shapes of the original.
package com.blure.complexview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ComplexView extends RelativeLayout {
    public ComplexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
