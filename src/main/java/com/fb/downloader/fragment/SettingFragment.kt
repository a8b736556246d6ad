/*
 * Shows the settings list and hides its native ad container once loginStatus emits true. Each
 * click on a list item reaches handleSettingItem, which acts only on RateApp and PrivacyPolicy.
 */
package com.fb.downloader.fragment

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.AppStateManager
import com.fb.downloader.activity.HomeActivity
import com.fb.downloader.adapter.SettingItem
import com.fb.downloader.adapter.SettingsAdapter
import com.fb.downloader.binding.ListLayoutBinding
import com.fb.downloader.extension.ActivityExtensionsKt.openPolicyPage
import com.fb.downloader.extension.FragmentBindingKt.viewBinding
import com.fb.downloader.util.AppLogger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

class SettingFragment : Fragment(R.layout.fragment_setting) {

    private val binding by viewBinding(this, ListLayoutBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // While this fragment is shown, the download menu item is visible and the tutorial item is
        // hidden.
        menu.findItem(R.id.item_download).isVisible = true
        menu.findItem(R.id.item_tutorial).isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setUpFlowCollection()

    }

    private fun setupRecyclerView() {
        val adapter = SettingsAdapter().apply {
            // The adapter has no items of its own here; this listener forwards each clicked item
            // to handleSettingItem.
            itemClickListener = {
                handleSettingItem(it)
            }
        }

        binding.list.adapter = adapter
    }

    private fun handleSettingItem(it: SettingItem) {
        when (it) {
            SettingItem.RateApp -> {
                (activity as? HomeActivity)?.showExitDialog(false)
            }
            SettingItem.PrivacyPolicy -> {
                openPolicyPage(requireContext())
            }

            else -> {

            }
        }
    }


    private fun setUpFlowCollection() {
        // The collector runs in the view's lifecycle scope and pauses below STARTED. A true value
        // hides the container for good on this view, and false leaves it as it is.
        AppStateManager.loginStatus.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { isRemovedAds ->
            AppLogger.logDebug("isRemovedAds $isRemovedAds")
            if (isRemovedAds) {
                binding.nativeContainer.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


}
