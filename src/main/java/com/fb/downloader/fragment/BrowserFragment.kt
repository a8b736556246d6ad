/*
 * Hosts a WebView on the mobile Facebook site and turns video results from BrowserViewModel into a
 * quality-choice dialog. onViewCreated sets up the views first, which registers the view model's
 * jsSniffer as a JavaScript interface, installs a VideoWebViewClient that gets the sniffer's
 * function name, and loads the home page. It then starts two collections tied to the view
 * lifecycle. Each Resource from results2 goes to handleResult, and a true login status reloads the
 * home page.
 */
package com.fb.downloader.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.AppStateManager
import com.fb.downloader.binding.WebViewLayoutBinding
import com.fb.downloader.dialog.ChooseQualityDialog
import com.fb.downloader.extension.FragmentBindingKt.viewBinding
import com.fb.downloader.viewmodel.BrowserViewModel
import com.fb.downloader.f.Resource
import com.fb.downloader.f.VideoQualities
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.VideoWebViewClient
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class BrowserFragment : Fragment(R.layout.fragment_browser) {
    private val binding by viewBinding(this, WebViewLayoutBinding::bind)
    private val viewModel by viewModels<BrowserViewModel>()
    private var downloadDialog: ChooseQualityDialog? = null
    /**
     * Stays true until the first page passes 30 percent progress; only while it is true can the
     * progressLoad indicator be shown again.
     */
    private var awaitingFirstLoad = true

    /**
     * Only Success results are acted on, and other Resource states are ignored. A null or blank SD
     * URL shows a toast, and an SD video marked isFromBrowser opens the dialog.
     */
    private fun handleResult(result: Resource<VideoQualities>) {
        if (result is Resource.Success) {
            val v = result.data
            if (v.videoSD == null || v.videoSD!!.url.isBlank()) {
                Toast.makeText(
                    requireContext().applicationContext,
                    "Could not find video make sure you entered a public video link",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                if (v.videoSD!!.isFromBrowser) {
                    // Dismissing the earlier dialog first keeps at most one quality dialog
                    // referenced from this fragment.
                    downloadDialog?.dismiss()
                    downloadDialog = null
                    downloadDialog = ChooseQualityDialog.newInstanceWithId(
                        v.videoSD!!, true, true, v.videoSD!!.videoId ?: ""
                    )
                    downloadDialog?.show(requireActivity().supportFragmentManager, null)

                }
            }
        }
    }

    private fun setupViews() = with(binding) {

        // Tapping the progress button reloads the home page.
        fabProgressCircle.setOnClickListener {
            loadHomePage(true)
        }


        configureWebView()

    }

    private fun loadHomePage(b:Boolean) {
        binding.webView.loadUrl("https://m.facebook.com/")
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(){
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // The sniffer is registered under its own jsScriptName, so page script reaches it by
            // that name.
            binding.webView.addJavascriptInterface(viewModel.jsSniffer, viewModel.jsSniffer.jsScriptName)
        binding.webView.settings.userAgentString =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.132 Safari/537.36"
        AppLogger.logDebug("naming "+viewModel.jsSniffer.jsScriptName+"   "+viewModel.jsSniffer.jsFunctionName)
        // The client gets the same sniffer's jsFunctionName that matches the interface registered
        // above.
        binding.webView.webViewClient = VideoWebViewClient(requireActivity(), binding.webView, viewModel.jsSniffer.jsFunctionName, false)

        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Example: ticks of 10, 35 and 70 show progressLoad at 10 and hide it at 35. The
                // flag then stays false for later loads, so below 60 only the button comes back.
                if (awaitingFirstLoad && newProgress > 30) {
                    binding.progressLoad.visibility = View.GONE
                    awaitingFirstLoad = false
                }
                // Above 60 calls hide(), otherwise show(); the isShown checks keep these from being
                // called again on every progress tick.
                if (newProgress > 60) {
                    if (binding.fabProgressCircle.isShown) {
                        binding.fabProgressCircle.hide()

                    }
                } else {
                    if (!binding.fabProgressCircle.isShown) {
                        binding.fabProgressCircle.show()
                    }
                    if (awaitingFirstLoad)
                        binding.progressLoad.visibility = View.VISIBLE
                }
            }
        })
        AppLogger.logDebug("Cookies "+CommonUtils.getFacebookUserId())
        // Cookies are accepted before the first load, so the site can keep its cookies across page
        // loads.
        CookieManager.getInstance().setAcceptCookie(true)
        loadHomePage(false)
    }

    private fun observeFlows() =with(viewModel) {
        // Both collections run in the view lifecycle scope, so they end when the view is
        // destroyed. flowWithLifecycle pauses them while the view is below STARTED.
        results2
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                handleResult(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        AppStateManager.loginStatusFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .distinctUntilChanged()
            .onEach {
                if (it){
                    loadHomePage(false)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs first, so the WebView has its settings and clients before any flow can
        // call loadHomePage.
        setupViews()
        observeFlows()
    }


}
