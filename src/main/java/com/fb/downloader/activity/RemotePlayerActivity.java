/*
 * Full-screen player that plays the address in the "video_url" extra, titled with "video_name". It
 * builds the same controller stack as LocalPlayerActivity but passes the URL to the player
 * unchanged. The back key, when the player does not use it, goes through
 * InterstitialAdManager.showInterstitialAd, and so does the title's back button. The screen is
 * then finished by the callback registered in onViewReady.
 */
package com.fb.downloader.activity;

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

import com.fb.downloader.util.ads.InterstitialAdManager;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class RemotePlayerActivity extends BasePlayerActivity<VideoView> {
    private StandardVideoController videoController;

    private void setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    private void onBackClicked(View view) {
        // Unlike onBackPressed, this does not ask the player first, so the interstitial comes up
        // even while the player is in full screen.
        InterstitialAdManager.showInterstitialAd(this);
    }

    @Override
    protected View createContentView() {
        player = new VideoView(this);
        setCutoutMode();
        return player;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Neither onBackPressed nor the title button calls finish directly; both depend on this
        // callback to close the screen.
        InterstitialAdManager.setAdCallback(() -> finish());
        String videoUrl = getIntent().getStringExtra("video_url");
        String videoName = getIntent().getStringExtra("video_name");
        // With no URL the controller is never built and nothing plays, but back still shows the
        // interstitial.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // A null or empty name, for which TextUtils.isEmpty returns true, gives the title "Video
        // Title".
        String title = TextUtils.isEmpty(videoName) ? "Video Title" : videoName;
        this.player.startFullScreen();
        // The URL is set before the controller is attached; playback begins only with start below.
        this.player.setUrl(videoUrl);
        StandardVideoController controller = new StandardVideoController(this);
        this.videoController = controller;
        controller.addControlComponent(new CompleteView(this));
        this.videoController.addControlComponent(new ErrorView(this));
        this.videoController.addControlComponent(new PrepareView(this));
        TitleView titleView = new TitleView(this);
        titleView.findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        titleView.setTitle(title);
        this.videoController.addControlComponent(titleView);
        VodControlView vodControlView = new VodControlView(this);
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(this, 16.0f);
        this.videoController.addControlComponent(vodControlView);
        this.videoController.addControlComponent(new GestureView(this));
        this.player.setVideoController(this.videoController);
        this.player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        this.player.start();
    }

    @Override
    public void onBackPressed() {
        // The player hands back to its controller first (for example, leaving full screen). Only
        // when that does not handle it, or when nothing plays, does back go through the
        // interstitial.
        if (!this.player.onBackPressed()) {
            InterstitialAdManager.showInterstitialAd(this);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
