/*
 * Shows and plays one template. The "video_object" extra is Gson JSON that is parsed back into a
 * VideoItem. Its title fills the title text, and its videoUrl, parsed as a Uri, is loaded into the
 * VideoView and started at once.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.VideoItem;

/**
 * Plays the template handed over as Gson JSON in "video_object", under its title.
 */
public class Like_Video_PlayVibesVideoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_activity_play_video);

        // Gson fills VideoItem's fields by matching JSON key names and ignores keys that have no
        // matching field.
        VideoItem video = new Gson().fromJson(getIntent().getStringExtra("video_object"), VideoItem.class);
        ((TextView) findViewById(R.id.text_title)).setText(video.getTitle());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(video.videoUrl));
        videoView.start();
    }
}
