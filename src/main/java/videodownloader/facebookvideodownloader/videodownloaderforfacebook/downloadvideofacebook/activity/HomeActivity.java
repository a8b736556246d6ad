/*
 * Hosts the main screen: a three-page ViewPager2 (pages 0, 1 and 2, titled Fb Downloader, Browser
 * and Setting) kept in step with a bottom navigation bar, plus the toolbar menu. onCreate builds
 * the views and permission observer and loads an ad. setupViewPager then gives the adapter a URL
 * from a CLIPBOARD intent or, failing that, from the system clipboard, and onNewIntent does the
 * same for later CLIPBOARD intents. Tab taps go through setCurrentPage, and page changes reach
 * onPageSelected, which updates the title, checks the matching tab and shows a first-visit
 * tutorial. Back returns to page 0 first and only then offers an exit or ad dialog.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fb.downloader.adapter.TabPagerAdapter;
import com.fb.downloader.dialog.BrowserTutorialFragment;
import com.fb.downloader.dialog.DownloadTutorialFragment;
import com.fb.downloader.dialog.RateDialogFragment;
import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.AppPreferences;
import com.fb.downloader.util.CommonUtils;
import com.fb.downloader.util.PermissionLifecycleObserver;
import com.fb.downloader.util.ads.InterstitialAdManager;

import java.util.Random;

import kotlin.Unit;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.NavigationViewUtils;

public class HomeActivity extends AppCompatActivity {

    /**
     * Set by setupToolbar; it stays null when the layout has no R.id.toolbar view, and
     * setToolbarTitle then does nothing.
     */
    public Toolbar toolbar;
    private ViewPager2 viewPager;
    private BottomNavigationView bottomNavigation;
    /**
     * Built in onCreate over this activity's result registry and attached to its lifecycle; the
     * download menu item asks it for storage permission.
     */
    private PermissionLifecycleObserver permissionLifecycleObserver;

    /**
     * Runs after setupToolbar in onCreate, so it overrides the false passed there: the home button
     * ends up shown and enabled, drawn with R.drawable.ic_fb, and taps reach onOptionsItemSelected
     * as android.R.id.home. Any exception from the action bar is printed and ignored.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar() ;
        if (actionBar != null) {
            try {
                actionBar.setDisplayHomeAsUpEnabled(true) ;
                actionBar.setHomeButtonEnabled(true) ;
                actionBar.setHomeAsUpIndicator(R.drawable.ic_fb) ;
            }	catch (Exception ex)   {
                ex.printStackTrace() ;
            }
        }
    }

    private void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * The URL source is chosen once, and a CLIPBOARD action wins; its url extra is passed only
     * when non-empty. For example, an intent with action CLIPBOARD and an empty extra sets no URL
     * at all, because the clipboard branch is skipped as well. Any other launch passes the
     * clipboard text whenever it is non-null, even if it is empty.
     */
    private void setupViewPager() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);

        Intent intent = getIntent();
        boolean isFromOtherApps = false;
        if (intent != null) {
            if ("CLIPBOARD".equals(intent.getAction())) {
                isFromOtherApps = true;
                String clip = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(clip)) {
                    pagerAdapter.setUrl(clip);
                }
            }
        }

        if (!isFromOtherApps) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.getText() != null) {
                String clip = clipboard.getText().toString();
                AppLogger.logDebug("Clipboard " + clip);
                pagerAdapter.setUrl(clip);
            }
        }

        // With three pages, a limit of 3 keeps every page created while the user moves between
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Makes R.id.toolbar the support action bar when present, then sets the title and whether the
     * back arrow shows; if getSupportActionBar returns null, nothing further is set.
     */
    public void setupToolbar(String title, boolean isShowBackBtn) {

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(isShowBackBtn);
            actionBar.setDisplayShowHomeEnabled(isShowBackBtn);
        }
    }

    /**
     * Acts only on ACTION_DOWN while an EditText holds focus. Its global visible rectangle and the
     * raw touch coordinates are both screen positions, so they compare directly. The event always
     * continues to super, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)  {
        // Touching outside a focused text field hides the keyboard
        if(event.getAction() == MotionEvent.ACTION_DOWN)  {
            View v = this.getCurrentFocus() ;
            if(v instanceof EditText)   {
                Rect dt = new Rect() ;
                v.getGlobalVisibleRect(dt) ;
                if(!dt.contains((int)event.getRawX(), (int)event.getRawY()))    {
                    v.clearFocus() ;
                    ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0) ;
                }
            }
        }
        return super.dispatchTouchEvent(event) ;
    }

    /**
     * Maps each bottom tab to a page index and title; true marks the item as selected, while an
     * unknown id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_clipboard:
                    setCurrentPage(0);
                    setToolbarTitle("Fb Downloader");
                    return true;
                case R.id.navigation_browser:
                    setCurrentPage(1);
                    setToolbarTitle("Browser");
                    return true;
                case R.id.navigation_setting:
                    setCurrentPage(2);
                    setToolbarTitle("Setting");
                    return true;
            }
            return false;
        }
    };

    public void setToolbarTitle(String title) {
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle(title);
    }

    /**
     * Shown every time the Tutorial menu item is chosen, unlike the first-visit check in
     * onPageSelected.
     */
    public void showTutorial() {
        FragmentManager fm = getSupportFragmentManager();
        BrowserTutorialFragment tutorial = new BrowserTutorialFragment();
        tutorial.show(fm, null);
    }

    /**
     * The listener is attached only when canBeCancel is true; with false the dialog is shown with
     * no listener. After a rating the activity just finishes. On dismissal the ad callback is
     * registered before the exit ad is requested, so finishAndExit is in place whenever
     * InterstitialAdManager invokes it.
     */
    public void showExitDialog(boolean canBeCancel) {
        FragmentManager fm = getSupportFragmentManager();
        RateDialogFragment exitDialog = new RateDialogFragment();
        if (canBeCancel) {
            exitDialog.setListener(new RateDialogFragment.RateDialogListener() {
                @Override
                public void onRated() {
                    HomeActivity.this.finish();
                }

                @Override
                public void onDismiss() {
                    InterstitialAdManager.setAdCallback(() -> finishAndExit());
                    InterstitialAdManager.showExitInterstitialAd(HomeActivity.this);
                }

                private void finishAndExit() {
                    HomeActivity.this.finish();
                    Intent intent = new Intent(HomeActivity.this, ExitActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        exitDialog.show(fm, null);
    }

    /**
     * Any page other than 0 goes back to page 0 and consumes the press. On page 0, nextInt(2)
     * returns 0 or 1 with equal odds: 1 shows the cancellable exit dialog, 0 shows the CommonUtils
     * ad dialog. super.onBackPressed is never called, so the back key alone never closes this
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return;
        } else {
            boolean isRandom = new Random().nextInt(2) == 1;
            if (isRandom) {
                showExitDialog(true);
            } else {
                CommonUtils.showAdDialog(this, true);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out);
        // Attached here in onCreate, so the observer follows this activity's lifecycle from
        // creation onward.
        permissionLifecycleObserver = new PermissionLifecycleObserver(getActivityResultRegistry());
        getLifecycle().addObserver(permissionLifecycleObserver);
        InterstitialAdManager.loadInterstitialAd(this);
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.activity_home);
        setupToolbar("Fb Downloader", false);
        setupActionBar();
        viewPager = findViewById(R.id.viewPager);
        // onPageSelected reads bottomNavigation, which is assigned below; setupViewPager, which
        // attaches the adapter, runs only after that assignment.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Relies on menu item i matching page i, the same order navigationListener maps to
                // pages 0 to 2.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
                switch (position) {
                    case 0:
                        setToolbarTitle("Fb Downloader");
                        // AppPreferences decides whether this is the first visit; the tutorial
                        // dialog appears only then.
                        if (AppPreferences.INSTANCE
                                .isTheFirstOpenFbFragment()) {
                            FragmentManager fm = getSupportFragmentManager();
                            DownloadTutorialFragment welcome = new DownloadTutorialFragment();
                            welcome.show(fm, null);
                        }
                        break;
                    case 1:
                        setToolbarTitle("Browser");
                        if (AppPreferences.INSTANCE
                                .isTheFirstOpenBrowserFragment()) {
                            FragmentManager fm = getSupportFragmentManager();
                            BrowserTutorialFragment tutorial = new BrowserTutorialFragment();
                            tutorial.show(fm, null);
                        }
                        break;
                    case 2:
                        setToolbarTitle("Setting");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        NavigationViewUtils.disableShiftMode(bottomNavigation);

        // Runs after the toolbar, pager and navigation bar are all found, so page selection
        // callbacks find every view they touch.
        setupViewPager();

        InterstitialAdManager.loadInterstitialAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a CLIPBOARD intent with a non-empty url is acted on, and only once the pager
        // exists; the page switches to 0 before the URL is handed over. Other intents are just
        // logged.
        if (intent != null) {
            if ("CLIPBOARD".equals(intent.getAction())) {
                String clip = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(clip) && viewPager != null) {
                    viewPager.setCurrentItem(0);
                    // The adapter hands the URL on to the live page 0 as the clipboard flow does.
                    ((TabPagerAdapter) viewPager.getAdapter()).setUrl(clip);
                }
            }
        }
        AppLogger.logInfo("OnNewIntent ");
    }

    /**
     * android.R.id.home is the toolbar icon set up in setupActionBar; it passes the fixed package
     * name below to CommonUtils.openApp. item_instagram calls the same ad dialog as the back key,
     * but with false instead of true.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                CommonUtils.openApp(this, "com.facebook.katana");
                return true;
            case R.id.item_instagram:
                CommonUtils.showAdDialog(this, false);
                return true;
            case R.id.item_tutorial:
                showTutorial();
                return true;
            case R.id.item_download:
                // Permission is checked on every tap. The video manager opens only when storage
                // permission is granted.
                permissionLifecycleObserver.requestPermission(isGranted -> {
                    if (isGranted) {
                        startActivity(new Intent(HomeActivity.this, VideoManagerActivity.class));
                    } else {
                        Toast.makeText(HomeActivity.this, "This app needs storage permission to work properly.", Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
