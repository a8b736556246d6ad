/*
 * Runs Facebook link parsing and size lookups in viewModelScope and reports them on two shared
 * flows. parseUrl emits Loading first, then either an ErrorResource or a Success whose SD and HD
 * slots come from the first two parsed entries; fetchVideoSize emits one size string on sizes per
 * call.
 */
package com.fb.downloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fb.downloader.f.BaseError
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.repository.FacebookExtractorRepository
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class FacebookViewModel : ViewModel() {

    /**
     * No replay: a collector that subscribes after parseUrl starts misses Loading and possibly the
     * result.
     */
    val results = MutableSharedFlow<Resource<VideoQualities>>()
    val sizes = MutableSharedFlow<String>()

    fun fetchVideoSize(url: String) {
        viewModelScope.launch {
            val size = FacebookExtractorRepository.getVideoSizeSuspend(url)
            sizes.emit(size)
        }
    }

    fun parseUrl(urlText: String) {

        viewModelScope.launch {

            results.emit(Resource.Loading(null))

            val response = FacebookExtractorRepository.parseHtmlSuspend(urlText)

            val data = response.data
            val error = response.error

            // A non-null error is reported even if data is also present.
            if (error != null) {
                AppLogger.logDebug("Error ${error.message}")
                results.emit(Resource.ErrorResource(error, null))

            } else {

                val videoQualities = VideoQualities()

                // An empty list is reported as an error, not as a Success with empty qualities.
                if(data.isEmpty()){
                     results.emit(
                         Resource.ErrorResource(BaseError("No available facebook video", null), null)
                     )
                     return@launch
                }

                // Index 0 becomes SD and index 1 HD; later entries are ignored, so a one-item list
                // leaves HD unset. Each name is the parsed filename with the current timestamp
                // appended.
                data.getOrNull(0)?.let { first ->

                    videoQualities.setVideoSD(
                        FacebookVideo(
                            first.url,
                            "${first.filename}${CommonUtils().currentTimestamp()}",
                            first.ext,
                            first.size,
                            false,
                            null
                        )
                    )

                }

                data.getOrNull(1)?.let { second ->

                    videoQualities.setVideoHD(
                        FacebookVideo(
                        second.url,
                        "${second.filename}${CommonUtils().currentTimestamp()}",
                        second.ext,
                        second.size,
                        false,
                        null
                       )
                    )

                }

                results.emit(Resource.Success(
                    videoQualities
                ))
            }

        }

    }
}
