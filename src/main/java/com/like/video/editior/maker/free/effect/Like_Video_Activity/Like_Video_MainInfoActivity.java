/*
 * Shows a two-column staggered grid of video templates fetched from a remote API, with a category
 * button, search, a sort menu and pull-to-refresh. onCreate wires the views and ad slots and
 * starts the first load when a network is present. loadVideos posts the current sort order, parses
 * the reply into the videos and categories lists, and then setupRecyclerView rebuilds the grid
 * from them. The sortOrder field is shared state: the filter popup changes it before reloading,
 * and swipe refresh and Try Again reuse it. A tap on a grid item goes through an interstitial ad
 * before the player opens with that item serialized as JSON.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.AdManager;
import mediakit.video.editor.app.shared.common.core.adapter.VideoGridAdapter;
import mediakit.video.editor.app.shared.common.core.screen.DisplayUtils;
import mediakit.video.editor.app.shared.common.core.model.Category;
import mediakit.video.editor.app.shared.common.core.model.VideoItem;
import mediakit.video.editor.app.shared.common.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Like_Video_MainInfoActivity extends AppCompatActivity implements VideoGridAdapter.OnVideoClickListener {

    /**
     * Set in onCreate and used as the Context for the adapter and the player Intent, and to start
     * the player from the ad callback.
     */
    public static Like_Video_MainInfoActivity instance;

    public RecyclerView recyclerView;
    public VideoGridAdapter videoAdapter;
    public Intent videoIntent;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Grid contents. Besides VideoItem entries it holds null placeholders inserted by loadVideos,
     * so any code reading it, including the search screen it is passed to, must allow null
     * elements.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Refilled by each parsed reply. The category button opens the list screen only while this
     * holds at least one entry.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    public static String primaryHexValue = "72FB953312EF7A72EB50CE9D8E034D0F47F5D49628F20D82D9245818BEB8DE48";
    public static String secondaryHexValue = "10D03F11D696008DE688B6DE00C5B084";
    public LinearLayout categoryLayout;
    public Toolbar toolbar;
    public ImageView filterImage;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public TextView tryAgainButton;
    public LinearLayout tryAgainLayout;
    public PopupWindow filterPopup;
    /**
     * Sort key last chosen in the filter popup: random, popular, newest or oldest. It starts as
     * popular, and only the popup changes it, so refresh and Try Again keep the user's choice.
     */
    public String sortOrder = "popular";
    public FrameLayout statusBarLayout;
    /**
     * The one Volley queue of this screen, made in onCreate and stopped in onDestroy.
     */
    public RequestQueue requestQueue;

    public void logEvent(String video) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_base_activity_main);

        // Set before any load or click, so the adapter and the callbacks that read instance see
        // this screen.
        instance = this;

        // The interstitial is prepared here so that onVideoClick can show it later. Each slot gets
        // a primary id and a backup id.
        AdManager.getInstance()
                .initInterstitialAd(this, AdManager.MAIN_INTERSTITIAL_AD_ID, AdManager.MAIN_INTERSTITIAL_AD_ID_BACKUP);

        AdManager.getInstance()
                .initBannerAd(this, findViewById(R.id.banner_container6), AdManager.BANNER_AD_ID, AdManager.BANNER_AD_ID_BACKUP);

        FloatingActionButton fab = findViewById(R.id.fab);

        LinearLayout mainLayout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.progress_video_list);
        recyclerView = findViewById(R.id.rv_video_list);
        swipeRefresh = findViewById(R.id.swipe_video_list);
        TextView noDataTextView = findViewById(R.id.text_no_data);
        RelativeLayout drawerLayout = findViewById(R.id.drawer_layout_home);
        statusBarLayout = findViewById(R.id.status_bar);
        toolbar = findViewById(R.id.toolbar);

        ImageView btnBack = findViewById(R.id.img_back);
        filterImage = findViewById(R.id.img_filter);
        ImageView btnSearch = findViewById(R.id.img_search);
        categoryLayout = findViewById(R.id.category_btn);
        ImageView categoryIcon = findViewById(R.id.category_icon);
        TextView categoryText = findViewById(R.id.text_category);
        ImageView categoryArrow = findViewById(R.id.img_arrow);
        tryAgainButton = findViewById(R.id.btn_try_again);
        TextView connectionText = findViewById(R.id.tv_connection_prob);
        tryAgainLayout = findViewById(R.id.layout_try_again);

        Bundle eventBundle = new Bundle();
        eventBundle.putString("screen_name", "Main Screen");
        eventBundle.putString("full_text", "All video list by sorting screen opened");

        // The queue must exist before the first loadVideos call below, because loadVideos adds its
        // request to it. Creating it later would make that call fail with a NullPointerException.
        requestQueue = Volley.newRequestQueue(this);

        // The first fetch happens only when a network is available. Otherwise Try Again shows, so
        // the load can be retried once there is a network.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadVideos(false, sortOrder);
        } else {
            tryAgainLayout.setVisibility(View.VISIBLE);
        }
        
        this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true uses the swipe spinner instead of the progress bar, and a failure
                // then keeps the current grid without showing Try Again.
                loadVideos(true, sortOrder);
            }
        });
        
        this.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a reply has filled the list, for example before the first load or after a
                // failed one, the tap does nothing.
                if (Like_Video_MainInfoActivity.this.categories != null && Like_Video_MainInfoActivity.this.categories.size() > 0) {
                    Intent intent = new Intent(Like_Video_MainInfoActivity.this, Like_Video_CategoryDataListActivity.class);
                    intent.putExtra("categoryList", Like_Video_MainInfoActivity.this.categories);
                    Like_Video_MainInfoActivity.this.startActivity(intent);
                }
            }
        });
        
        this.tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap is ignored and the Try Again layout stays visible.
                if (NetworkUtils.isNetworkConnected(Like_Video_MainInfoActivity.this)) {
                    Like_Video_MainInfoActivity.this.tryAgainLayout.setVisibility(View.GONE);
                    loadVideos(false, sortOrder);
                }
            }
        });
    }

    /**
     * Fetches templates and categories with the given sort order and rebuilds both lists from the
     * reply. isSwipeRefresh decides which loading indicator is shown and later hidden. Every call
     * goes through the screen's request queue.
     */
    @SuppressLint("WrongConstant")
    public void loadVideos(final boolean isSwipeRefresh, final String sortOrder) {
        if (isSwipeRefresh) {
            this.swipeRefresh.setRefreshing(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Block touches only while there is nothing shown yet
        if (this.videos == null || this.videos.size() <= 0) {
            setTouchBlocked(true);
        } else {
            setTouchBlocked(false);
        }

        // A POST to the shared API URL. JsonRequest would send its null JSON body, so getBody
        // sends the getParams sort order instead, form-encoded as the Content-Type header says.
        this.requestQueue.add(new JsonObjectRequest(Request.Method.POST, Like_Video_StartAccountActivity.apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must hold data.templates and data.categories arrays. A
                            // missing key throws before the lists are cleared, so the previous
                            // contents stay on screen.
                            JSONObject data = response.getJSONObject("data");
                            JSONArray templates = data.getJSONArray("templates");
                            JSONArray categoryArray = data.getJSONArray("categories");
                            // Clearing happens only after both arrays were found. A failure inside
                            // the loops below leaves the lists partly rebuilt, holding the entries
                            // parsed before the bad one.
                            Like_Video_MainInfoActivity.this.categories.clear();
                            Like_Video_MainInfoActivity.this.videos.clear();
                            for (int i = 0; i < categoryArray.length(); i++) {
                                JSONObject categoryJson = categoryArray.getJSONObject(i);
                                Category category = new Category();
                                // Ids arrive as strings and go through Integer.parseInt. A
                                // non-numeric id throws NumberFormatException, which the catch
                                // below handles like a missing key.
                                category.id = Integer.parseInt(categoryJson.getString("id"));
                                category.name = categoryJson.getString("name");
                                String sortBy = categoryJson.getString("sort_by");
                                if (Like_Video_StartAccountActivity.urlMode.equals("1")) {
                                    String imageUrl = categoryJson.getString("image_url");
                                } else {
                                    String imageUrl = categoryJson.getString("our_image_url");
                                }
                                Like_Video_MainInfoActivity.this.categories.add(category);
                            }
                            for (int i = 0; i < templates.length(); i++) {
                                JSONObject videoJson = templates.getJSONObject(i);
                                VideoItem video = new VideoItem();
                                video.id = Integer.parseInt(videoJson.getString("id"));
                                Log.e("titleee", "" + videoJson.getString("title"));
                                video.title = videoJson.getString("title");
                                video.height = Integer.parseInt(videoJson.getString("height"));
                                video.width = Integer.parseInt(videoJson.getString("width"));
                                video.zip = videoJson.getString("zip");
                                video.isHot = Boolean.parseBoolean(videoJson.getString("is_hot"));
                                // urlMode picks which URL fields are read. The value 1 selects
                                // video_url, thumb_url and zip_url, and any other value selects
                                // the fields prefixed with our_.
                                if (Like_Video_StartAccountActivity.urlMode.equals("1")) {
                                    video.videoUrl = videoJson.getString("video_url");
                                    video.thumbnailUrl = videoJson.getString("thumb_url");
                                    video.zipUrl = videoJson.getString("zip_url");
                                } else {
                                    video.videoUrl = videoJson.getString("our_video_url");
                                    video.thumbnailUrl = videoJson.getString("our_thumb_url");
                                    video.zipUrl = videoJson.getString("our_zip_url");
                                }
                                // Boolean.parseBoolean returns true only for the string true, in
                                // any letter case. Any other value, such as 1 or yes, gives false.
                                video.isNew = Boolean.parseBoolean(videoJson.getString("is_new"));
                                // A null entry after every fourth item leaves a slot for the adapter
                                if (i % 4 == 0 && i != 0) {
                                    // For nine templates t0 to t8 the list becomes t0 t1 t2 t3
                                    // null t4 t5 t6 t7 null t8. Adapter positions therefore run
                                    // ahead of template indexes after every fourth item.
                                    Like_Video_MainInfoActivity.this.videos.add(null);
                                }
                                Like_Video_MainInfoActivity.this.videos.add(video);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Log.e("fetchfail2", e.getMessage());
                        }
                        // A new adapter and layout manager are created after every reply, also
                        // one that did not parse whole, so the grid shows what was parsed and the
                        // scroll position resets.
                        Like_Video_MainInfoActivity.this.setupRecyclerView();
                        if (isSwipeRefresh) {
                            Like_Video_MainInfoActivity.this.swipeRefresh.setRefreshing(false);
                        } else {
                            Like_Video_MainInfoActivity.this.progressBar.setVisibility(View.GONE);
                        }
                        // The catch does not return, so this runs after full and partial parses
                        // alike. The touch block set at the start of loadVideos is lifted on every
                        // reply.
                        Like_Video_MainInfoActivity.this.setTouchBlocked(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Volley Fail 2: ", "" + volleyError.getMessage());
                if (isSwipeRefresh) {
                    Like_Video_MainInfoActivity.this.swipeRefresh.setRefreshing(false);
                } else {
                    Like_Video_MainInfoActivity.this.progressBar.setVisibility(View.GONE);
                }
                Log.e("PVMZ_MainActivity", "onFailure Message : " + volleyError.getMessage());
                // Try Again appears only for progress-bar loads. A failed swipe refresh leaves the
                // existing grid usable.
                if (!isSwipeRefresh) {
                    Like_Video_MainInfoActivity.this.tryAgainLayout.setVisibility(View.VISIBLE);
                }
                Like_Video_MainInfoActivity.this.setTouchBlocked(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This is the sortOrder parameter captured by the request, not the field. The
                // popup passes the same literal it stores in the field, so the two match.
                params.put("sort_by", sortOrder);
                return params;
            }

            @Override
            public byte[] getBody() {
                Uri.Builder body = new Uri.Builder();
                for (Map.Entry<String, String> param : getParams().entrySet()) {
                    body.appendQueryParameter(param.getKey(), param.getValue());
                }
                // For the default sort the body is sort_by=popular. Uri.Builder percent-encodes
                // the values, and getBytes uses the platform charset, which is UTF-8 on Android.
                return body.build().getEncodedQuery().getBytes();
            }
        });
    }

    /**
     * While FLAG_NOT_TOUCHABLE is set, the window receives no touch events, and clearFlags restores
     * input. Every path that sets it must later clear it.
     */
    public void setTouchBlocked(boolean blocked) {
        if (blocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void setupRecyclerView() {
        if (this.videos != null) {
            // Two vertical columns. A fresh manager on each call is what resets the scroll
            // position after a reload.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            this.layoutManager = staggeredGridLayoutManager;
            this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
            // The activity implements the adapter's OnVideoClickListener, so passing this lets
            // grid taps reach onVideoClick.
            VideoGridAdapter videoAdapter = new VideoGridAdapter(this.videos, instance, this);
            this.videoAdapter = videoAdapter;
            this.recyclerView.setAdapter(videoAdapter);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onVideoClick(int position, final VideoItem videoItem) {
        logEvent(String.valueOf(videoItem.getTitle()));
        // Kept in a field because the ad callback reads it later. A second tap before the ad is
        // dismissed replaces the pending Intent.
        this.videoIntent = new Intent(instance, Like_Video_PlayVibesVideoActivity.class);
        // If the player is already in the task, the activities above it are cleared and no second
        // copy is stacked.
        this.videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The player has to read the item back from the video_object extra as JSON of the same
        // VideoItem class.
        this.videoIntent.putExtra("video_object", new Gson().toJson(videoItem));
        AdManager.getInstance()
                .showInterstitialAd(this, new AdManager.AdDismissCallback() {
                    @Override
                    public void onAdDismissed() {
                        Like_Video_MainInfoActivity.instance.startActivity(videoIntent);
                    }
                }, AdManager.PLAY_VIBES_INTERSTITIAL_AD_ID);

    }

    /**
     * Click handler for the toolbar icons, matched by view id. The hookup is not in this class, so
     * it is wired from the layout through android:onClick.
     */
    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.img_filter) {
            // The popup is always anchored on filterImage, whatever view is passed in.
            initiatePopupWindow(this.filterImage);
        } else if (id == R.id.img_search) {
            if (this.videos != null && this.videos.size() > 0) {
                // Search opens only once templates are loaded, and it receives the whole list,
                // placeholders included.
                startActivity(new Intent(instance, Like_Video_SearchLinkBaseActivity.class).putExtra("videoList", this.videos));
            }
        }
    }

    /**
     * Builds a new popup on each call. Each of its four rows stores a sort key, reloads with the
     * progress bar and dismisses the popup; for example, Latest sends sort_by=newest. If inflating
     * or showing fails, the exception is printed and no popup appears.
     */
    public final void initiatePopupWindow(View view) {
        try {
            View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.like_video_base_layout_filter_popup, null);
            LinearLayout randomSortLayout = popupView.findViewById(R.id.layout_random);
            LinearLayout popularSortLayout = popupView.findViewById(R.id.layout_popular);
            LinearLayout latestSortLayout = popupView.findViewById(R.id.layout_latest);
            LinearLayout oldestSortLayout = popupView.findViewById(R.id.layout_oldest);
            this.filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.filterPopup.setFocusable(true);
            this.filterPopup.setOutsideTouchable(false);
            // Placed at the top right of the window, 15 dp in from the right edge and 20 dp below
            // the toolbar's height.
            this.filterPopup.showAtLocation(this.filterImage, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dpToPx(15.0d), this.toolbar.getHeight() + DisplayUtils.dpToPx(20.0d));
            randomSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "random";
                    loadVideos(false, "random");
                    Like_Video_MainInfoActivity.this.filterPopup.dismiss();
                }
            });
            popularSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "popular";
                    loadVideos(false, "popular");
                    Like_Video_MainInfoActivity.this.filterPopup.dismiss();
                }
            });
            latestSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "newest";
                    loadVideos(false, "newest");
                    Like_Video_MainInfoActivity.this.filterPopup.dismiss();
                }
            });
            oldestSortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "oldest";
                    loadVideos(false, "oldest");
                    Like_Video_MainInfoActivity.this.filterPopup.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's cache and network dispatchers, so requests still waiting in the queue
        // are not sent after the screen is gone.
        requestQueue.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
