/*
 * Broadcasts clipboard text and login-status changes across the process. Each update launches a
 * GlobalScope coroutine that logs and then emits, so callers never suspend. These shared flows
 * keep no replay, so values emitted with no collector are lost.
 */
package com.fb.downloader

import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.AppPreferences
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object AppStateManager {
    val clipboardFlow = MutableSharedFlow<String>()
    val loginStatusFlow = MutableSharedFlow<Boolean>()
    /**
     * Seeded from isRemovesAds on first access; updateLoginStatus emits to loginStatusFlow and
     * leaves this value unchanged.
     */
    val loginStatus = MutableStateFlow(AppPreferences.INSTANCE.isRemovesAds)

    fun updateClipboard(text: String) {
        GlobalScope.launch {
            AppLogger.logDebug("[CLIPBOARD] updateClipboard $text")
            clipboardFlow.emit(text)
        }
    }

    fun updateLoginStatus(value: Boolean) {
        GlobalScope.launch {
            AppLogger.logDebug("updateLoginStatus $value")
            loginStatusFlow.emit(value)
        }
    }
}
