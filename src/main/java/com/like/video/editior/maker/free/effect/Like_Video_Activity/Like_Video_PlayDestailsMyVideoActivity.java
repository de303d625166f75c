/*
 * Plays a saved video file: the path string from the "videoFilePath" extra goes straight to the
 * VideoView, and playback starts as the screen is created.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.like.video.editior.maker.free.R;

/**
 * Plays the saved video whose path is handed over as "videoFilePath".
 */
public class Like_Video_PlayDestailsMyVideoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_activity_play_my_video);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("videoFilePath"));
        // start() may run before preparation ends; VideoView then begins once it is prepared.
        videoView.start();
    }
}
