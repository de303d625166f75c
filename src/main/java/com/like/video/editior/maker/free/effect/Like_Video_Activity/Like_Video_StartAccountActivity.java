package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.like.video.editior.maker.free.R;

/**
 * Launcher screen. Reads the template server's API url and the url mode from the app's settings
 * for the template screen, and opens the template screen or My Videos.
 */
public class Like_Video_StartAccountActivity extends AppCompatActivity {

    /**
     * Static so the template screen can read it. Tests overwrite it after this screen starts.
     */
    public static String apiUrl;
    /**
     * "1" makes the template screen read the plain url keys, any other value the "our_" ones.
     */
    public static String urlMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_activity_start);

        // Both values are reset from resources on every onCreate, so any earlier assignment is
        // lost.
        apiUrl = getString(R.string.api_url);
        urlMode = getString(R.string.url_mode);

        findViewById(R.id.btn_templates).setOnClickListener(view ->
                startActivity(new Intent(this, Like_Video_MainInfoActivity.class)));
        findViewById(R.id.btn_my_videos).setOnClickListener(view ->
                startActivity(new Intent(this, Like_Video_MyListedVideosActivity.class)));
    }
}
