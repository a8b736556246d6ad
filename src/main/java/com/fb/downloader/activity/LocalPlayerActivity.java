/*
 * Full-screen player for the location in the "video_uri" extra, titled with "video_name".
 * onViewReady adds completion, error, prepare, title, playback-control and gesture components to a
 * StandardVideoController, attaches it and starts playback. The "play_after_download" extra
 * decides how the screen is left. When it is true, back and the title's back button show an
 * interstitial, and leaving depends on the callback given to InterstitialAdManager. When it is
 * false, they call exitToHome directly.
 */
package com.fb.downloader.activity;

import android.content.Intent;
import android.net.Uri;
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

import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.ads.InterstitialAdManager;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class LocalPlayerActivity extends BasePlayerActivity<VideoView> {
    private StandardVideoController videoController;
    /**
     * Stays true unless onViewReady reads the extra. With no URI that method returns first, so
     * back still takes the ad path.
     */
    private boolean playAfterDownload = true;

    private void setCutoutMode() {
        // Cutout modes exist from API 28. SHORT_EDGES lets the window draw into the cutout on the
        // short edges, while older versions keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Only the no-ad path opens HomeActivity before finishing. When reached through the ad
     * callback with the flag true, it just finishes.
     */
    private void exitToHome() {
        if (!playAfterDownload) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void onBackClicked(View view) {
        if (playAfterDownload) {
            InterstitialAdManager.showInterstitialAd(this);
        } else {
            exitToHome();
        }
    }

    @Override
    protected View createContentView() {
        // Called from BasePlayerActivity.onCreate, so player is assigned here before onViewReady
        // uses it.
        player = new VideoView(this);
        setCutoutMode();
        return player;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Registered before the URI check, so the callback is in place even when nothing plays.
        InterstitialAdManager.setAdCallback(() -> exitToHome());
        String videoUri = getIntent().getStringExtra("video_uri");
        String videoName = getIntent().getStringExtra("video_name");
        // A missing or empty URI leaves the screen with no controller and no playback.
        if (TextUtils.isEmpty(videoUri)) {
            return;
        }
        playAfterDownload = getIntent().getBooleanExtra("play_after_download", true);
        AppLogger.logInfo("Is Show Ads: " + playAfterDownload);
        this.player.startFullScreen();
        StandardVideoController controller = new StandardVideoController(this);
        this.videoController = controller;
        controller.addControlComponent(new CompleteView(this));
        this.videoController.addControlComponent(new ErrorView(this));
        this.videoController.addControlComponent(new PrepareView(this));
        TitleView titleView = new TitleView(this);
        // The title's back button makes the same ad-or-exit choice as the back key but does not
        // ask the player first.
        titleView.findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        titleView.setTitle(videoName);
        this.videoController.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);
        // Shows the full-screen toggle in the control bar and sets a 16 dp right margin on the
        // total-time label, converted to pixels by PlayerUtils.dp2px.
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16.0f);
        this.videoController.addControlComponent(vodControlView);
        this.videoController.addControlComponent(new GestureView(this));
        this.player.setVideoController(this.videoController);
        DataSpec dataSpec = new DataSpec(Uri.parse(videoUri));
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(this);
        try {
            rawResourceDataSource.open(dataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }
        String uri = rawResourceDataSource.getUri().toString();
        this.player.setUrl(uri);
        this.player.start();
    }

    @Override
    public void onBackPressed() {
        // The player hands back to its controller first (for example, leaving full screen). Only
        // when that does not handle it, or when nothing plays, is the ad shown (ads enabled) or the
        // screen exited directly.
        boolean handled = this.player.onBackPressed();
        if (!handled && playAfterDownload) {
            InterstitialAdManager.showInterstitialAd(this);
        } else if (!handled) {
            exitToHome();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
