/*
 * TextView with one constructor, the two-argument form that layout inflation uses, which sets a
 * typeface; code creating it must supply an AttributeSet as well.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fb.downloader.util.CommonUtils;

public class TvRegular extends TextView {
    public TvRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Applies CommonUtils' regular typeface at construction, including XML inflation.
        setTypeface(CommonUtils.getRegularTypeface(context));
    }
}
