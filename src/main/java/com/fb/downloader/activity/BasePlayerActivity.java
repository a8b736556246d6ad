/*
 * Base activity for a screen built around one video view held in player. onCreate installs the
 * content, sets the action bar title and Up arrow, and then calls onViewReady. Pause, resume and
 * destroy are forwarded to the player. Subclasses must assign player themselves, and every
 * forwarding step skips it while it is null.
 */
package com.fb.downloader.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videoplayer.player.VideoView;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public class BasePlayerActivity<T extends VideoView> extends AppCompatActivity {
    protected T player;

    @Override
    public void onBackPressed() {
        T t = this.player;
        // The default back handling runs only when there is no player or the player's onBackPressed() returns
        // false.
        if (t == null || !t.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero layout id wins. createContentView is used only when the id is 0, and when
        // that also returns null no content view is set.
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
        } else if (createContentView() != null) {
            setContentView(createContentView());
        }
        // Under a theme with no action bar this is null, and the title and Up arrow are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleResId());
            if (shouldShowHomeUp()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Runs last, after content and action bar are in place, so overrides can use the player
        // and views built above.
        onViewReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T t = this.player;
        if (t != null) {
            t.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity, and the item still reaches super afterward.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        T t = this.player;
        if (t != null) {
            t.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        T t = this.player;
        if (t != null) {
            t.resume();
        }
    }

    protected boolean shouldShowHomeUp() {
        return true;
    }

    protected View createContentView() {
        return null;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected int getTitleResId() {
        return R.string.app_name;
    }

    protected void onViewReady() {

    }
}
