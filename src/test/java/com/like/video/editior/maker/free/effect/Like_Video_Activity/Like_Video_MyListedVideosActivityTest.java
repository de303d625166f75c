/*
 * Checks the My Videos screen under Robolectric against real files in the external storage folder
 * My Video/Created. Each test creates the launcher first and makes the folder. save() then adds
 * empty files and registers a height and width for each in ShadowMediaMetadataRetriever, so the
 * screen reads sizes without decoding anything. The tests cover which files are listed and in what
 * order, the empty state and its refresh on resume, the tap into the detail player, and the two
 * buttons.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.like.video.editior.maker.free.effect.Like_Video_Activity.Like_Video_MainInfoActivityTest.cell;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.MyVideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class Like_Video_MyListedVideosActivityTest {

    private File created;

    @Before
    public void startTheApp() {
        // The launcher is created first, as in a real start, so the static settings other screens
        // read are filled.
        Robolectric.setupActivity(Like_Video_StartAccountActivity.class);
        created = new File(Environment.getExternalStorageDirectory(), "My Video/Created");
        // mkdirs creates both My Video and Created, and does nothing when they already exist.
        created.mkdirs();
    }

    /** Saves a file, and gives a video the height and width that a decoder would read from it. */
    private String save(String name, int height, int width) throws Exception {
        File file = new File(created, name);
        // createNewFile leaves the file empty; only the registered metadata gives it a size.
        file.createNewFile();
        // Metadata is keyed by absolute path, so the screen must read each file by that same path
        // to get these values.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        return file.getAbsolutePath();
    }

    @Test
    public void gridListsOnlyTheVideosInNameOrderWithTheirSizes() throws Exception {
        save("b.mp4", 1280, 720);
        // a.3gp is saved after b.mp4, so the expected order can only come from sorting by name.
        save("a.3gp", 144, 176);
        save("c.txt", 1, 1);
        // The expected list leaves out both c.txt and d.MP4, so the extension check is
        // case-sensitive.
        save("d.MP4", 1, 1);

        Like_Video_MyListedVideosActivity activity = Robolectric.setupActivity(Like_Video_MyListedVideosActivity.class);
        List<String> listed = new ArrayList<>();
        for (MyVideoItem video : activity.videos) {
            listed.add(video.name + " " + video.height + "x" + video.width);
        }
        // Each entry is written as name, then height x width, which also checks that height and
        // width were not swapped.
        assertEquals(Arrays.asList("a.3gp 144x176", "b.mp4 1280x720"), listed);
        assertEquals("a.3gp", ((TextView) cell(activity.recyclerView, 0)).getText().toString());
        assertEquals(View.GONE, activity.emptyStateLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyStateUntilAVideoIsSavedAndTheScreenResumes() throws Exception {
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<Like_Video_MyListedVideosActivity> controller =
                Robolectric.buildActivity(Like_Video_MyListedVideosActivity.class).setup();
        Like_Video_MyListedVideosActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.emptyStateLayout.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        save("new.mp4", 720, 720);
        // Saving after creation and then pausing and resuming checks that the list is rebuilt on
        // resume, not only at creation.
        controller.pause().resume();
        assertEquals(View.GONE, activity.emptyStateLayout.getVisibility());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aTapOpensTheDetailPlayerWhichPlaysThatFile() throws Exception {
        // The returned absolute path is what both the intent and the player must carry.
        String path = save("clip.mp4", 720, 1280);
        Like_Video_MyListedVideosActivity activity = Robolectric.setupActivity(Like_Video_MyListedVideosActivity.class);
        cell(activity.recyclerView, 0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(path, intent.getStringExtra("videoFilePath"));
        Like_Video_PlayDestailsMyVideoActivity player = Robolectric.buildActivity(Like_Video_PlayDestailsMyVideoActivity.class, intent).setup().get();
        // The VideoView shadow records the path passed to setVideoPath.
        assertEquals(path, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void startCreatingOpensTheTemplateScreenAndCloses() {
        Like_Video_MyListedVideosActivity activity = Robolectric.setupActivity(Like_Video_MyListedVideosActivity.class);
        // The button must both start the template screen and finish this one.
        activity.startCreatingButton.performClick();

        assertEquals(Like_Video_MainInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonCloses() {
        Like_Video_MyListedVideosActivity activity = Robolectric.setupActivity(Like_Video_MyListedVideosActivity.class);
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
