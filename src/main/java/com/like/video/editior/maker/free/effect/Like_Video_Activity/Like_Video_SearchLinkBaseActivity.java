package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.adapter.VideoGridAdapter;
import mediakit.video.editor.app.shared.common.core.model.VideoItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the templates handed over as "videoList" (ad slots included) by title. A tap on a
 * result goes to the template screen's click handler, so it opens the player as a tap there does.
 */
public class Like_Video_SearchLinkBaseActivity extends AppCompatActivity {

    /**
     * Must be set before the first filter call, because filter walks it. Null entries in it are ad
     * slots.
     */
    public ArrayList<VideoItem> videos;
    public final ArrayList<VideoItem> results = new ArrayList<>();
    public VideoGridAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_activity_search);

        videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("videoList");
        RecyclerView recyclerView = findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Taps go to the template screen's static instance, so the player is started from that
        // screen. That screen must still exist while search is open.
        adapter = new VideoGridAdapter(results, this, Like_Video_MainInfoActivity.instance);
        recyclerView.setAdapter(adapter);
        // Shows every template before anything is typed. With 12 entries, two of them ad slots,
        // that gives 10 results.
        filter("");

        ((EditText) findViewById(R.id.edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Filters again on every edit, so the list follows each keystroke.
                filter(text.toString());
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }

    /**
     * Keeps the templates whose title holds the query, case ignored; all of them for an empty one.
     */
    public void filter(String query) {
        // results is the adapter's own list. Refilling it in place and then notifying keeps the
        // grid in step with it.
        results.clear();
        // Locale.ROOT keeps case folding the same on every device locale, whatever the language's
        // casing rules.
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        for (VideoItem video : videos) {
            // Ad slots are dropped here. A template with a null title would throw.
            if (video != null && video.getTitle().toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                results.add(video);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
