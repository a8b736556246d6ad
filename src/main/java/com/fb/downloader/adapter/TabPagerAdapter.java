/*
 * ViewPager2 adapter for three pages: FacebookFragment at 0, BrowserFragment at 1 and
 * SettingFragment at 2. It keeps the activity's FragmentManager so setUrl can find
 * FacebookFragment among the fragments created there. setUrl either sends the link through
 * AppStateManager at once or waits until that page starts.
 */
package com.fb.downloader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fb.downloader.AppStateManager;
import com.fb.downloader.fragment.BrowserFragment;
import com.fb.downloader.fragment.FacebookFragment;
import com.fb.downloader.fragment.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentStateAdapter {
    /**
     * The FragmentStateAdapter(FragmentActivity) constructor creates pages in this same manager,
     * which is why they appear in getFragments.
     */
    private final FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentActivity manager) {
        super(manager);
        Intrinsics.checkNotNullParameter(manager, "manager");
        fragmentManager = manager.getSupportFragmentManager();
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FacebookFragment();
        } else if (position == 1) {
            fragment = new BrowserFragment();
        } else if (position != 2) {
            // sneakyThrow always throws, so this throw never runs; it only shows the compiler that
            // the branch ends. The checked Exception leaves createFragment without a throws
            // clause, for example for position 3.
            throw sneakyThrow(new Exception("Could not init fragment with this position"));
        } else {
            fragment = new SettingFragment();
        }
        return fragment;
    }

    /**
     * Hands a link on to the Facebook page as the clipboard flow does. The page collects that
     * flow only while started, and the flow keeps nothing, so a link set before then is emitted
     * once the page has started.
     */
    public final void setUrl(String url) {
        // Only a started FacebookFragment gets the link at once; one that exists but is stopped
        // falls through to the callback.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof FacebookFragment
                    && fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                AppStateManager.INSTANCE.updateClipboard(url);
                return;
            }
        }
        // false limits the callback to fragments of this manager, not their children. It
        // unregisters on the first FacebookFragment start, so each setUrl call sends its link at
        // most once. Two calls before that start leave two callbacks, and both links go out.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof FacebookFragment) {
                    manager.unregisterFragmentLifecycleCallbacks(this);
                    AppStateManager.INSTANCE.updateClipboard(url);
                }
            }
        }, false);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    // 抛出受检异常而无需在方法上声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
