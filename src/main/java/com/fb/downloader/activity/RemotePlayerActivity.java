package com.fb.downloader.activity;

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

import com.fb.downloader.util.ads.InterstitialAdManager;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class RemotePlayerActivity extends BasePlayerActivity<g> {
    private e_2 videoController;

    private void setCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // 1 is the platform's short-edges cutout mode, which is only settable from Android P
            // on.
            attributes.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * The title bar back button always goes through the interstitial. Leaving the screen depends
     * on the ad callback.
     */
    private void onBackClicked(View view) {
        InterstitialAdManager.showInterstitialAd(this);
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
        // Unlike the local player, the ad callback here only finishes and never starts the home
        // screen.
        InterstitialAdManager.setAdCallback(() -> finish());
        String stringExtra = getIntent().getStringExtra("video_url");
        String stringExtra2 = getIntent().getStringExtra("video_name");
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }
        // A missing or empty title falls back to the literal "Video Title".
        String str = TextUtils.isEmpty(stringExtra2) ? "Video Title" : stringExtra2;
        this.player.i();
        this.player.setUrl(stringExtra);
        e_2 controller = new e_2(this);
        this.videoController = controller;
        controller.k(new a(this));
        this.videoController.k(new b_2(this));
        this.videoController.k(new d_2(this));
        c.a.a.f.e_2 titleView = new c.a.a.f.e_2(this);
        titleView.findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        titleView.setTitle(str);
        this.videoController.k(titleView);
        f completeView = new f(this);
        completeView.findViewById(R.id.fullscreen).setVisibility(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) completeView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = c_2.a(this, 16.0f);
        this.videoController.k(completeView);
        this.videoController.k(new c.a.a.f.c_2(this));
        this.player.setVideoController(this.videoController);
        this.player.setScreenScaleType(0);
        this.player.start();
    }

    @Override
    public void onBackPressed() {
        // When c() is true, back is handled by the base activity, which asks the player's s()
        // first.
        if (!this.videoController.c()) {
            InterstitialAdManager.showInterstitialAd(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }
}
