/*
 * Reads the first clipboard item as text, and separately tests whether a string is a web URL that
 * mentions Facebook.
 */
package com.fb.downloader.extension

import android.content.ClipboardManager
import android.content.Context
import android.util.Patterns
import com.fb.downloader.App
import java.util.Locale

/**
 * Function to get clipboard text
 */
fun getClipboardText(): String {
    val clipboard = App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // An empty clipboard or a non-text first item gives null, hence the empty string.
    val clipData = clipboard.primaryClip?.getItemAt(0)?.text
    return clipData?.toString() ?: ""
}


fun isFacebookUrl(text: String): Boolean {
    if (text.isBlank()) return false
    // The whole text must be one URL; surrounding words make it fail.
    if (!Patterns.WEB_URL.matcher(text).matches()) return false

    val lower = text.lowercase(Locale.ROOT)
    if (lower.contains("facebook")) return true
    if (text.lowercase(Locale.ROOT).contains("fb")) return true

    return false
}
