package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.HowToDownloadBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Single shared function object that turns the fragment's root view into a
 * HowToDownloadBinding through bind for the binding delegate.
 */
final class BrowserTutorialBindingFactory extends Lambda<HowToDownloadBinding> implements Function1<View, HowToDownloadBinding> {
  public static final BrowserTutorialBindingFactory INSTANCE = new BrowserTutorialBindingFactory();

  BrowserTutorialBindingFactory() {
    super(1);
  }

  @Override
  public final HowToDownloadBinding invoke(View view) {
    return HowToDownloadBinding.bind(view);
  }
}
