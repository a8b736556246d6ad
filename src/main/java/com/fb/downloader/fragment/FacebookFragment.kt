/*
 * Lets the user submit a Facebook video link, sends it to the view model and reacts to the fetch
 * result. onViewCreated first builds the views, then wires the buttons, and only then starts three
 * collectors in the view's lifecycle scope: ad removal, auto-paste from the clipboard, and fetch
 * results. A link entered by hand or pasted automatically goes through submitLink and then
 * FacebookViewModel.parseUrl. The result comes back through viewModel.results to handleFetchState,
 * which drives the loading dialog and opens either a quality dialog, a login dialog or a toast.
 */
package com.fb.downloader.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.AppStateManager
import com.fb.downloader.activity.RemoveAdsActivity
import com.fb.downloader.binding.DownloadPanelBinding
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.dialog.DownloadTutorialFragment
import com.fb.downloader.dialog.LoginDialog
import com.fb.downloader.extension.isFacebookUrl
import com.fb.downloader.extension.ActivityExtensionsKt.showLongToast
import com.fb.downloader.extension.ActivityExtensionsKt.showShortToast
import com.fb.downloader.extension.FragmentBindingKt.viewBinding
import com.fb.downloader.viewmodel.FacebookViewModel
import com.fb.downloader.f.FacebookVideo
import com.fb.downloader.f.NoVideoError
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.util.AppPreferences.INSTANCE as AppPreferences
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.LoadingDialog
import com.fb.downloader.util.ads.NativeAdLoader
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class FacebookFragment : Fragment(R.layout.fragment_facebook) {

    /**
     * viewModels() scopes the model to this fragment, so the results flow outlives the fragment's
     * view.
     */
    private val viewModel: FacebookViewModel by viewModels()

    private val binding by viewBinding(this, DownloadPanelBinding::bind)

    /**
     * Assigned in setupViews; it must exist before setupFlowCollection runs, because
     * handleFetchState calls show and dismiss on it.
     */
    private lateinit var progressUtils: LoadingDialog
    /**
     * Holds the most recent quality dialog so a new result can close it first; it stays null until
     * the first successful fetch.
     */
    private var videoDialog: ChooseQualityDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides the tutorial menu item here because the howToDownload button gives access to the
        // tutorial instead.
        menu.findItem(R.id.item_tutorial).isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run before setupFlowCollection, because an emission that arrives at once
        // would reach progressUtils.
        setupViews()
        setupClickListeners()
        setupFlowCollection()
    }

    private fun setupViews() {
        // isRemovesAds is read only once, when the view is created; later changes reach the view
        // through the loginStatus collector.
        AppPreferences.apply {
            NativeAdLoader.loadNativeAd(
                activity,
                view,
                nativeAds1,
                true
            )
            if (isRemovesAds) {
                binding.btnRemoveAds.visibility = View.GONE
            }
        }
        progressUtils = LoadingDialog(requireActivity())
        binding.editTextLink.typeface = CommonUtils.getRegularTypeface(context)
        binding.editTextLink.hint = "Enter Facebook Video Link Here"
        binding.howToDownload.setOnClickListener {
            val downloadTutorialFragment = DownloadTutorialFragment()
            downloadTutorialFragment.show(parentFragmentManager, null)
        }
    }

    private fun setupClickListeners() {
        binding.butPaste.setOnClickListener {
            CommonUtils().pasteFromClipboard(activity, binding.editTextLink)
        }
        binding.butDownload.setOnClickListener {
            submitLink()
        }
        binding.btnRemoveAds.setOnClickListener {
            startActivity(Intent(activity, RemoveAdsActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK is added to the intent that is started from the
                // fragment's activity.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            })
        }
    }

    private fun setupFlowCollection() {
        // Each collector runs in viewLifecycleOwner's scope, so it is cancelled with the view, and
        // flowWithLifecycle pauses it whenever the view drops below STARTED.
        val lifeCycle = this.viewLifecycleOwner.lifecycle
        // A true value hides both the ad container and the remove-ads button, while false changes
        // nothing, so once they are hidden they stay hidden for this view.
        AppStateManager.loginStatus.flowWithLifecycle(lifeCycle).onEach { isRemovedAds ->
            if (isRemovedAds) {
                AppLogger.logDebug("isRemovedAds $isRemovedAds")
                binding.nativeAdsContainer.visibility = View.GONE
                binding.btnRemoveAds.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The filter reads isAutoClipboard on each emission. distinctUntilChanged then drops a URL
        // equal to the one just before it: "a", "a", "b" submits "a" and then "b". Its memory
        // resets whenever flowWithLifecycle restarts collection.
        AppStateManager.clipboardFlow.flowWithLifecycle(lifeCycle)
            .filter { AppPreferences.isAutoClipboard }.distinctUntilChanged().onEach { clipboardUrl ->
                AppLogger.logDebug("[CLIPBOARD] clipboardUrl $clipboardUrl")
                // The URL is written into the field first, because submitLink reads its link back
                // from the field and checks it the same way as a typed link.
                binding.editTextLink.setText(clipboardUrl)
                submitLink()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.results.flowWithLifecycle(lifeCycle).onEach { state ->
            handleFetchState(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    private fun submitLink() {
        val link = binding.editTextLink.text.toString()
        // An invalid link only shows a toast, so no request starts and no Loading state is
        // emitted.
        if (isFacebookUrl(link)) {
            viewModel.parseUrl(link)
        } else {
            showShortToast("Kindly enter a valid Facebook Link")
        }
    }

    private fun handleFetchState(state: Resource<VideoQualities>) {
        when (state) {
            is Resource.Loading -> {
                progressUtils.show("Fetching Video...")
            }
            is Resource.Success -> {
                // Both the success and the error branch dismiss the dialog that Loading showed.
                progressUtils.dismiss()
                with(state.data) {
                    // No video only when both the hd and the sd URL are blank or null.
                    if (videoHD?.url.isNullOrBlank() && videoSD?.url.isNullOrBlank()) {
                        showLongToast("Could not find video make sure you entered a public video link")
                    } else {
                        // Either quality may be null here, and the dialog receives both as they
                        // are.
                        showVideoDialog(videoHD, videoSD)
                    }
                }
            }
            is Resource.ErrorResource -> {
                progressUtils.dismiss()
                when (state.error) {
                    is NoVideoError -> showLinkDialog()
                    else -> {
                        // The application context is used for this toast.
                        Toast.makeText(
                            requireContext().applicationContext,
                            state.error.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }
        }
    }


    private fun showLinkDialog() {
        LoginDialog().apply {
            // The start URL is whatever the field holds when the error arrives, which may differ
            // from the submitted link if the user has edited it since.
            setStartUrl(binding.editTextLink.text.toString())
        }.show(parentFragmentManager, null)
    }

    private fun showVideoDialog(hd: FacebookVideo?, sd: FacebookVideo?) {
        // Closing the previous dialog first keeps at most one quality dialog open through this
        // field.
        videoDialog?.dismiss()
        videoDialog = ChooseQualityDialog.newInstance(hd = hd, sd = sd, isWatching = true).also {
            // This dialog is shown on the activity's fragment manager, while the tutorial and
            // login dialogs use parentFragmentManager.
            it.show(requireActivity().supportFragmentManager, null)
        }
    }
}
