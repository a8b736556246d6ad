package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.DownloadTutorialLayoutBinding;

import d.c0.c.l;
import d.c0.d.j;

/**
 * Single shared function object that turns the fragment's root view into a
 * DownloadTutorialLayoutBinding through bind for the binding delegate.
 */
final class DownloadTutorialBindingFactory extends j implements l<View, DownloadTutorialLayoutBinding> {
  public static final DownloadTutorialBindingFactory INSTANCE = new DownloadTutorialBindingFactory();

  DownloadTutorialBindingFactory() {
    super(1, DownloadTutorialLayoutBinding.class, "bind", "bind(Landroid/view/View;)Lcom/fb/downloader/databinding/DownloadTutorialLayoutBinding;", 0);
  }

  @Override
  public final DownloadTutorialLayoutBinding invoke(View view) {
    return DownloadTutorialLayoutBinding.bind(view);
  }
}
