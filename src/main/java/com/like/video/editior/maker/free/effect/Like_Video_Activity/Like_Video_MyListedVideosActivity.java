/*
 * Lists the user's saved .mp4 and .3gp files from the Created folder under My Video on external
 * storage in a two-column grid, and opens a tapped one in the player after an interstitial ad. The
 * list is rebuilt in every onResume, so files added or removed while the screen was away show on
 * return. onCreate only wires views and ads, with swipe refresh turned off. loadVideos fills the
 * shared videos field in place, reading each file's height and width through
 * MediaMetadataRetriever, and setupRecyclerView hands that list to a new adapter. When nothing is
 * found, an empty state offers a button that opens the main template screen.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.AdManager;
import mediakit.video.editor.app.shared.common.core.adapter.MyVideoGridAdapter;
import mediakit.video.editor.app.shared.common.core.model.MyVideoItem;
import mediakit.video.editor.app.shared.common.core.util.FileNameComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Like_Video_MyListedVideosActivity extends AppCompatActivity implements MyVideoGridAdapter.OnMyVideoClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen. It is
     * used as the Activity for the folder path and the adapter.
     */
    public static Like_Video_MyListedVideosActivity instance;
    public Intent playIntent;
    public ArrayList<MyVideoItem> videos = new ArrayList<>();
    public LinearLayout emptyStateLayout;
    public MyVideoGridAdapter adapter;
    /**
     * Holds the most recent retriever between files inside loadVideos, so the next file and the
     * end of the loop can release it.
     */
    public MediaMetadataRetriever retriever;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public StaggeredGridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public TextView startCreatingButton;
    public ImageView backButton;

    public final void initAds() {
        AdManager.getInstance()
                .initInterstitialAd(this, AdManager.MY_VIDEOS_INTERSTITIAL_AD_ID, AdManager.MY_VIDEOS_INTERSTITIAL_AD_ID_BACKUP);

        AdManager.getInstance()
                .initBannerAd(this, findViewById(R.id.banner_container6), AdManager.BANNER_AD_ID, AdManager.BANNER_AD_ID_BACKUP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_base_activity_my_videos);

        instance = this;

        Bundle params = new Bundle();
        params.putString("screen_name", "My Videos Screen");
        params.putString("full_text", "User's creations list screen opened");

        initAds();

        recyclerView = findViewById(R.id.rv_video_list);
        swipeRefresh = findViewById(R.id.swipe_video_list);
        progressBar = findViewById(R.id.progress_video_list);
        startCreatingButton = findViewById(R.id.btn_start_creating);
        backButton = findViewById(R.id.ib_back);
        emptyStateLayout = findViewById(R.id.layout_start_creating);

        // Pull to refresh is disabled. The list reloads only in onResume.
        swipeRefresh.setEnabled(false);

        backButton.setOnClickListener(view -> onBackPressed());

        // Finishing here means Back from the main screen does not return to this empty list.
        startCreatingButton.setOnClickListener(view -> {
            startActivity(new Intent(this, Like_Video_MainInfoActivity.class));
            finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();

        // loadVideos fills and returns the same videos list, so this assignment keeps the object
        // the adapter was given.
        videos = loadVideos();

        progressBar.setVisibility(View.GONE);
        if (videos.size() > 0) {
            setupRecyclerView();
            emptyStateLayout.setVisibility(View.GONE);
        } else {
            // The empty state shows while the folder holds no video, and hides once one is found.
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setupRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyVideoGridAdapter(videos, instance, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVideoClick(int position, MyVideoItem video) {
        playIntent = new Intent(this, Like_Video_PlayDestailsMyVideoActivity.class);
        // The player receives only the absolute file path, and it starts only when the ad callback
        // fires.
        playIntent.putExtra("videoFilePath", video.getPath());

        AdManager.getInstance()
                .showInterstitialAd(
                        this,
                        new AdManager.AdDismissCallback() {
                            @Override
                            public void onAdDismissed() {
                                startActivity(playIntent);
                            }
                        },
                        AdManager.PLAY_DETAILS_INTERSTITIAL_AD_ID
                );
    }

    /**
     * Rebuilds videos from the folder. For a folder holding a.mp4, b.txt and c.3gp, two items
     * result. A file whose metadata cannot be opened or has no height or width is skipped, because
     * Integer.valueOf(null) throws and the catch swallows it.
     */
    public ArrayList<MyVideoItem> loadVideos() {

        videos.clear();
        File dir = new File(getCreatedFolderPath(instance));

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File[] files = dir.listFiles();

        if (files != null) {
            // Sorting before the loop makes the grid order follow FileNameComparator.COMPARATOR.
            Arrays.sort(files, FileNameComparator.COMPARATOR);
        }

        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f != null && f.getAbsolutePath() != null && !f.getAbsolutePath().isEmpty()) {
                    try {
                        // The extension check is case-sensitive, so a file named clip.MP4 is not
                        // listed.
                        if (f.getName().endsWith(".mp4") || f.getName().endsWith(".3gp")) {
                            // A new retriever is created for each file. The one before it is
                            // released here, and the last one after the loop.
                            if (retriever != null) {
                                retriever.release();
                            }
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(f.getAbsolutePath());

                            MyVideoItem video = new MyVideoItem(
                                    f.getName(),
                                    f.getAbsolutePath(),
                                    Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                                    Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));

                            videos.add(video);
                        }

                    } catch (Exception ignored) {
                    }
                }
            }

            if (retriever != null) {
                // release() declares IOException since API 29; a failed release changes nothing here.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }

        return videos;
    }

    /**
     * Creates each level of external storage/My Video/Created with mkdir when it is missing. It
     * returns the absolute path with a trailing separator.
     */
    public final String getCreatedFolderPath(Activity activity) {
        File myVideoFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "My Video");

        if (!myVideoFolder.exists()) {
            myVideoFolder.mkdir();
        }

        File dir = new File(myVideoFolder, "Created");

        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir.getAbsolutePath() + File.separator;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference would otherwise keep this closed screen and its views.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
