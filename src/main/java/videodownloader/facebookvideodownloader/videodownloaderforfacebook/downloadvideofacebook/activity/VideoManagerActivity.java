/*
 * Lists the device videos whose media-store path contains "FBVideos" in a list or a three-column
 * grid, and lets the user rename, delete or share them. onCreate starts a background load:
 * loadVideos queries MediaStore and appends one VideoItem per row to videoList, then refreshList
 * on the main thread shows either the empty view or the adapter for the current layout. The
 * options menu flips isGridLayout and calls refreshList again. Both adapters hold the same
 * videoList, so rename and delete change it in place and notify only the adapter of the current
 * layout. Each file change is followed by a media-scanner broadcast so MediaStore catches up with
 * the disk.
 */
package videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.downloader.util.AppLogger;
import com.fb.downloader.util.CommonUtils;
import com.fb.downloader.util.DisplayFormatter;
import com.fb.downloader.util.ads.NativeAdLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter.RecyclerItemClickListener;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter.VideoGridAdapter;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.adapter.VideoListAdapter;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.model.VideoItem;
import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.util.GridSpacingItemDecoration;

public class VideoManagerActivity extends AppCompatActivity {
    /**
     * Shown instead of recyclerView whenever videoList is empty, both after loading and after a
     * delete.
     */
    private LinearLayout emptyView;

    private RecyclerView recyclerView;

    /**
     * Filled by loadVideos on a background thread and handed by reference to whichever adapters
     * refreshList builds, so removals and item edits here are what the adapters display.
     */
    private List<VideoItem> videoList = new ArrayList<>();
    /**
     * Only loadVideos opens and closes it; it is not read anywhere else.
     */
    private Cursor cursor;

    /**
     * Starts false, so the first refresh uses the list layout and builds the list adapter first.
     */
    private boolean isGridLayout = false;

    public static final String TAG = VideoManagerActivity.class.getSimpleName();
    private VideoGridAdapter gridAdapter;
    private VideoListAdapter listAdapter;

    /**
     * Converts density-independent pixels to whole pixels using the screen density, rounding to
     * the nearest pixel; for example, 1 dp at density 1.5 gives 1.5, which rounds to 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out);
        setContentView(R.layout.activity_video_manager);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.no_videos_layout);

        // Stays attached in both layouts, since refreshList swaps only the layout manager and the
        // adapter.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // The load runs off the main thread, so the list appears only once onPostExecute calls
        // refreshList.
        loadVideosAsync();

        // Starts a media scan of the video folder; it is not awaited, so the query started just
        // above may run before the scan finishes.
        MediaScannerConnection.scanFile(this,
                new String[]{new File(CommonUtils.getVideoFolderPath()
                ).getAbsolutePath()}, null,
                (path, uri) -> {
                    if (uri != null) {
                        AppLogger.logDebug("Path: " + path + " Uri: " + uri.toString());
                    }
                });

        registerForContextMenu(recyclerView);

        // Both callbacks are empty, so taps and long presses on items do nothing; item actions
        // come only from the list adapter's menu callback.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        NativeAdLoader.loadNativeAd(this, null, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", false);

    }

    /**
     * Each call runs loadVideos, which only appends and never clears videoList, then refreshes on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadVideosAsync() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                loadVideos();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                refreshList();
            }
        }.execute();


    }


    // set the layout to list view or grid view
    @SuppressLint("NonConstantResourceId")
    void refreshList() {
        // With no videos, no adapter is built or attached.
        if (videoList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            RecyclerView.LayoutManager mLayoutManager;

            if (isGridLayout) {
                // Each adapter is built the first time its layout is shown with videos. After that
                // neither adapter is rebuilt, and both hold the same videoList, so toggling
                // layouts only swaps which adapter is attached.
                if (gridAdapter == null) {
                    adapterState += 1;
                    gridAdapter = new VideoGridAdapter(this, videoList, calculateItemWidth());
                }

                // Three columns, matching the span count given to GridSpacingItemDecoration in
                // onCreate.
                RecyclerView.LayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(mGridLayoutManager);
                recyclerView.setAdapter(gridAdapter);
            } else {

                // The first non-empty refresh in list layout builds the list adapter. Only the list
                // adapter gets the menu callback, so rename, delete and share are reached only
                // through the list layout.
                if (listAdapter == null) {
                    adapterState += 1;
                    listAdapter = new VideoListAdapter(this, videoList, (video, item) -> {
                        onVideoMenuItem(video, item);
                    });
                }

                mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(listAdapter);
            }
        }
    }


    /**
     * Returns the full display width minus 4 dp, not a third of it; for example, a 1080 px wide
     * display at density 3 gives 1080 - 12 = 1068.
     */
    public int calculateItemWidth() {
        WindowManager w = getWindowManager();
        Point size = new Point();
        Display d = w.getDefaultDisplay();

        d.getSize(size);
        int width = size.x;
        width = width - dpToPx(4);
        AppLogger.logDebug("Value 1/3 item: " + width);
        return width;

    }

    // inflate the options menu of the screen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_video_manager, menu);
        return true;
    }

    // handle the options menu: layout toggle, instagram and back
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_change_layout:
                // The icon is set to the headline drawable in grid layout and the grid drawable in
                // list layout. refreshList then builds the adapter for the new layout if needed;
                // while videoList is empty it only shows the empty view.
                isGridLayout = !isGridLayout;
                if (isGridLayout) {
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_view_headline_black_24dp));
                } else {
                    menuItem.setIcon(getResources().getDrawable(R.drawable.ic_grid_on_black_24dp));
                }

                refreshList();

                return true;
            case R.id.item_instagram:
                CommonUtils.showAdDialog(this, false);
                return true;
            // The action-bar home arrow, enabled in onCreate, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Adapter build progress: the number of adapters built so far (0, 1 or 2). The value only
     * ever increases.
     */
    int adapterState = 0;
    /**
     * Every column that loadVideos reads through getColumnIndexOrThrow is listed here; a missing
     * column would make that call throw.
     */
    String[] projection = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_ADDED};

    // get all the video files that downloaded to the storage of devices
    private void loadVideos() {
        VideoItem videoItem;
        System.gc();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The LIKE pattern matches any path containing FBVideos anywhere, in a folder or a file
        // name. Rows are sorted newest first by DATE_TAKEN, while the date shown on each item
        // comes from DATE_ADDED.
        cursor = getContentResolver().query(uri, projection, MediaStore.Video.VideoColumns.DATA + " like?",
                new String[]{"%FBVideos%"},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int column_display_name_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
        int column_path_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int column_size_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
        int date_added = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED);
        String videoName, videoSize, videoCreatedTime, videoPath;

        // Rows are visited by absolute position, and each one becomes a new VideoItem appended to
        // the end of videoList.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            videoName = cursor.getString(column_display_name_index);
            videoPath = cursor.getString(column_path_index);
            long vidSize = cursor.getLong(column_size_index);
            long time = cursor.getLong(date_added);
            // DATE_ADDED is stored in seconds, so it is multiplied by 1000 to get milliseconds;
            // for example, 1,600,000,000 s becomes 1,600,000,000,000 ms before formatting.
            videoCreatedTime = DisplayFormatter.formatDate(time * 1000L);
            videoSize = DisplayFormatter.formatFileSize(vidSize);
            videoItem = new VideoItem();
            videoItem.setTitle(videoName);
            videoItem.setPath(videoPath);
            videoItem.setSize(videoSize);
            videoItem.setDate(videoCreatedTime);
            videoList.add(videoItem);

        }
        cursor.close();

    }

    // delete the video file was chose that you want to delete
    private void deleteVideo(VideoItem data, DialogInterface dialogInterface, int i) {
        AppLogger.logDebug("Movide detail : " + data.getPath());
        try {
            File deleteFile = new File(data.getPath());
            // delete returns false without throwing when the file cannot be removed, and in that
            // case videoList is left unchanged.
            boolean deleted = deleteFile.delete();
            // Asks the media scanner to rescan the path so MediaStore drops the entry; it is sent
            // even when the delete failed.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(deleteFile)));
            AppLogger.logDebug("Value: 16842788 result: " + deleted);
            if (deleted) {
                AppLogger.logInfo("Delete successfully!!");
                // Removes the first element equal to data, which is the same instance the adapter
                // passed to the menu callback.
                videoList.remove(data);
                if (isGridLayout) {
                    gridAdapter.notifyDataSetChanged();

                } else {
                    listAdapter.notifyDataSetChanged();
                }
                // Repeats refreshList's visibility rule so that deleting the last video shows the
                // empty view without rebuilding adapters.
                if (videoList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            AppLogger.logInfo("Cannot delete this file");
            Toast.makeText(this, "Cannot delete this file, please retry!", Toast.LENGTH_LONG).show();
        }

    }

    // rename the video file that you chose
    private void renameVideo(EditText editText, File file, VideoItem data, Dialog dialog, View view) {
        // Called by the rename button. An empty name keeps the dialog open and returns focus to
        // the field. Any other name closes the dialog, whether or not the rename succeeded.
        String newName = editText.getText().toString();
        AppLogger.logDebug("New name of video: " + newName);
        if (newName.length() > 0) {
            if (renameFile(file, newName, data)) {
                Toast.makeText(VideoManagerActivity.this, "Rename successfully!", Toast.LENGTH_SHORT).show();
                AppLogger.logDebug("Delete Old file: " + file.getPath());
                // renameFile already broadcast the new path; this rescan of the old path lets
                // MediaStore drop the entry that no longer exists.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                // renameFile updated the item's title and path in place, so only a redraw of the
                // current adapter is needed.
                if (isGridLayout) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(VideoManagerActivity.this, "Cannot rename video. Please retry!", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        } else {
            Toast.makeText(VideoManagerActivity.this, "Please enter name of video!", Toast.LENGTH_SHORT).show();
            editText.requestFocus();
        }

    }

    // rename file
    private boolean renameFile(File file, String newName, VideoItem videoItem) {
        // A missing source file skips everything and returns false.
        if (file.exists()) {
            try {
                AppLogger.logDebug("File is existed..." + new File(CommonUtils.getVideoFolderPath()).getName());
                String newNamePath = file.getParent();
                boolean result;
                AppLogger.logDebug("Current folder is :" + newNamePath);
                // The file stays in its current folder. For example, "clip" becomes "clip.mp4"
                // whatever the old extension was. Another file of that name is never replaced.
                File newFile = new File(newNamePath, newName + ".mp4");
                // The equals test lets an unchanged name through even though the file itself
                // exists. Because of the short-circuit, renameTo runs only when the target is the
                // same file or is free; for example, renaming "clip.mp4" to "clip" tries a rename
                // onto itself.
                result = (newFile.equals(file) || !newFile.exists()) && file.renameTo(newFile);

                // Sent whether or not the rename succeeded.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));

                // The item keeps its old title and path unless the rename on disk succeeded.
                if (result) {
                    videoItem.setTitle(newName + ".mp4");
                    videoItem.setPath(newFile.getAbsolutePath());
                }
                return result;
            } catch (Exception e) {
                // An exception falls through to the "File not existed" log and a false result.
                e.printStackTrace();
            }
        }
        AppLogger.logDebug("File not existed");
        return false;
    }

    // share video files to other social sharing
    private void shareVideo(VideoItem data) {
        // Uses the multiple-item send action even though the list holds exactly one file URI; the
        // wildcard type leaves the choice of target apps to the system chooser.
        Intent share = new Intent();

        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT,
                "Share " + data.getTitle());
        share.setType("*/*");

        ArrayList<Uri> files = new ArrayList<>();
        files.add(Uri.fromFile(new File(data.getPath())
        ));

        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        startActivity(Intent.createChooser(
                share, "Share Facebook Video"));
    }

    // ask for confirmation before deleting a video file
    private void showDeleteDialog(VideoItem videoItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder
                .setMessage("Are you sure to delete this file?");
        // YES deletes; NO has no listener, so it only closes the dialog.
        alertDialogBuilder.setPositiveButton("Yes",
                (dialog, which) -> deleteVideo(videoItem, dialog, which));
        alertDialogBuilder.setNegativeButton("No", null);
        alertDialogBuilder.show();

    }

    // show the rename dialog when you want to rename a video that was chose
    private void showRenameDialog(VideoItem videoItem) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rename_video);
        // The dialog is shown before its views are looked up, so the rename and cancel buttons are
        // visible even when the file turns out to be missing.
        dialog.show();
        TextView renameBtn = dialog.findViewById(R.id.button_rename);
        TextView cancelBtn = dialog.findViewById(R.id.button_cancel);
        EditText editText = dialog.findViewById(R.id.edit_text);
        editText.setTypeface(CommonUtils.getRegularTypeface(this.getApplicationContext()));
        File file = new File(videoItem.getPath()
        );
        AppLogger.logDebug("Path of video: " + file.getPath() + " title: " + videoItem.getTitle() + " path: " + videoItem.getPath());
        if (file.exists()) {
            String textItem = videoItem.getTitle();
            // String.replace removes every ".mp4", not only the extension; for example,
            // "a.mp4.mp4" is shown as "a". renameFile adds one ".mp4" back.
            if (textItem.contains(".mp4")) {
                textItem = textItem.replace(".mp4", "");
            }
            editText.setText(textItem);
            // Puts the cursor after the last character of the prefilled name.
            editText.setSelection(textItem.length());

            // Whenever the field gains focus, the whole name is selected and the soft keyboard is
            // kept visible, so typing replaces the old name.
            editText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    editText.selectAll();
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
        } else {
            // A missing file closes the dialog at once. The button listeners below are still
            // attached to it.
            dialog.dismiss();
            Toast.makeText(VideoManagerActivity.this, "Cannot find this video!", Toast.LENGTH_SHORT).show();
        }

        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });

        renameBtn.setOnClickListener(view -> {
            renameVideo(editText, file, videoItem, dialog, view);
        });

    }

    // handle the action chosen in a video's menu
    private void onVideoMenuItem(VideoItem data, MenuItem item) {
        // Called from the list adapter's callback. Any item id other than rename, delete and share
        // is ignored.
        switch (item.getItemId()) {
            case R.id.menu_rename:
                Log.d(TAG, "onMenuAction rename");
                showRenameDialog(data);
                break;
            case R.id.menu_delete:
                Log.d(TAG, "onMenuAction delete");
                showDeleteDialog(data);
                break;
            case R.id.menu_share:
                shareVideo(data);
                break;
        }
    }
}
