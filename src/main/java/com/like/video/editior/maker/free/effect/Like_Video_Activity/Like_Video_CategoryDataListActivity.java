/*
 * Shows category names as a plain list. The serializable "categoryList" extra is cast back to a
 * list of Category, and each name is copied in order into a string list that an ArrayAdapter binds
 * to the ListView.
 */
package com.like.video.editior.maker.free.effect.Like_Video_Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.like.video.editior.maker.free.R;

import mediakit.video.editor.app.shared.common.core.model.Category;

import java.util.ArrayList;

/**
 * Lists the names of the categories handed over as "categoryList", one a row.
 */
public class Like_Video_CategoryDataListActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_video_activity_category_list);

        ArrayList<String> names = new ArrayList<>();
        for (Category category : (ArrayList<Category>) getIntent().getSerializableExtra("categoryList")) {
            names.add(category.name);
        }
        ListView list = findViewById(R.id.list_categories);
        // simple_list_item_1 is the platform row holding one TextView, so each name fills one row
        // in the order it was sent.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
