package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.RateDialogBinding;

import d.c0.c.l;
import d.c0.d.j;

/**
 * Singleton adapter through which the binding delegate calls RateDialogBinding.bind on the
 * fragment's view.
 */
final class RateDialogBindingFactory extends j implements l<View, RateDialogBinding> {
  public static final RateDialogBindingFactory INSTANCE = new RateDialogBindingFactory();

  RateDialogBindingFactory() {
    super(1, RateDialogBinding.class, "bind", "bind(Landroid/view/View;)Lcom/fb/downloader/databinding/RateDialogBinding;", 0);
  }

  @Override
  public final RateDialogBinding invoke(View view) {
    return RateDialogBinding.bind(view);
  }
}
