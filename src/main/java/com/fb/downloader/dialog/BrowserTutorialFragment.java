/*
 * Shows a browser tutorial as a dialog with no title, a transparent background and full screen
 * width, built from browser_tutorial_layout. The binding is read through a delegate that applies
 * BrowserTutorialBindingFactory to the fragment's view. Window styling is applied in onAttach and
 * again in onResume. Pressing the understand button sets the first-open browser flag in
 * AppPreferences to false and dismisses the dialog.
 */
package com.fb.downloader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.fb.downloader.binding.HowToDownloadBinding;
import com.fb.downloader.extension.FragmentBindingKt;
import com.fb.downloader.extension.FragmentViewBindingDelegate;
import com.fb.downloader.util.AppPreferences;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class BrowserTutorialFragment extends DialogFragment {
  // Property metadata handed to the view binding delegate.
  static final KProperty<?>[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BrowserTutorialFragment.class), "binding", "getBinding()Lcom/fb/downloader/databinding/BrowserTutorialLayoutBinding;"))};

  /**
   * Created in the constructor so the delegate exists before any lifecycle callback; getBinding
   * reads through it.
   */
  private final FragmentViewBindingDelegate bindingDelegate;

  public BrowserTutorialFragment() {
    // Passing the layout id lets DialogFragment inflate the content view itself, so no
    // onCreateView override is needed.
    super(R.layout.browser_tutorial_layout);
    this.bindingDelegate = FragmentBindingKt.viewBinding(this, BrowserTutorialBindingFactory.INSTANCE);
  }

  private final HowToDownloadBinding getBinding() {
    return (HowToDownloadBinding)this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // getDialog can return null, so each window change is guarded and skipped when there is no
    // dialog or window.
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // requestFeature has to run before the window content is set, or it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the screen width while
        // its height follows its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null)
          layoutParams.windowAnimations = R.style.RateDialogAnimation;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    // attributes stays null when there is no dialog or window, and both size assignments below are
    // then skipped.
    WindowManager.LayoutParams attributes = null;
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        attributes = window.getAttributes();
      }
    }
    if (attributes != null)
      attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    if (attributes != null)
      attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    // The dialog is fetched again to push the edited attributes and a transparent background back
    // to the window.
    Dialog dialog2 = getDialog();
    if (dialog2 != null) {
      Window window = dialog2.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setAttributes pushes the width and height changed above onto the window.
        window.setAttributes(attributes);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getBinding().understandButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            BrowserTutorialFragment.onUnderstandClicked(BrowserTutorialFragment.this, v);
          }
        });
  }

  /**
   * The first-open browser flag is the only stored state this click changes, and it is set before
   * the dialog is dismissed.
   */
  private static final void onUnderstandClicked(BrowserTutorialFragment fragment, View it) {
    AppPreferences.INSTANCE.setTheFirstOpenBrowserFragment(false);
    fragment.dismiss();
  }
}
