/*
 * Shows a bottom-anchored dialog that lets the user download a FacebookVideo in SD or HD, and
 * optionally stream the SD version. The companion factories put the videos and flags into
 * arguments; onCreate reads them back into fields, and onViewCreated then fills the size labels
 * and wires the clicks. When built with a video id and updateHDLater, the dialog asks
 * FacebookViewModel to resolve qualities for a URL built from that id and collects its results and
 * sizes flows. It also starts a 10-second main-thread timeout that marks HD unavailable unless a
 * result cancels it first. Downloads pass through HomeActivity's storage permission request and a
 * network check before reaching VideoDownloader.
 */
package com.fb.downloader.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.activity.RemotePlayerActivity
import com.fb.downloader.binding.QualityDialogBinding
import com.fb.downloader.extension.ActivityExtensionsKt.showShortToast
import com.fb.downloader.extension.FragmentBindingKt.viewBinding
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.ads.NativeAdLoader
import com.fb.downloader.viewmodel.FacebookViewModel
import com.fb.downloader.worker.VideoDownloader
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.EmptyStackException
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class ChooseQualityDialog : DialogFragment(R.layout.fragment_quality_dialog) {

    private val binding by viewBinding(this, QualityDialogBinding::bind)
    private val viewModel: FacebookViewModel by viewModels()
    private var sdVideo: FacebookVideo? = null
    /**
     * With newInstanceWithId this stays null until a successful resolution hands an HD video to
     * updateQualities.
     */
    private var hdVideo: FacebookVideo? = null
    private var isWatching = false
    /**
     * This is true only when set through newInstanceWithId; otherwise the key is absent and
     * getBoolean falls back to false.
     */
    private var updateHDLater = false
    private var videoId: String? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * showFetchingHd posts this runnable and hideFetchingHd removes it, so it fires only if no
     * result or error arrives within the delay.
     */
    private val timeoutRunnable = Runnable {
        showHdUnavailable()
    }
    companion object {
        fun newInstance(sd: FacebookVideo?, hd: FacebookVideo?, isWatching: Boolean): ChooseQualityDialog {
            val args = Bundle().apply {
                putSerializable("videoSD", sd)
                putSerializable("videoHD", hd)
                putBoolean("isWatching", isWatching)
            }
            return ChooseQualityDialog().apply { arguments = args }
        }

        /**
         * The arguments carry no videoHD entry, so the HD card starts out empty and is filled in
         * only after the id is resolved.
         */
        fun newInstanceWithId(
            sd: FacebookVideo? ,
            updateHDLater: Boolean,
            isWatching: Boolean,
            videoId: String
            ): ChooseQualityDialog {
            val args = Bundle().apply {
                putSerializable("videoSD", sd)
                putBoolean("isWatching", isWatching)
                putBoolean("updateHDLater", updateHDLater)
                putString("videoId", videoId)
            }
            return ChooseQualityDialog().apply { arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys leave sdVideo and hdVideo null through the safe casts, and leave the flags
        // false.
        arguments?.let {
            sdVideo = it.getSerializable("videoSD") as? FacebookVideo
            hdVideo = it.getSerializable("videoHD") as? FacebookVideo
            isWatching = it.getBoolean("isWatching")
            updateHDLater = it.getBoolean("updateHDLater")
            videoId = it.getString("videoId")
        }
    }

    override fun onStart() {
        super.onStart()
        // The window setup runs on every start, keeping the dialog full width and pinned to the
        // bottom with a transparent background behind the layout.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        binding.apply {
            txtSizeSD.text = sdVideo?.size ?: ""
            // When no HD video exists, the SD card is retitled because it is the only option left;
            // with updateHDLater the "Not available" text is replaced right away by
            // showFetchingHd.
            hdVideo?.let { txtSizeHD.text = it.size ?: "" } ?: run {
                txtSizeHD.text = "Not available"
                tvSdTitle.text = "Download Video"
            }
            if (isWatching) {
                butWatch.visibility = View.VISIBLE
                butWatch.setOnClickListener { onWatchClick(it) }
            }
            imgClose.setOnClickListener { onCloseClick(it) }
        }

        val id = videoId?:""
        // A blank or missing id skips HD resolution entirely, even when updateHDLater is true.
        if (updateHDLater && id.isNotBlank()) {
            showFetchingHd()
            val url = "https://www.facebook.com/video/video.php?v=$id"
            // The collection is bound to the view lifecycle, so it pauses below STARTED and is
            // cancelled when the view is destroyed.
            viewModel.results
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .onEach { handleResolution(it) }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            // The sizes flow only overwrites the SD label, and only with non-blank text while an
            // SD video exists.
            viewModel.sizes.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .onEach { size ->
                    if (sdVideo != null && size.isNotBlank()) {
                        binding.txtSizeSD.text = size
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
            sdVideo?.let { if (it.url.isNotBlank()) viewModel.fetchVideoSize(it.url) }

            // Parsing is requested only after both collectors have been set up.
            viewModel.parseUrl(url)
        }

        // The HD click reads hdVideo when tapped, so it picks up a video assigned later by
        // updateQualities.
        binding.cardHD.setOnClickListener { onHdDownloadClick(it) }
        binding.cardSD.setOnClickListener { onSdDownloadClick(it) }

        NativeAdLoader.loadNativeAd(activity, view, AppPreferences.getNativeAds2(), true)

    }

    /**
     * A blank SD size keeps the current SD label, and the sdVideo field itself is never replaced.
     * A null HD argument, or an HD video with a blank size, sets "Not available"; for example, hd
     * with size "" is still stored in hdVideo, so tapping HD still starts its download.
     */
    fun updateQualities(sd: FacebookVideo?, hd: FacebookVideo?) {
        sd?.let {
            if(it.size.isNotBlank()) binding.txtSizeSD.text = it.size
        }
        hd?.let {
            hdVideo = it
            if(it.size.isNotBlank()) binding.txtSizeHD.text = it.size else binding.txtSizeHD.text = "Not available"
        } ?: run {
            binding.txtSizeHD.text = "Not available"
        }
    }


    /**
     * Loading and any other state are ignored, so the timeout keeps running until Success or
     * ErrorResource arrives.
     */
    private fun handleResolution(result: Resource<VideoQualities>) {
        when (result) {
            is Resource.Success -> {
                val sd = result.data.videoSD
                val hd = result.data.videoHD
                hideFetchingHd()
                updateQualities(sd, hd)
            }
            is Resource.ErrorResource -> {
                hideFetchingHd()
                // Passing nulls marks HD as "Not available" and leaves the SD label untouched.
                updateQualities(null, null)
            }
            else -> { }
        }
    }


    /**
     * Watching always streams the SD video, whatever HD state has been resolved.
     */
    private fun onWatchClick(view: View) {
        val video = sdVideo
        if (video != null && video.url.isNotBlank()) {
            playStream(video.url, video.title)
        } else {
            Toast.makeText(activity, "Couldn't watch this video. Please try again", Toast.LENGTH_LONG).show()
        }
    }

    private fun onCloseClick(view: View) = dismiss()
    private fun onHdDownloadClick(view: View) = downloadVideo(hdVideo)
    private fun onSdDownloadClick(view: View) = downloadVideo(sdVideo)

    /**
     * The dialog is dismissed only after permission is granted, whether or not a network is
     * available. A denied permission leaves it open so the user can try again.
     */
    private fun downloadVideo(video: FacebookVideo?) {
        if (video != null) {
            requestPermission { granted ->
                if (granted) {
                    if (CommonUtils.isNetworkAvailable(requireContext()))
                    {
                        VideoDownloader.INSTANCE.startDownload(video)
                        showShortToast("Added to Download Queue: Check Notification")
                    } else
                    {
                        showShortToast("No internet connection. Please try again after active network!")
                    }
                    dismiss()
                } else {
                    showShortToast("This app needs storage permission to work properly.")
                }
            }
        } else {
            showShortToast("This resolution of video is not available")
        }
    }

    /**
     * The callback runs only if the host activity is a HomeActivity; any other host makes the
     * download tap do nothing.
     */
    private fun requestPermission(callback: ((Boolean) -> Unit)?) {
        val activity = requireActivity() as? HomeActivity
        activity?.requestStoragePermission { callback?.invoke(it) }
    }

    /**
     * Show HD section as unavailable if not updated within 10s.
     */
    private fun showHdUnavailable() {
        // The isVisible check keeps a timeout that fires after the dialog is hidden from touching
        // the views.
        if (updateHDLater && isVisible) {
            binding.progressLoad.visibility = View.GONE
            binding.hdContentView.visibility = View.VISIBLE
            binding.txtSizeHD.text = "Not Available"
        }
    }

    private fun showFetchingHd() {
        binding.txtSizeHD.text = "Fetching HD Video"
        binding.progressLoad.visibility = View.VISIBLE
        // The delay is in milliseconds, giving HD resolution 10 seconds before showHdUnavailable
        // runs.
        mainHandler.postDelayed(timeoutRunnable, 10_000)
    }

    /**
     * This is shared by the result handler and the success/error paths; removing the pending
     * runnable is what stops the timeout from later overwriting resolved HD text.
     */
    fun hideFetchingHd() {
        mainHandler.removeCallbacks(timeoutRunnable)
        binding.progressLoad.visibility = View.GONE
    }

    /**
     * The URL and title go to RemotePlayerActivity as extras; only an EmptyStackException is
     * turned into the "Streaming Failed" toast.
     */
    private fun playStream(url: String, name: String) {
        try {
            val intent = Intent(requireActivity(), RemotePlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_name", name)
            requireActivity().startActivity(intent)
        } catch (e: EmptyStackException) {
            Toast.makeText(activity, "Streaming Failed", Toast.LENGTH_SHORT).show()
        }
    }

}
