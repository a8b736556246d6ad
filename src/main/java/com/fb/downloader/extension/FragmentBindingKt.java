package com.fb.downloader.extension;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Property delegate to get a [ViewBinding] instance for use in [Fragment].
 *
 * @param viewBindingFactory A function that creates a view-binding class instance out of a View.
 */
public final class FragmentBindingKt {
    /**
     * Wraps the fragment and the factory in a FragmentViewBindingDelegate; the factory turns the
     * fragment's View into the binding type T.
     */
    public static final <T extends ViewBinding> FragmentViewBindingDelegate<T> viewBinding(Fragment fragment, Function1<? super View, ? extends T> viewBindingFactory) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(viewBindingFactory, "viewBindingFactory");
        return new FragmentViewBindingDelegate<>(fragment, viewBindingFactory);
    }
}
