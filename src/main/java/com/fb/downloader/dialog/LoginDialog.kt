/*
 * Shows a dialog with a WebView where the user signs in to the mobile Facebook site, then opens a
 * quality-choice dialog when the view model reports a video found through the page. Once the view
 * exists, setupWebView exposes the view model's jsSniffer to page scripts, wires the URL and
 * page-finished listeners, and loads the first URL. The autoLoginStarted flag is shared by setup
 * and the page-finished listener so the post-login reload to startUrl happens once. Call
 * setStartUrl before the view is created if its URL should be the first one loaded.
 */
package com.fb.downloader.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.AppStateManager
import com.fb.downloader.binding.WebViewBinding
import com.fb.downloader.extension.FragmentBindingKt.viewBinding
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.VideoWebViewClient
import com.fb.downloader.viewmodel.BrowserViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class LoginDialog : DialogFragment(R.layout.dialog_login) {
    private val binding by viewBinding(this, WebViewBinding::bind)
    private val viewModel: BrowserViewModel by viewModels()
    private var videoInfoDialog: ChooseQualityDialog? = null
    /**
     * Becomes true when a user id already exists at setup or after the first post-login reload, so
     * later page loads don't reload startUrl again.
     */
    private var autoLoginStarted = false
    /**
     * Stays true until loading progress first passes 30, after which onProgressChanged never
     * touches the progress bar again.
     */
    private var progressPending = true
    private var startUrl = "https://m.facebook.com/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.apply {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                attributes.windowAnimations = R.style.RateDialogAnimation
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The window's attributes are edited and then assigned back, so the window applies full
        // width and content height.
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        setupFlowCollection()
    }

    /**
     * Only Success results are handled, and only the SD entry is checked; a missing entry or blank
     * URL shows a toast instead of a dialog.
     */
    private fun handleVideoResult(result: Resource<VideoQualities>) {
        if (result is Resource.Success) {
            val videoInfo = result.data.videoSD
            if (videoInfo == null || videoInfo.url.isBlank()) {
                Toast.makeText(requireContext().applicationContext, "Could not find video make sure you entered a public video link", Toast.LENGTH_LONG)
                    .show()
                return
            }
            // Results not marked as coming from the browser are ignored here, and a null id is
            // passed as an empty string.
            if (videoInfo.isFromBrowser) {
                val id = videoInfo.videoId
                videoInfoDialog = ChooseQualityDialog.newInstanceWithId(videoInfo, true, true, id ?: "")
                videoInfoDialog?.show(requireActivity().supportFragmentManager, null)
            }
        }
    }

    private fun setupFlowCollection() {
        // Collection runs only while the view lifecycle is at least STARTED and ends when the view
        // is destroyed.
        viewModel.results2.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            handleVideoResult(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun initListeners() {
        binding.understandButton.setOnClickListener { onCloseClicked(it) }
        setupWebView()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Without a network, the content is hidden and nothing loads; a signed-in user goes straight
     * to startUrl, while others get the mobile home page to log in first.
     */
    private fun updateWebVisibility() {
        if (CommonUtils.isNetworkAvailable(activity)) {
            binding.contentLayout.visibility = View.VISIBLE
            if (CommonUtils.getFacebookUserId() != null) {
                binding.webView.loadUrl(startUrl)
            } else {
                binding.webView.loadUrl("https://m.facebook.com/")
            }
        } else {
            binding.contentLayout.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // An existing user id means no login is needed, so the page-finished listener must not
        // trigger its one-time reload.
        if (CommonUtils.getFacebookUserId() != null) {
            autoLoginStarted = true
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Page scripts reach the sniffer under jsScriptName, and the client is given
        // jsFunctionName to call it.
        binding.webView.addJavascriptInterface(viewModel.jsSniffer, viewModel.jsSniffer.jsScriptName)
        binding.webView.settings.userAgentString =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.132 Safari/537.36"
        AppLogger.logDebug("naming ${viewModel.jsSniffer.jsScriptName}   ${viewModel.jsSniffer.jsFunctionName}")
        binding.webView.webViewClient =
            VideoWebViewClient(requireActivity(), binding.webView, viewModel.jsSniffer.jsFunctionName, true).apply {
                setPageFinishedListener {
                    // once the user has logged in, load the requested page
                    if (CommonUtils.getFacebookUserId() != null && !autoLoginStarted) {
                        AppStateManager.updateLoginStatus(true)
                        autoLoginStarted = true
                        binding.howToDownloadTitle.setText(R.string.login_to_download_1)
                        binding.webView.loadUrl(startUrl)
                    }
                }
                // Links are kept in this WebView, with the desktop host rewritten to the mobile
                // one before loading.
                setUrlListener {
                    var url = it
                    // switch to the mobile site
                    if (url.contains("www.facebook.com")) {
                        url = url.replace("www.facebook.com", "m.facebook.com")
                    }
                    binding.webView.loadUrl(url)
                }
            }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView,
                progress: Int
            ) {
                super.onProgressChanged(view, progress)
                // The bar is visible only while progress is at most 30 on the first load; for
                // example, 10 shows it and 35 hides it for good.
                if (progressPending && progress > 30) {
                    binding.progressBar.visibility = View.GONE
                    progressPending = false
                }
                if (progress <= 60 && progressPending) {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        }
        // Cookies must be accepted for the login session to persist between page loads.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        updateWebVisibility()
    }

    fun setStartUrl(url: String) {
        startUrl = if (url.contains("www.facebook.com")) {
            url.replace("www.facebook.com", "m.facebook.com")
        } else {
            url
        }
    }

}
