/*
 * Shows two dialogs for a LocalVideo: a yes/no confirmation that deletes it, and a custom rename
 * dialog that renames it, both through MediaStoreRepository. Each outcome is reported to an
 * optional Kotlin callback. Any Exception thrown by the repository is caught and reported as false
 * instead of escaping the click handler. The private static handlers receive every value the
 * listeners capture as parameters, so the lambdas in the show methods only forward to them.
 */
package com.fb.downloader.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fb.downloader.binding.RenameVideoBinding;
import com.fb.downloader.f.LocalVideo;
import com.fb.downloader.repository.MediaStoreRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import kotlin.jvm.functions.Function1;

public final class VideoDialogs {
    public static final VideoDialogs INSTANCE = new VideoDialogs();

    private VideoDialogs() {
    }

    private static final void onDeleteConfirmed(LocalVideo localVideo, Function1 onDeleted, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(localVideo, "$video");
        try {
            // The callback receives deleteVideo's own result, so false can mean either a refusal
            // or an exception caught below.
            boolean deleted = MediaStoreRepository.INSTANCE.deleteVideo(localVideo);
            if (onDeleted != null) {
                onDeleted.invoke(deleted);
            }
        }
        catch (Exception e) {
            if (onDeleted != null) {
                onDeleted.invoke(false);
            }
        }
    }

    private static final void onRenameCancelClicked(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    private static final void onRenameFocusChanged(RenameVideoBinding binding, Dialog dialog, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        if (hasFocus) {
            // Selecting all on focus means the first keystroke replaces the whole prefilled name;
            // for example, typing over "clip" starts fresh.
            binding.fileNameInput.selectAll();
            Window window = dialog.getWindow();
            if (window != null) {
                // Asks the window to keep the soft keyboard shown while the name field has focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    private static final void onRenameSaveClicked(RenameVideoBinding renameVideoBinding, LocalVideo localVideo, Function2 onRenamed, Dialog dialog, Context context, View view) {
        Intrinsics.checkNotNullParameter(renameVideoBinding, "$binding");
        Intrinsics.checkNotNullParameter(localVideo, "$video");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(context, "$context");
        String name = renameVideoBinding.fileNameInput.getText().toString();
        AppLogger.logDebug(Intrinsics.stringPlus("New name of video: ", name));
        // Blank means empty or whitespace only: "   " is rejected, but " a " passes and is sent to
        // renameVideo with its spaces intact.
        if (!StringsKt.isBlank(name)) {
            try {
                boolean renamed = MediaStoreRepository.INSTANCE.renameVideo(name, localVideo);
                if (onRenamed != null) {
                    // The typed name is passed back with the outcome, even when renaming failed,
                    // so the caller can report which name was tried.
                    onRenamed.invoke(renamed, name);
                }
            }
            catch (Exception e) {
                if (onRenamed != null) {
                    onRenamed.invoke(false, name);
                }
            }
            // Any non-blank attempt closes the dialog, whatever the outcome. Only a blank name
            // keeps it open, with the toast and a refocused input.
            dialog.dismiss();
        } else {
            Toast.makeText(context, "Please enter name of video!", Toast.LENGTH_SHORT).show();
            renameVideoBinding.fileNameInput.requestFocus();
        }
    }

    public final void showDeleteDialog(Context context, LocalVideo localVideo, Function1<? super Boolean, Unit> onDeleted) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(localVideo, "video");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage("Are you sure to delete this file?");
        builder.setPositiveButton("Yes",
                (dialogInterface, which) -> onDeleteConfirmed(localVideo, onDeleted, dialogInterface, which));
        // A null listener makes No simply close the dialog without calling the callback, so the
        // caller only hears about confirmed deletes.
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public final void showRenameDialog(Context context, LocalVideo localVideo, Function2<? super Boolean, ? super String, Unit> onRenamed) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(localVideo, "video");
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the inflated layout's own shape and
            // background show instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        RenameVideoBinding renameVideoBinding = RenameVideoBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(renameVideoBinding, "inflate(LayoutInflater.from(context))");
        dialog.setContentView(renameVideoBinding.getRoot());
        dialog.show();
        renameVideoBinding.fileNameInput.setTypeface(CommonUtils.getRegularTypeface(context));
        // Show the current name without its ".mp4" extension.
        String name = localVideo.getName();
        // Matching is case-sensitive and replace removes every occurrence: "clip.mp4" becomes
        // "clip" and "a.mp4.mp4" becomes "a", while "CLIP.MP4" stays unchanged.
        if (StringsKt.contains(name, ".mp4", false)) {
            name = StringsKt.replace(name, ".mp4", "", false);
        }
        renameVideoBinding.fileNameInput.setText(name);
        // Puts the cursor after the last character, for example at index 4 for "clip".
        renameVideoBinding.fileNameInput.setSelection(name.length());
        renameVideoBinding.fileNameInput.setOnFocusChangeListener(
                (view, hasFocus) -> onRenameFocusChanged(renameVideoBinding, dialog, view, hasFocus));
        renameVideoBinding.cancelButton.setOnClickListener(view -> onRenameCancelClicked(dialog, view));
        renameVideoBinding.renameButton.setOnClickListener(
                view -> onRenameSaveClicked(renameVideoBinding, localVideo, onRenamed, dialog, context, view));
    }

}
