/*
 * Wraps a storage-permission request in an observer that must be added to a lifecycle before use.
 * onCreate registers a RequestPermission launcher with the given ActivityResultRegistry, and
 * requestPermission stores a callback and either answers at once or launches the request. The
 * system's answer comes back through the registered lambda to handlePermissionResult, which passes
 * it to whichever callback was stored last. Calling requestPermission on an older Android version
 * before onCreate has run throws, because the launcher is not yet set.
 */
package com.fb.downloader.util;

import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Only one pending callback is kept. A second requestPermission before the result arrives
     * replaces the first, which then never hears back.
     */
    private Function1<? super Boolean, Unit> callback;
    private final ActivityResultRegistry registry;
    public ActivityResultLauncher<String> goToDownloadResultLauncher;

    public PermissionLifecycleObserver(ActivityResultRegistry activityResultRegistry) {
        Intrinsics.checkNotNullParameter(activityResultRegistry, "registry");
        this.registry = activityResultRegistry;
    }

    private static final void handlePermissionResult(PermissionLifecycleObserver observer, Boolean isGrant) {
        Intrinsics.checkNotNullParameter(observer, "observer");
        Function1<Boolean, Unit> callback = observer.getCallback();
        if (callback != null) {
            // The result arrives as a boxed Boolean; a null one fails this check rather than being
            // passed on.
            Intrinsics.checkNotNullExpressionValue(isGrant, "isGrant");
            callback.invoke(isGrant);
        }
    }

    public final Function1<Boolean, Unit> getCallback() {
        return (Function1<Boolean, Unit>) this.callback;
    }

    public final ActivityResultLauncher<String> getGoToDownloadResultLauncher() {
        ActivityResultLauncher<String> activityResultLauncher = this.goToDownloadResultLauncher;
        if (activityResultLauncher != null) {
            return activityResultLauncher;
        }
        Intrinsics.throwUninitializedPropertyAccessException("goToDownloadResultLauncher");
        throw null;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        // Registering with a LifecycleOwner must happen before the owner reaches STARTED, which
        // onCreate satisfies. The registry also drops the launcher when the owner is destroyed.
        ActivityResultLauncher<String> activityResultLauncher = this.registry.register("storage_key", lifecycleOwner,
                new ActivityResultContracts.RequestPermission(), isGrant -> handlePermissionResult(this, isGrant));
        Intrinsics.checkNotNullExpressionValue(activityResultLauncher, "registry.register(\n            \"storage_key\",\n            owner,\n            ActivityResultContracts.RequestPermission()\n        ) { isGrant ->\n            callback?.invoke(isGrant)\n        }");
        this.setGoToDownloadResultLauncher(activityResultLauncher);
    }

    // From Android 10 on no storage permission is needed, so the callback is granted right away.
    public final void requestPermission(Function1<? super Boolean, Unit> callback) {
        // The callback is stored even on the immediate branch, so a later permission result would
        // still reach it.
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (callback != null) {
                callback.invoke(true);
            }
        } else {
            this.getGoToDownloadResultLauncher().launch("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public final void setGoToDownloadResultLauncher(ActivityResultLauncher<String> activityResultLauncher) {
        Intrinsics.checkNotNullParameter(activityResultLauncher, "<set-?>");
        this.goToDownloadResultLauncher = activityResultLauncher;
    }
}
