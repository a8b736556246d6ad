package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvBold extends TextView {
    public TvBold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Applies AppNavigator's bold typeface at construction, including XML inflation.
        setTypeface(AppNavigator.getBoldTypeface(context));
    }
}
