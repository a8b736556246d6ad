/*
 * TextView that sets a typeface in its single two-argument constructor, the one layout inflation
 * calls, so creating it in code needs an AttributeSet too.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fb.downloader.util.CommonUtils;

public class TvBold extends TextView {
    public TvBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Applies CommonUtils' bold typeface at construction, including XML inflation.
        setTypeface(CommonUtils.getBoldTypeface(context));
    }
}
