/*
 * Full-screen activity that plays the video found at the URL given in the video_url extra, using a
 * VideoView with standard media controls. A non-cancelable buffering dialog appears first; the
 * prepared listener closes it and starts playback, and the error listener closes it when
 * preparation fails.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.EmptyStackException;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class PlayerVideoActivity extends Activity {
    private ProgressDialog progressDialog;
    private VideoView videoView;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature has to come before setContentView or it throws, so these window
        // settings are applied first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_player);
        this.videoUrl = getIntent().getStringExtra("video_url");
        this.videoView = (VideoView) findViewById(R.id.videoViewStream);
        // Not cancelable and dismissed in onPrepared or onError, so it covers the screen until the
        // video is ready or has failed.
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setTitle("Prepare Video");
        this.progressDialog.setMessage("Buffering...");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        try {
            Uri uri = Uri.parse(this.videoUrl);
            // The MediaController attaches play, pause and seek controls to the VideoView.
            this.videoView.setMediaController(new MediaController(this));
            this.videoView.setVideoURI(uri);
        } catch (EmptyStackException e) {
            Log.e("Error", e.getMessage());
        }
        this.videoView.requestFocus();
        // Preparation runs asynchronously and its callbacks arrive on the main thread, so
        // registering the listeners after setVideoURI still comes before onPrepared or onError can
        // fire.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mediaPlayer) {
                PlayerVideoActivity.this.progressDialog.dismiss();
                PlayerVideoActivity.this.videoView.start();
            }
        });
        // Returning false lets VideoView show its own error message once the dialog is gone.
        this.videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            PlayerVideoActivity.this.progressDialog.dismiss();
            return false;
        });
    }
}
