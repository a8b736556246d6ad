/*
 * Shared single instance of a one-argument function that maps the fragment's root view to a
 * RateDialogBinding by calling bind. super(1) records that arity for the Kotlin function base
 * class.
 */
package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.RateDialogBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RateDialogBindingFactory extends Lambda<RateDialogBinding> implements Function1<View, RateDialogBinding> {
  public static final RateDialogBindingFactory INSTANCE = new RateDialogBindingFactory();

  RateDialogBindingFactory() {
    super(1);
  }

  @Override
  public final RateDialogBinding invoke(View view) {
    return RateDialogBinding.bind(view);
  }
}
