/*
 * Plays one local video full screen. The video_uri extra gives the file path and video_name the
 * title, and play_after_download (default true) decides whether leaving goes through an
 * interstitial ad. createContentView supplies the VideoView that the base class keeps as player.
 * onViewReady then builds the controller, turns the path into a file URI and starts playback. The
 * back button in the title bar and the system back key both check playAfterDownload, and the ad
 * callback set in onViewReady finishes the activity.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.util.PlayerUtils;
import xyz.doikki.videoplayer.player.VideoView;

import com.fb.downloader.activity.BasePlayerActivity;
import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.ads.InterstitialAdManager;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.io.File;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class LocalPlayerActivity extends BasePlayerActivity<VideoView> {

    private StandardVideoController videoController;
    private VideoView videoView;
    /**
     * Defaults to true and is read from the intent only when a path is present.
     */
    private boolean playAfterDownload = true;

    /**
     * From API 28 the window may draw into the display cutout on short edges, so full-screen video
     * can extend into that area; older versions are left unchanged.
     */
    private void setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected View createContentView() {
        // Assigns the base class's player field and the local reference to the same view.
        player = videoView = new VideoView(this);
        setCutoutMode();
        return videoView;
    }

    /**
     * Unlike onBackPressed, this does not first let the video view handle back.
     */
    private void handleBackClick(View v) {
        if (playAfterDownload) {
            InterstitialAdManager.showInterstitialAd(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // When ads apply, both back paths only request the interstitial; finishing is left to this
        // callback.
        InterstitialAdManager.setAdCallback(this::finish);
        String path = getIntent().getStringExtra("video_uri");
        String title = getIntent().getStringExtra("video_name");

        // With no path nothing is set up: the controller is never attached and playback never
        // starts.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = "Video Title";
        }
        playAfterDownload = getIntent().getBooleanExtra("play_after_download", true);
        AppLogger.logInfo("Is Show Ads: " + playAfterDownload);

        videoView.startFullScreen();
        videoController = new StandardVideoController(this);
        videoController.addControlComponent(new CompleteView(this));
        videoController.addControlComponent(new ErrorView(this));
        videoController.addControlComponent(new PrepareView(this));
        TitleView controller = new TitleView(this);
        controller.findViewById(R.id.back).setOnClickListener(this::handleBackClick);
        controller.setTitle(title);
        videoController.addControlComponent(controller);
        VodControlView controller2 = new VodControlView(this);
        controller2.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) controller2.findViewById(R.id.total_time).getLayoutParams();
        // Converts 16 dp to pixels for the current screen density before using it as the
        // total-time margin.
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16f);
        videoController.addControlComponent(controller2);
        videoController.addControlComponent(new GestureView(this));
        videoView.setVideoController(videoController);

        // The player gets the URI as resolved by the data source
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        DataSpec mDataSpec = new DataSpec(uri);
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(this);
        // A failure to open is printed, and execution goes on to getUri below.
        try {
            rawResourceDataSource.open(mDataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        String videoUrl = rawResourceDataSource.getUri().toString();
        videoView.setUrl(videoUrl);
        videoView.start();
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onBackPressed() {
        // The player hands back to its controller first (for example, leaving full screen). Only
        // when that does not handle it, or when nothing plays, is the interstitial shown (ads
        // apply) or the screen closed.
        boolean handled = videoView.onBackPressed();
        if (!handled && playAfterDownload) {
            InterstitialAdManager.showInterstitialAd(this);
        } else if (!handled) {
            super.onBackPressed();
        }
    }
}
