/*
 * A button that, once inflated from layout XML, replaces its typeface with the bold one from
 * CommonUtils after the AppCompat constructor runs.
 */
package com.fb.downloader.util.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fb.downloader.util.CommonUtils;

public final class ButtonRegular extends AppCompatButton {
    public ButtonRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonUtils.getBoldTypeface(context));
    }
}
