/*
 * Runs the template screen under Robolectric against a local template server that a Python script
 * starts once for the whole class, and checks what the screen loads, shows and opens. Each test
 * first creates the launcher, which reads the url settings into static fields, and then points
 * apiUrl at the local server. Some tests point it elsewhere to get bad replies or no server.
 * started() and pick() drive the screen and run the main looper until the progress bar hides.
 * Expected titles are fetched straight from the server, so the checks follow its data.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.VideoItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The template screen and what it opens, against the template server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Like_Video_MainInfoActivityTest {

    /**
     * A single server process is shared by every test in the class. It is static so the
     * class-level setup and teardown can both reach it.
     */
    private static Process server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        // The script is given "0", and the test then reads the port number from the first line the
        // script writes to stdout.
        server = new ProcessBuilder("python3", "stubs/template_server.py", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // readLine blocks until the script prints that line, so no test runs before the port is
        // known.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = "http://127.0.0.1:" + port + "/api/templates";
    }

    @AfterClass
    public static void stopServer() {
        // Stopping the process after the last test keeps the server from outliving the run.
        server.destroy();
    }

    @Before
    public void startTheApp() {
        // Creating the launcher first resets urlMode and apiUrl from resources, which undoes any
        // value an earlier test changed. apiUrl is then overwritten with the local server.
        Robolectric.setupActivity(Like_Video_StartAccountActivity.class);
        Like_Video_StartAccountActivity.apiUrl = serverUrl;
    }

    /**
     * Polls at most 1000 times, about ten seconds, and runs queued main-looper tasks between
     * sleeps so results posted from a background load get delivered. The final assert fails the
     * test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Like_Video_MainInfoActivity started() throws InterruptedException {
        Like_Video_MainInfoActivity activity = Robolectric.setupActivity(Like_Video_MainInfoActivity.class);
        // The progress bar turning GONE is taken as the end of the first load.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private static JSONArray serverTemplates(String sortBy) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        // setDoOutput makes HttpURLConnection send a POST, here with sort_by as the form body.
        connection.setDoOutput(true);
        try (OutputStream body = connection.getOutputStream()) {
            body.write(("sort_by=" + sortBy).getBytes());
        }
        // The \\A delimiter matches only at the start of input, so next() returns the whole reply
        // body as one token.
        String reply = new Scanner(connection.getInputStream()).useDelimiter("\\A").next();
        return new JSONObject(reply).getJSONObject("data").getJSONArray("templates");
    }

    private static List<String> titles(JSONArray templates) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < templates.length(); i++) {
            titles.add(templates.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    /** The titles of the templates, ad slots left out. */
    private static List<String> titles(List<VideoItem> videos) {
        List<String> titles = new ArrayList<>();
        for (VideoItem video : videos) {
            if (video != null) {
                titles.add(video.title);
            }
        }
        return titles;
    }

    /** Picks a sort in the filter popup and waits for the reload. */
    private static void pick(Like_Video_MainInfoActivity activity, int option) throws InterruptedException {
        // The filter icon has to be tapped first; the option is then looked up in the popup's own
        // content view.
        activity.findViewById(R.id.img_filter).performClick();
        activity.filterPopup.getContentView().findViewById(option).performClick();
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    /** The cell at a position, after a layout pass of the grid. */
    static View cell(RecyclerView grid, int position) {
        // Measuring and laying out the grid at 1080x1920 makes it create holders for the visible
        // positions. Without that pass, findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridShowsTheServersTemplatesInItsOrderWithAnAdSlotAfterEveryFourth() throws Exception {
        Like_Video_MainInfoActivity activity = started();

        // The expected order is the server's "popular" sort, which the screen must show on its
        // first load.
        List<String> expected = titles(serverTemplates("popular"));
        assertEquals(expected, titles(activity.videos));
        // Twelve entries are ten templates plus two ad slots at positions 4 and 9: four templates,
        // a slot, four more, a slot, then the last two.
        assertEquals(12, activity.videos.size());
        assertNull(activity.videos.get(4));
        assertNull(activity.videos.get(9));
        // The grid's adapter has to report all 12 rows, ad slots included.
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(expected.get(0), ((TextView) cell(activity.recyclerView, 0)).getText().toString());
        // Cell 4 is an ad slot, so its text is the ad string rather than a title.
        assertEquals(activity.getString(R.string.ad), ((TextView) cell(activity.recyclerView, 4)).getText().toString());
        assertEquals(View.GONE, activity.tryAgainLayout.getVisibility());
    }

    @Test
    public void urlModeOneReadsThePlainUrlKeysAndAnyOtherTheOurKeys() throws Exception {
        // The first template is fetched once, so both loads below are compared against the same
        // entry.
        JSONObject first = serverTemplates("popular").getJSONObject(0);
        // With the launcher's default urlMode "1", videoUrl must come from the plain video_url
        // key.
        assertEquals(first.getString("video_url"), started().videos.get(0).videoUrl);

        // Any value other than "1" switches to the our_ keys. The next test's setup restores "1"
        // through the launcher.
        Like_Video_StartAccountActivity.urlMode = "2";
        // A second screen is started so that the load runs again under the new mode.
        VideoItem video = started().videos.get(0);
        assertEquals(first.getString("our_video_url"), video.videoUrl);
        assertEquals(first.getString("our_thumb_url"), video.thumbnailUrl);
        assertEquals(first.getString("our_zip_url"), video.zipUrl);
    }

    @Test
    public void oldestInThePopupReloadsOldestFirstAndPullToRefreshKeepsThatSort() throws Exception {
        Like_Video_MainInfoActivity activity = started();
        List<String> oldest = titles(serverTemplates("oldest"));

        // Choosing Oldest in the popup must reload the grid in the server's oldest order.
        pick(activity, R.id.layout_oldest);
        assertEquals(oldest, titles(activity.videos));

        // The current adapter is kept so the test can prove the refresh replaces it.
        Object adapter = activity.videoAdapter;
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) puts up the spinner a real pull shows, so its clearing marks the end
        // of the reload.
        activity.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        // A new adapter together with the oldest order shows that the refresh reloaded using the
        // sort picked last, not the default.
        assertNotSame(adapter, activity.videoAdapter);
        assertEquals(oldest, titles(activity.videos));
    }

    @Test
    public void aReplyThatDoesNotParseStopsTheLoadingAndFreesTouches() throws Exception {
        // The reply is held in a one-slot array so the handler lambda, which needs an effectively
        // final variable, serves the later change. The first reply has a template with only an id.
        String[] reply = {"{\"data\": {\"templates\": [{\"id\": \"1\"}], \"categories\": []}}"};
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The content length is the string length. This equals the byte count only because
            // both replies are ASCII.
            exchange.sendResponseHeaders(200, reply[0].length());
            exchange.getResponseBody().write(reply[0].getBytes());
            exchange.close();
        });
        broken.start();
        try {
            // Points the screen at this server. The setup of the next test restores the shared
            // one.
            Like_Video_StartAccountActivity.apiUrl = "http://127.0.0.1:" + broken.getAddress().getPort() + "/api/templates";
            Like_Video_MainInfoActivity activity = started();
            // A cleared FLAG_NOT_TOUCHABLE bit means the window takes touches again after the
            // failed load.
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A second reply, with a title but a null height, is served for the reload from the
            // popup and must also leave touches free.
            reply[0] = "{\"data\": {\"templates\": [{\"id\": \"1\", \"title\": \"A\", \"height\": null}], \"categories\": []}}";
            pick(activity, R.id.layout_oldest);
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } finally {
            // Runs in finally, so the server stops at once even when an assertion failed.
            broken.stop(0);
        }
    }

    @Test
    public void anUnreachableServerShowsTryAgainAndATapWithNetworkReloads() throws Exception {
        // Binding a socket and then closing it leaves a local port that nothing listens on, so the
        // load fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Like_Video_StartAccountActivity.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/templates";
        }
        Like_Video_MainInfoActivity activity = started();
        assertEquals(View.VISIBLE, activity.tryAgainLayout.getVisibility());
        assertTrue(activity.videos.isEmpty());

        // Pointing back at the shared server lets the retry succeed.
        Like_Video_StartAccountActivity.apiUrl = serverUrl;
        activity.tryAgainButton.performClick();
        // The try-again layout hides right on the tap, before the reload finishes.
        assertEquals(View.GONE, activity.tryAgainLayout.getVisibility());
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        // The retry brings back the same 12 entries as a normal start.
        assertEquals(12, activity.videos.size());
    }

    @Test
    public void noNetworkAtStartShowsTryAgainAndNothingElseStarts() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, a check like NetworkUtils.isNetworkConnected reports false
        // before the screen is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The screen is created directly, without waiting, because no load is expected to start.
        Like_Video_MainInfoActivity activity = Robolectric.setupActivity(Like_Video_MainInfoActivity.class);
        assertEquals(View.VISIBLE, activity.tryAgainLayout.getVisibility());

        // Retry, category and search are all tapped while offline; none of them may start an
        // activity or a load, and try-again stays visible.
        activity.tryAgainButton.performClick();
        activity.categoryLayout.performClick();
        activity.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, activity.tryAgainLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void categoryButtonOpensTheListWithTheFetchedNames() throws Exception {
        Like_Video_MainInfoActivity activity = started();
        activity.categoryLayout.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent the screen sent is fed to a real list activity, so the check covers both the
        // extra and how the list reads it.
        ListView list = Robolectric.buildActivity(Like_Video_CategoryDataListActivity.class, intent).setup().get()
                .findViewById(R.id.list_categories);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i));
        }
        // These four names, in this order, are the categories the local server returns.
        assertEquals(Arrays.asList("Birthday", "Love", "Travel", "Festival"), names);
    }

    @Test
    public void searchNarrowsTheTemplatesByTitleAndATapOpensThePlayer() throws Exception {
        Like_Video_MainInfoActivity activity = started();
        activity.findViewById(R.id.img_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Like_Video_SearchLinkBaseActivity search = Robolectric.buildActivity(Like_Video_SearchLinkBaseActivity.class, intent).setup().get();
        // The search screen starts with an empty query, so all 10 templates show and the two ad
        // slots are dropped.
        assertEquals(10, search.results.size());

        ((EditText) search.findViewById(R.id.edit_search)).setText("BEACH");
        // The upper-case query still matches because filter lowercases both the query and the
        // titles.
        assertEquals(Arrays.asList("Summer Beach"), titles(search.results));
        // The search adapter's listener is the template screen, so the resulting start is recorded
        // on that activity, not on the search screen.
        cell(search.findViewById(R.id.rv_search), 0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Like_Video_PlayVibesVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player extra is Gson JSON, so it is parsed back to confirm which template was sent.
        assertEquals("Summer Beach", new Gson().fromJson(player.getStringExtra("video_object"), VideoItem.class).title);
    }

    @Test
    public void aTapOnATemplateOpensThePlayerWithItsTitleAndVideoUrl() throws Exception {
        Like_Video_MainInfoActivity activity = started();
        // Position 1 holds a template, not an ad slot.
        cell(activity.recyclerView, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        Like_Video_PlayVibesVideoActivity player = Robolectric.buildActivity(Like_Video_PlayVibesVideoActivity.class, intent).setup().get();
        VideoItem video = activity.videos.get(1);
        assertEquals(video.title, ((TextView) player.findViewById(R.id.text_title)).getText().toString());
        // The VideoView shadow records the Uri string passed to setVideoURI.
        assertEquals(video.videoUrl, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void backIconClosesTheScreen() throws Exception {
        Like_Video_MainInfoActivity activity = started();
        activity.findViewById(R.id.img_back).performClick();
        // isFinishing turns true once finish() has been called.
        assertTrue(activity.isFinishing());
    }
}
