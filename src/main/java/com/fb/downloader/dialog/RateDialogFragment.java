/*
 * Runs a five-star rating dialog. The stars, buttons, text and emoji fade in on a staggered
 * schedule. Tapping a star fills it and every star before it, relabels the rate button, and stores
 * the choice in selectedRating. The rate button shows a thank-you toast for ratings below four;
 * otherwise it turns off the rate prompt and calls openPlayStore, then dismisses. Close and
 * remind-later also dismiss, and each exit informs the optional listener: onRated for the rate
 * button, onDismiss for the other two.
 */
package com.fb.downloader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.fb.downloader.binding.RateDialogBinding;
import com.fb.downloader.extension.ActivityExtensionsKt;
import com.fb.downloader.extension.FragmentBindingKt;
import com.fb.downloader.extension.FragmentViewBindingDelegate;
import com.fb.downloader.util.AppPreferences;
import com.fb.downloader.util.font.TvBold;
import com.fb.downloader.util.font.TvRegular;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class RateDialogFragment extends DialogFragment {
  // Property metadata handed to the view binding delegate.
  static final KProperty<?>[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RateDialogFragment.class), "binding", "getBinding()Lcom/fb/downloader/databinding/RateDialogBinding;"))};

  private final FragmentViewBindingDelegate bindingDelegate;

  /**
   * Optional callback set by the host; each exit path checks it for null before calling it.
   */
  private RateDialogListener listener;

  /**
   * Starts at 5, so pressing rate without touching any star counts as five stars and takes the
   * openPlayStore path.
   */
  private int selectedRating;

  public RateDialogFragment() {
    super(R.layout.rate_dialog);
    this.bindingDelegate = FragmentBindingKt.viewBinding(this, RateDialogBindingFactory.INSTANCE);
    this.selectedRating = 5;
  }

  /**
   * Makes the view fully transparent but visible, then animates alpha to 1 over duration
   * milliseconds. The null listener stops a listener left on the view's animator from an earlier
   * animation from firing.
   */
  private final void animateFadeIn(View view, int duration) {
    view.setAlpha(0.0F);
    view.setVisibility(View.VISIBLE);
    view.animate().alpha(1.0F).setDuration(duration).setListener(null);
  }

  private final RateDialogBinding getBinding() {
    return (RateDialogBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
  }

  public final RateDialogListener getListener() {
    return this.listener;
  }

  public final void setListener(RateDialogListener rateDialogListener) {
    this.listener = rateDialogListener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Only the background and window animation style are set here; unlike the tutorial
        // dialogs, this one leaves the window size at its default.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
          layoutParams.windowAnimations = R.style.RateDialogAnimation;
        }
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ImageView closeImage = getBinding().closeImage;
    closeImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            RateDialogFragment.onCloseClicked(RateDialogFragment.this, v);
          }
        });
    TvBold rateButton = getBinding().butRate;
    rateButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            RateDialogFragment.onRateClicked(RateDialogFragment.this, v);
          }
        });
    TvRegular remindButton = getBinding().butRemind;
    remindButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            RateDialogFragment.onRemindLaterClicked(RateDialogFragment.this, v);
          }
        });
    // The stars fade in 500 ms apart, from 500 to 2500 ms, so they appear one after another, while
    // the buttons, description and emoji each take 1000 ms.
    final ArrayList<ImageView> imageViewList = new ArrayList<>();
    final RateDialogBinding binding = getBinding();
    animateFadeIn(binding.image1, 500);
    animateFadeIn(binding.image2, 1000);
    animateFadeIn(binding.image3, 1500);
    animateFadeIn(binding.image4, 2000);
    animateFadeIn(binding.image5, 2500);
    animateFadeIn(binding.butRate, 1000);
    animateFadeIn(binding.butRemind, 1000);
    animateFadeIn(binding.description, 1000);
    animateFadeIn(binding.emojiImage, 1000);
    imageViewList.add(binding.image1);
    imageViewList.add(binding.image2);
    imageViewList.add(binding.image3);
    imageViewList.add(binding.image4);
    imageViewList.add(binding.image5);
    // Loops i from 0 to 4, copying each index into a final local so every star's listener reports
    // its own position rather than the counter's final value.
    int j = imageViewList.size() - 1;
    int i = 0;
    if (0 <= j)
      while (true) {
        final int currentState = i;
        i++;
        imageViewList.get(currentState).setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                RateDialogFragment.onStarSelected(imageViewList, currentState, RateDialogFragment.this, binding, v);
              }
            });
        if (i > j)
          return;
      }
  }

  private static final void onCloseClicked(RateDialogFragment fragment, View it) {
    fragment.dismiss();
    RateDialogListener rateDialogListener = fragment.getListener();
    if (rateDialogListener != null)
      rateDialogListener.onDismiss();
  }

  private static final void onRateClicked(RateDialogFragment fragment, View it) {
    // Ratings 1 to 3 only show a toast. Ratings 4 and 5 call setShowRate(false) and open the
    // store. In every case the dialog closes and onRated fires.
    if (fragment.selectedRating < 4) {
      ActivityExtensionsKt.showShortToast("Thank for feedback! Hope it useful for you!");
    } else {
      AppPreferences.INSTANCE.setShowRate(false);
      Context context = fragment.requireContext();
      ActivityExtensionsKt.openPlayStore(context);
    }
    fragment.dismiss();
    RateDialogListener rateDialogListener = fragment.getListener();
    if (rateDialogListener != null)
      rateDialogListener.onRated();
  }

  private static final void onRemindLaterClicked(RateDialogFragment fragment, View it) {
    // Stores the remind-later flag before closing, and the listener gets onDismiss, the same as
    // for the close button.
    AppPreferences.INSTANCE.setRemindLater(true);
    fragment.dismiss();
    RateDialogListener rateDialogListener = fragment.getListener();
    if (rateDialogListener != null)
      rateDialogListener.onDismiss();
  }

  private static final void onStarSelected(ArrayList<ImageView> imageViewList, int currentState, RateDialogFragment fragment, RateDialogBinding binding, View it) {
    // Fills the stars up to and including the tapped index with drawable me and the rest with md.
    // Tapping the third star (index 2) sets indices 0 to 2 to me and indices 3 to 4 to md.
    int j = imageViewList.size() - 1;
    if (0 <= j) {
      int i = 0;
      while (true) {
        int n = i + 1;
        if (i <= currentState) {
          imageViewList.get(i).setImageDrawable(fragment.getResources().getDrawable(R.drawable.me));
        } else {
          imageViewList.get(i).setImageDrawable(fragment.getResources().getDrawable(R.drawable.md));
        }
        if (n > j)
          break;
        i = n;
      }
    }
    // Maps index 0 to 4 onto ratings 1 to 5, each with a matching label and background. Index 4
    // breaks out to the shared five-star code below, and any other index leaves the text and
    // rating unchanged.
    switch (currentState) {
      default:
        return;
      case 0:
        binding.butRate.setText("VERY BAD");
        binding.butRate.setBackgroundResource(R.drawable.bad);
        fragment.selectedRating = 1;
        return;
      case 1:
        binding.butRate.setText("NOT GOOD");
        binding.butRate.setBackgroundResource(R.drawable.bad);
        fragment.selectedRating = 2;
        return;
      case 2:
        binding.butRate.setText("NORMAL");
        binding.butRate.setBackgroundResource(R.drawable.normal);
        fragment.selectedRating = 3;
        return;
      case 3:
        binding.butRate.setText("GOOD");
        binding.butRate.setBackgroundResource(R.drawable.good);
        fragment.selectedRating = 4;
        return;
      case 4:
        break;
    }
    binding.butRate.setText("RATE 5 STAR");
    binding.butRate.setBackgroundResource(R.drawable.good);
    fragment.selectedRating = 5;
  }

  /**
   * Lets the host react when the dialog closes: onRated after the rate button, and onDismiss after
   * close or remind later.
   */
  public static interface RateDialogListener {
    void onDismiss();

    void onRated();
  }
}
