package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.BrowserTutorialLayoutBinding;

import d.c0.c.l;
import d.c0.d.j;

/**
 * Single shared function object that turns the fragment's root view into a
 * BrowserTutorialLayoutBinding through bind for the binding delegate.
 */
final class BrowserTutorialBindingFactory extends j implements l<View, BrowserTutorialLayoutBinding> {
  public static final BrowserTutorialBindingFactory INSTANCE = new BrowserTutorialBindingFactory();

  BrowserTutorialBindingFactory() {
    super(1, BrowserTutorialLayoutBinding.class, "bind", "bind(Landroid/view/View;)Lcom/fb/downloader/databinding/BrowserTutorialLayoutBinding;", 0);
  }

  @Override
  public final BrowserTutorialLayoutBinding invoke(View view) {
    return BrowserTutorialLayoutBinding.bind(view);
  }
}
