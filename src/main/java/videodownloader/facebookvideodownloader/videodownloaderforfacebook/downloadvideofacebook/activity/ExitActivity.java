package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

/**
 * Exit splash that closes itself after 2000 ms.
 */
public class ExitActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out);
        getWindow().getDecorView().setSystemUiVisibility(5894);
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.quit_layout);
        // A Handler without arguments posts to this thread's looper, the main thread in onCreate.
        new Handler().postDelayed(() -> finish(), 2000);
    }
}
