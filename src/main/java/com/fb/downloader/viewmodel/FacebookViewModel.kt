package com.fb.downloader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fb.downloader.model.ErrorInfo
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.repository.FacebookExtractor
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class FacebookViewModel : ViewModel() {

    /**
     * No replay: values emitted before a collector subscribes are lost, so collect before calling
     * parseUrl.
     */
    val results = MutableSharedFlow<Resource<VideoQualities>>()
    val sizes = MutableSharedFlow<String>()

    fun fetchVideoSize(url: String) {
        viewModelScope.launch {
            val size = FacebookExtractor.getVideoSize(url)
            sizes.emit(size)
        }
    }

    fun parseUrl(urlText: String) {

        viewModelScope.launch {

            // Loading goes out first so collectors can show progress before the parse suspends.
            results.emit(Resource.Loading())

            val response = FacebookExtractor.parseHtmlSuspend(urlText)

            val data = response.data
            val error = response.error

            if (error != null) {
                AppLogger.logDebug("Error ${error.message}")
                results.emit(Resource.ErrorResource(error))

            } else {

                val videoQualities = VideoQualities()

                if(data.isEmpty()){
                     results.emit(
                         Resource.ErrorResource(ErrorInfo(message = "No available facebook video"))
                     )
                }

                // Result order decides quality: index 0 becomes SD, index 1 HD, and anything after
                // is ignored.
                data.getOrNull(0)?.let { first ->

                    videoQualities.setSd(
                        FacebookVideo(
                            url = first.url,
                            fileName = "${first.name}${CommonUtils().currentTimestamp()}",
                            extension = first.format,
                            quality = first.quality
                        )
                    )

                }

                // The timestamp suffix keeps repeated downloads of the same name from sharing a
                // file name; a missing second entry leaves HD unset.
                data.getOrNull(1)?.let { second ->

                    videoQualities.setHd(
                        FacebookVideo(
                        url = second.url,
                        fileName = "${second.name}${CommonUtils().currentTimestamp()}",
                        extension = second.format,
                        quality = second.quality,
                       )
                    )

                }

                results.emit(Resource.Success(
                    data = videoQualities
                ))
            }

        }

    }
}
