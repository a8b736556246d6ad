package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import b.a.a.e;
import b.a.a.f.a_2;
import b.a.a.f.b_2;
import b.a.a.f.d_2;
import b.a.a.f.f;
import b.a.b.d.g;
import b.a.b.f.c_2;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.AdManager2;

/**
 * Full-screen player for the "video_url" and "video_name" extras.
 */
public class FullScreenActivity extends BasePlayerActivity<g> {

    private e videoController;

    private void setFullScreenCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Lets the player draw into display cutouts on the short edges from Android P.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    protected View getContentView() {
        videoView = new g<>(this);
        setFullScreenCutout();
        return videoView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Closing the ad finishes this screen, so the back paths below leave through the ad.
        AdManager2.setAdClosedAction(() -> finish());
        String videoPath = getIntent().getStringExtra("video_url");
        String videoName = getIntent().getStringExtra("video_name");
        // Without a non-empty "video_url" extra the player is left unconfigured. A missing name
        // falls back to "Video Title".
        if (!TextUtils.isEmpty(videoPath)) {
            if (TextUtils.isEmpty(videoName)) {
                videoName = "Video Title";
            }
            videoView.i();
            videoView.setUrl(videoPath);
            videoController = new e(this);
            videoController.l(new a_2(this));
            videoController.l(new b_2(this));
            videoController.l(new d_2(this));
            b.a.a.f.e controller2 = new b.a.a.f.e(this);
            // The title bar's back control shows the ad instead of finishing directly.
            controller2.findViewById(R.id.back).setOnClickListener(v -> AdManager2.showAd());
            controller2.setTitle(videoName);
            videoController.l(controller2);
            f controller3 = new f(this);
            controller3.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) controller3.findViewById(R.id.total_time).getLayoutParams()).rightMargin = c_2.a(this, 16.0f);
            videoController.l(controller3);
            videoController.l(new b.a.a.f.c_2(this));
            videoView.setVideoController(videoController);
            videoView.setScreenScaleType(0);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad path replaces the default back only when c() returns false.
        if (!videoController.c()) {
            AdManager2.showAd();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
