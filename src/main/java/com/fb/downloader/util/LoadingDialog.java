/*
 * Wraps one styled ProgressDialog as an indeterminate, cancelable spinner. Both show and dismiss
 * check isShowing first.
 */
package com.fb.downloader.util;

import android.app.ProgressDialog;
import android.content.Context;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;

public final class LoadingDialog
{
    private final ProgressDialog dialog;

    public LoadingDialog(Context context)
    {
        int style = R.style.MyAlertDialogStyle;
        this.dialog = new ProgressDialog(context, style);
    }

    public final void show(String content)
    {
        // A second show while visible is ignored, so it does not replace the message on screen.
        if (!this.dialog.isShowing())
        {
            // An empty message falls back to a default text.
            if ("".equals(content))
            {
                this.dialog.setMessage("Please Wait");
            }
            else
            {
                this.dialog.setMessage(content);
            }
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(true);
            this.dialog.show();
        }
    }

    public final void dismiss()
    {
        // Errors from dismissing are printed and swallowed, so callers need no try block.
        try
        {
            if (this.dialog.isShowing())
            {
                this.dialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
