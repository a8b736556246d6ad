package com.fb.downloader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import c.a.a.e_2;
import c.a.a.f.a;
import c.a.a.f.b_2;
import c.a.a.f.d_2;
import c.a.a.f.f;
import c.a.b.d.g;
import c.a.b.f.c_2;

import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.ads.InterstitialAdManager;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class LocalPlayerActivity extends BasePlayerActivity<g> {
    private e_2 videoController;
    private boolean playAfterDownload = true;

    private void setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 1 is the platform's short-edges cutout mode, which lets video draw beside a display
            // cutout. The field exists from Android P on.
            attributes.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * With ads off, home is started explicitly before finishing. With ads on, finishing simply
     * returns to the previous screen.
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
        player = new g(this);
        setCutoutMode();
        return player;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // When the ad manager invokes this callback, the screen exits the same way as the no-ad
        // path.
        InterstitialAdManager.setAdCallback(() -> exitToHome());
        String stringExtra = getIntent().getStringExtra("video_uri");
        String stringExtra2 = getIntent().getStringExtra("video_name");
        // An absent or empty video_uri skips all remaining setup, and playAfterDownload keeps its
        // default of true.
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }
        // If the extra is absent this defaults to true, so the ad path is taken unless the caller
        // passes false.
        playAfterDownload = getIntent().getBooleanExtra("play_after_download", true);
        AppLogger.logInfo("Is Show Ads: " + playAfterDownload);
        this.player.i();
        e_2 controller = new e_2(this);
        this.videoController = controller;
        controller.k(new a(this));
        this.videoController.k(new b_2(this));
        this.videoController.k(new d_2(this));
        c.a.a.f.e_2 titleView = new c.a.a.f.e_2(this);
        titleView.findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        titleView.setTitle(stringExtra2);
        this.videoController.k(titleView);
        f completeView = new f(this);
        completeView.findViewById(R.id.fullscreen).setVisibility(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) completeView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = c_2.a(this, 16.0f);
        this.videoController.k(completeView);
        this.videoController.k(new c.a.a.f.c_2(this));
        this.player.setVideoController(this.videoController);
        Uri parse = Uri.parse(stringExtra);
        DataSpec dataSpec = new DataSpec(parse);
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(this);
        try {
            // An open failure is only printed. The URI read back from the source below is what the
            // player receives.
            rawResourceDataSource.open(dataSpec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e2) {
            e2.printStackTrace();
        }
        String uri = rawResourceDataSource.getUri().toString();
        this.player.setUrl(uri);
        this.player.start();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when the controller's c() is false and ads are enabled. Otherwise
        // the screen exits directly.
        if (!this.videoController.c() && playAfterDownload) {
            InterstitialAdManager.showInterstitialAd(this);
        } else {
            exitToHome();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
