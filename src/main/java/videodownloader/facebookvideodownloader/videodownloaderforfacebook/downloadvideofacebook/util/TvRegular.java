package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvRegular extends TextView {
    public TvRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Applies AppNavigator's regular typeface at construction, including XML inflation.
        setTypeface(AppNavigator.getRegularTypeface(context));
    }
}
