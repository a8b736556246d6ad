/*
 * A text view that, once inflated from layout XML, sets the regular typeface from CommonUtils
 * after the AppCompat constructor has run.
 */
package com.fb.downloader.util.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fb.downloader.util.CommonUtils;

public final class TvRegular extends AppCompatTextView {
    public TvRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CommonUtils.getRegularTypeface(context));
    }
}
