/*
 * Collects local videos by calling MediaStoreRepository.queryLocalVideoSuspend on the view model's
 * scope, then publishes a Loading state followed by a Success state with the list.
 */
package com.fb.downloader.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fb.downloader.f.LocalVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.repository.MediaStoreRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class VideoManagerViewModel : ViewModel() {

    /**
     * There is no replay, so states emitted before anyone collects getVideos() are dropped; start
     * collecting before calling loadLocalVideos().
     */
    private val videos = MutableSharedFlow<Resource<ArrayList<LocalVideo>>>()

    fun loadLocalVideos() {
        viewModelScope.launch {
            videos.emit(Resource.Loading(null))
            val list = MediaStoreRepository.queryLocalVideoSuspend()
            videos.emit(Resource.Success(list))
        }
    }

    fun getVideos() = videos

}
