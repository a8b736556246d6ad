/*
 * Plays a single video full screen using the player library's VideoView and
 * StandardVideoController. createContentView builds the VideoView, stores it in the inherited
 * player field and enables cutout drawing. onViewReady reads "video_url" and "video_name" from the
 * launching intent and, when a URL is present, assembles the controller components and starts
 * playback. Leaving goes through an interstitial ad: both the title bar's back button and a back
 * press the player does not consume show the ad, and the ad callback finishes the activity.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

import com.fb.downloader.activity.BasePlayerActivity;
import com.fb.downloader.util.ads.InterstitialAdManager;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class FullScreenActivity extends BasePlayerActivity<VideoView> {

    private StandardVideoController videoController;
    private VideoView videoView;

    private void setFullScreenCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    protected View createContentView() {
        // The inherited player field and the local field point to the same instance, so the base
        // class and this class both control this one VideoView.
        player = videoView = new VideoView(this);
        setFullScreenCutout();
        return videoView;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Registered before playback starts, so finishing is left to the ad manager, which calls
        // this callback after showing the interstitial.
        InterstitialAdManager.setAdCallback(() -> finish());
        String videoPath = getIntent().getStringExtra("video_url");
        String videoName = getIntent().getStringExtra("video_name");
        // Without a URL nothing is built or started and the screen stays empty, but a back press
        // still reaches videoView and the ad flow.
        if (!TextUtils.isEmpty(videoPath)) {
            if (TextUtils.isEmpty(videoName)) {
                videoName = "Video Title";
            }
            videoView.startFullScreen();
            videoView.setUrl(videoPath);
            videoController = new StandardVideoController(this);
            videoController.addControlComponent(new CompleteView(this));
            videoController.addControlComponent(new ErrorView(this));
            videoController.addControlComponent(new PrepareView(this));
            TitleView controller2 = new TitleView(this);
            controller2.findViewById(R.id.back).setOnClickListener(v -> InterstitialAdManager.showInterstitialAd(this));
            controller2.setTitle(videoName);
            videoController.addControlComponent(controller2);
            VodControlView controller3 = new VodControlView(this);
            // Shows the full-screen button and sets the right margin of the total-time text to 16
            // dp, which dp2px turns into pixels (48 px at density 3).
            controller3.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) controller3.findViewById(R.id.total_time).getLayoutParams()).rightMargin = PlayerUtils.dp2px(this, 16.0f);
            videoController.addControlComponent(controller3);
            videoController.addControlComponent(new GestureView(this));
            videoView.setVideoController(videoController);
            videoView.setScreenScaleType(0);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // The player hands back to its controller first (for example, leaving full screen). Only
        // when that does not handle it, or when nothing plays, does back go through the ad.
        if (!videoView.onBackPressed()) {
            InterstitialAdManager.showInterstitialAd(this);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
