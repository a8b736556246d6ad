/*
 * Turns videos reported through a JavaScript bridge into results: each callback builds a
 * VideoQualities with only the SD slot set and emits it on results2, apart from the inherited
 * results flow.
 */
package com.fb.downloader.viewmodel

import androidx.lifecycle.viewModelScope
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.repository.JsFacebookVideo
import com.fb.downloader.repository.VideoJsBridge
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BrowserViewModel : FacebookViewModel() {

    /**
     * No replay, so emissions made before any collector subscribes are lost.
     */
    val results2 = MutableSharedFlow<Resource<VideoQualities>>()


    val jsSniffer = VideoJsBridge { model ->
        processJsVideoModel(model)

    }

    private fun processJsVideoModel(model: JsFacebookVideo) {
        viewModelScope.launch {

            // The name is videosd plus the video id, e.g. id 42 gives videosd42.
            val videoQualities = VideoQualities()
            videoQualities.setVideoSD(
                FacebookVideo(
                    model.url,
                    "videosd${model.videoId}",
                    "mp4",
                    "Ready",
                    true,
                    model.videoId
                )
            )

            results2.emit(Resource.Success(videoQualities))
        }
    }

}
