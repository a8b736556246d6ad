/*
 * Lists locally saved videos and lets the user play, delete, rename or share them. onCreate builds
 * the views, wires the adapter's click callbacks, then starts collecting the view model's video
 * flow before asking it to load. Each successful result is copied into the shared videoList, which
 * the adapter displays and which the delete and rename callbacks edit in place. refreshList keeps
 * the adapter and the empty-state layout in step with that list.
 */
package com.fb.downloader.activity

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fb.downloader.adapter.VideoListAdapter
import com.fb.downloader.activity.viewmodel.VideoManagerViewModel
import com.fb.downloader.binding.VideoManagerBinding
import com.fb.downloader.f.LocalVideo
import com.fb.downloader.f.Resource
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.AppPreferences
import com.fb.downloader.util.CommonUtils
import com.fb.downloader.util.VideoDialogs
import com.fb.downloader.util.ads.NativeAdLoader
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R

/**
 * Videos Manager
 */
class VideoManagerActivity : AppCompatActivity() {

    /**
     * Lazy without locking is enough because it is first read on the main thread in onCreate, by
     * setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        VideoManagerBinding.inflate(layoutInflater)
    }

    private val viewModel: VideoManagerViewModel by viewModels()
    private val adapter = VideoListAdapter()
    /**
     * Owned by this activity and handed to the adapter by reference, so the adapter shows whatever
     * is edited here.
     */
    private val videoList = arrayListOf<LocalVideo>()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list_video, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in setupViews behaves like Back.
            android.R.id.home -> onBackPressed()
            R.id.item_instagram -> CommonUtils.showAdDialog(this, false)
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    private fun setupViews() {
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // scan your video and update to Video Storage
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Runs only below Android 10. File.absolutePath drops the trailing slash, so the
            // scanner gets the bare folder path.
            MediaScannerConnection.scanFile(
                this, arrayOf(File(CommonUtils.getVideoFolderPath() + "/FBVideos/").absolutePath), null
            ) { path, uri -> logScanResult(path, uri) }
        }

        registerForContextMenu(binding.recyclerView)

        NativeAdLoader.loadNativeAd(
            activity = this, adView = null, templateLayout = AppPreferences.INSTANCE.nativeAds3, false
        )
    }

    private fun logScanResult(path: String, uri: Uri?) {
        // Nothing is logged when the scan returns no Uri.
        uri?.apply {
            AppLogger.logDebug("Path: $path Uri: $uri")
        }
    }

    private fun setupList() {
        adapter.apply {
            // Opens the player with the item's Uri as a string and its display name as extras.
            itemClickListener = { _, item ->
                val intent = Intent(this@VideoManagerActivity, LocalPlayerActivity::class.java)
                intent.putExtra("video_uri", item.uri.toString())
                intent.putExtra("video_name", item.name)
                startActivity(intent)
            }
            // The position is passed on so the delete and rename callbacks can notify that row;
            // other menu ids are ignored.
            itemMenuClickListener = { position, item, menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_delete -> deleteVideo(position, item)
                    R.id.menu_rename -> renameVideo(position, item)
                    R.id.menu_share -> shareVideo(item)
                }
            }
        }

        binding.recyclerView.adapter = adapter
    }

    private fun observeVideos() {
        // Collection runs only while the lifecycle is at least STARTED. It is attached before
        // loadLocalVideos so the load's result is observed.
        viewModel.getVideos().flowWithLifecycle(lifecycle).onEach { onVideosResult(it) }
            .launchIn(lifecycleScope)

        viewModel.loadLocalVideos()
    }

    private fun onVideosResult(result: Resource<ArrayList<LocalVideo>>) {
        // Error and other states leave the current list and views unchanged.
        when (result) {
            is Resource.Success -> {
                // Cleared and refilled, not replaced, so the adapter keeps the same list instance.
                videoList.clear()
                videoList.addAll(result.data)
                refreshList()
            }

            is Resource.ErrorResource -> {

            }

            else -> {

            }
        }
    }

    private fun refreshList() {
        // videoList is the same instance on every call, so submitList skips it after the first
        // time and the whole data set, count included, is notified explicitly instead.
        adapter.submitList(videoList)
        adapter.notifyDataSetChanged()

        // INVISIBLE keeps each view's layout space while the other is shown; an empty list shows
        // the no-videos layout.
        if (videoList.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noVideosLayout.visibility = View.INVISIBLE
        } else {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.noVideosLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)
        setContentView(binding.root)

        setupViews()
        setupList()
        observeVideos()
    }


    private fun shareVideo(item: LocalVideo) {
        val share = Intent()
        share.run {
            // The multiple-send action is used with a one-item list, so EXTRA_STREAM must be an
            // ArrayList.
            action = Intent.ACTION_SEND_MULTIPLE
            putExtra(Intent.EXTRA_SUBJECT, "Share ${item.name}")
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(item.uri))
        }

        startActivity(Intent.createChooser(share, "Share Facebook Video"))
    }

    /**
     * Delete file
     */
    private fun deleteVideo(position: Int, item: LocalVideo) {
        // The callback gets true on success. The item is removed, its row is animated out, and
        // refreshList then swaps in the empty layout if it was the last video.
        VideoDialogs.INSTANCE.showDeleteDialog(this, item) {
            if (it) {
                videoList.remove(item)
                adapter.notifyItemRemoved(position)
                refreshList()
            } else {
                Toast.makeText(this, "Cannot delete this file, please retry!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Rename video file
     */
    private fun renameVideo(position: Int, item: LocalVideo) {
        VideoDialogs.INSTANCE.showRenameDialog(this, item) { success, newName ->
            if (success) {
                Toast.makeText(this, "Rename successfully!", Toast.LENGTH_SHORT).show()
                // Only the in-memory name changes, with the extension added back: a newName of
                // "clip" shows as "clip.mp4". The item's Uri is not touched here.
                item.name = "$newName.mp4"
                adapter.notifyItemChanged(position)
            } else {
                Toast.makeText(this, "Cannot rename video. Please retry!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
