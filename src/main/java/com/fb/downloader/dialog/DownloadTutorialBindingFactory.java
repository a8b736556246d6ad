package com.fb.downloader.dialog;

import android.view.View;

import com.fb.downloader.binding.InstructionsLayoutBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Single shared function object that turns the fragment's root view into a
 * InstructionsLayoutBinding through bind for the binding delegate.
 */
final class DownloadTutorialBindingFactory extends Lambda<InstructionsLayoutBinding> implements Function1<View, InstructionsLayoutBinding> {
  public static final DownloadTutorialBindingFactory INSTANCE = new DownloadTutorialBindingFactory();

  DownloadTutorialBindingFactory() {
    super(1);
  }

  @Override
  public final InstructionsLayoutBinding invoke(View view) {
    return InstructionsLayoutBinding.bind(view);
  }
}
