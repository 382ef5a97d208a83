package jad.love.video.maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import jad.love.video.maker.util.FileUtil;
import jad.love.video.maker.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The saved videos, newest first; a tap plays one.
 */
public class MyWorkActivity extends AppCompatActivity {
    public static MyWorkActivity my_work_activity;
    private final ArrayList<File> videos = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        my_work_activity = this;
        Utils.setUpActionBar(this, "My Creation");
        ListView lvVideos = findViewById(R.id.lvVideos);
        lvVideos.setEmptyView(findViewById(R.id.list_empty));
        lvVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWorkActivity.this, VideoPlayActivity.class);
                intent.putExtra("path", videos.get(position).getAbsolutePath());
                intent.putExtra("isfolder", "true");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        videos.clear();
        File[] files = FileUtil.APP_DIRECTORY.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        names.clear();
        for (File video : videos) {
            names.add(video.getName());
        }
        ((ArrayAdapter<?>) ((ListView) findViewById(R.id.lvVideos)).getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (my_work_activity == this) {
            my_work_activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
