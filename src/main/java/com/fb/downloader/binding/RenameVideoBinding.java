/*
 * Binds the rename-video dialog layout, R.layout.dialog_rename_video, whose root is a
 * RelativeLayout. It holds typed references to the cancel, delete and rename buttons, the file
 * name EditText, the file type text, the title parts and a divider. inflate creates the tree and
 * delegates to bind. bind checks ten ids in a fixed order and throws on the first one it cannot
 * find, so every field of a returned binding is set.
 */
package com.fb.downloader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fb.downloader.util.font.TvBold;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class RenameVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TvBold cancelButton;

  @NonNull
  public final TvBold deleteButton;

  @NonNull
  public final TvBold renameButton;

  @NonNull
  public final EditText fileNameInput;

  @NonNull
  public final RelativeLayout fileSection;

  @NonNull
  public final TvBold fileTypeText;

  /**
   * Kept as a plain View, so any view class under line_div satisfies bind.
   */
  @NonNull
  public final View lineDivider;

  @NonNull
  public final TvBold titleText;

  @NonNull
  public final LinearLayout titleSection;

  @NonNull
  public final RelativeLayout topTitle;

  private RenameVideoBinding(@NonNull RelativeLayout rootView, @NonNull TvBold cancelButton,
      @NonNull TvBold deleteButton, @NonNull TvBold renameButton, @NonNull EditText fileNameInput,
      @NonNull RelativeLayout fileSection, @NonNull TvBold fileTypeText, @NonNull View lineDivider,
      @NonNull TvBold titleText, @NonNull LinearLayout titleSection,
      @NonNull RelativeLayout topTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.renameButton = renameButton;
    this.fileNameInput = fileNameInput;
    this.fileSection = fileSection;
    this.fileTypeText = fileTypeText;
    this.lineDivider = lineDivider;
    this.titleText = titleText;
    this.titleSection = titleSection;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params for
    // parent while still returning the root. Attaching afterwards by hand keeps the returned view
    // the dialog root rather than parent.
    View root = inflater.inflate(R.layout.dialog_rename_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookup order decides which id the exception names. With button_cancel present and
    // button_delete absent, id stays button_delete and the remaining eight ids are never checked.
    missingId: {
      id = R.id.button_cancel;
      TvBold cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.button_delete;
      TvBold deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.button_rename;
      TvBold renameButton = rootView.findViewById(id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText fileNameInput = rootView.findViewById(id);
      if (fileNameInput == null) {
        break missingId;
      }

      id = R.id.filesec;
      RelativeLayout fileSection = rootView.findViewById(id);
      if (fileSection == null) {
        break missingId;
      }

      id = R.id.filetype;
      TvBold fileTypeText = rootView.findViewById(id);
      if (fileTypeText == null) {
        break missingId;
      }

      id = R.id.line_div;
      View lineDivider = rootView.findViewById(id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.textView1;
      TvBold titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titsec;
      LinearLayout titleSection = rootView.findViewById(id);
      if (titleSection == null) {
        break missingId;
      }

      id = R.id.top_title;
      RelativeLayout topTitle = rootView.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted bindings, the root is cast to RelativeLayout, matching the
      // return type of getRoot.
      return new RenameVideoBinding((RelativeLayout) rootView, cancelButton, deleteButton,
          renameButton, fileNameInput, fileSection, fileTypeText, lineDivider, titleText,
          titleSection, topTitle);
    }
    // The message carries the resource name rather than the numeric id, so a failure reads as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
