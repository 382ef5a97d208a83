/*
 * Lists the device's image folders from MediaStore and the images of a chosen folder, lets the
 * user tap images into a selection, and copies that selection into the shared application object.
 * getPicBuckets and getPictures fill the folder lists and AlbumList, OpenGAllery copies AlbumList
 * into the static mediaList bound to MediaAdapter, and onClick_child appends each tap to the
 * static imagesSelected and refreshes the count and the horizontal strip. The done button calls
 * returnResult and then needs more than two images: from the preview it returns RESULT_OK,
 * otherwise it opens ImageEditActivity. The static lists outlive the activity, so a return from
 * the preview keeps the earlier selection, while a fresh start clears them in arrayclear.
 */
package jad.love.video.maker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.adapter.BucketsAdapter;
import jad.love.video.maker.adapter.MediaAdapter;
import jad.love.video.maker.adapter.SelectedImageAdapter;
import jad.love.video.maker.data.Images;
import jad.love.video.maker.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageSelectActivity extends AppCompatActivity implements ItemClickListener_Bucket, ItemClickListener_Media {
    /**
     * Only whether this extra is present is checked, here and in ImageEditActivity.
     */
    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    public static ImageSelectActivity image_select_activity;
    /**
     * onClick_child appends without a membership check, so the list follows the order of taps.
     */
    public static ArrayList<String> imagesSelected = new ArrayList<>();
    /**
     * Bound to MediaAdapter; OpenGAllery replaces its contents in place.
     */
    public static List<String> mediaList = new ArrayList<>();
    /**
     * An absent or zero extra becomes Integer.MAX_VALUE.
     */
    public static int maxSelection;
    public static MediaAdapter mediaAdapter;
    public static int mode;
    /**
     * Tracks imagesSelected.size() after each tap; onPostResume uses it to restore the count.
     */
    public static int selectionTitle;
    public static TextView tvImageCount;
    /**
     * Paths of the folder last loaded by getPictures, newest first.
     */
    public static List<String> AlbumList = new ArrayList<>();
    /**
     * Holds one false entry for each path added to AlbumList, rebuilt by getPictures.
     */
    public static List<Boolean> Album_selected = new ArrayList<>();
    public RecyclerView Albumdetail_recyclerView;
    RecyclerView Selected_img_listview;
    ActionBar actionBar;
    MyBaseApplication application;
    Button clear;
    SelectedImageAdapter imgAdapter;
    private BucketsAdapter mAdapter;
    Animation pushanim;
    RecyclerView recyclerView;
    public String title;
    Toolbar toolbar;
    TextView txt_actionTitle;
    public boolean isFromPreview = false;
    /**
     * Column names for MediaStore queries; index 1 of each is the file path.
     */
    private final String[] projection = new String[]{"bucket_display_name", "_data"};
    private final String[] projection2 = new String[]{"_display_name", "_data"};
    /**
     * bucketNames and coverPaths are parallel: index i holds folder i and its cover image.
     */
    private List<String> bucketNames = new ArrayList<>();
    private List<String> coverPaths = new ArrayList<>();

    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * This screen is not finished here; ImageEditActivity's PreviewScreen later finishes it
     * through the static handle.
     */
    private void ImageEditScreen() {
        startActivity(new Intent(this, ImageEditActivity.class));
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer instance keeps its reference.
        if (image_select_activity == this) {
            image_select_activity = null;
        }
        super.onDestroy();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        image_select_activity = this;
        setview();
        setUpActionBar();
    }

    private void setview() {
        setContentView(R.layout.activity_gallery);
        image_select_activity = this;
        this.application = MyBaseApplication.getInstance();
        this.pushanim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        final ImageView fab_done = findViewById(R.id.fab_done);
        fab_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                fab_done.startAnimation(ImageSelectActivity.this.pushanim);
                // returnResult runs before the count check, so the application's list mirrors
                // imagesSelected even when too few are picked.
                if (ImageSelectActivity.this.isFromPreview) {
                    ImageSelectActivity.this.returnResult();
                    // Needs at least three images: three pass, two show the toast.
                    if (ImageSelectActivity.this.application.getSelectedImages().size() > 2) {
                        ImageSelectActivity.this.setResult(RESULT_OK);
                        ImageSelectActivity.this.finish();
                    } else {
                        BhavikClass.ShowInfoToast(ImageSelectActivity.this, "Please Select more images to create video!");
                    }
                } else {
                    ImageSelectActivity.this.returnResult();
                    if (ImageSelectActivity.this.application.getSelectedImages().size() > 2) {
                        ImageSelectActivity.this.ImageEditScreen();
                    } else {
                        BhavikClass.ShowInfoToast(ImageSelectActivity.this, "Please Select more images to create video!");
                    }
                }
            }
        });

        this.title = "Select Images";
        isFromPreview = getIntent().hasExtra(EXTRA_FROM_PREVIEW);
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        maxSelection = getIntent().getExtras().getInt("maxSelection");
        // For example, no "maxSelection" extra gives 0, which becomes Integer.MAX_VALUE.
        if (maxSelection == 0) {
            maxSelection = Integer.MAX_VALUE;
        }
        mode = getIntent().getExtras().getInt("mode");
        selectionTitle = 0;
        this.recyclerView = findViewById(R.id.recycler_view_album);
        this.Albumdetail_recyclerView = findViewById(R.id.recycler_view_albumdeatil);
        this.Selected_img_listview = findViewById(R.id.RVSelected_img_list);
        tvImageCount = findViewById(R.id.tvImageCount);
        clear = findViewById(R.id.btnClear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagesSelected.size() > 0) {
                    imagesSelected.clear();
                    selectionTitle = 0;
                    SetTitletext(0);
                    mediaAdapter.notifyDataSetChanged();
                    if (imgAdapter != null) {
                        imgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // From the preview, the static selection is kept and only its count is shown.
        if (!isFromPreview) {
            arrayclear();
        } else {
            SetTitletext(imagesSelected.size());
        }
        // Folders must be loaded before the first one's pictures; because getPicBuckets lists
        // newest first, index 0 is the folder of the newest image.
        getPicBuckets();
        populateRecyclerView();
        if (!this.bucketNames.isEmpty()) {
            getPictures(this.bucketNames.get(0));
        }
        OpenGAllery();
    }

    public static void SetTitletext(int size) {
        tvImageCount.setText(String.valueOf(size));
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText(this.title);
        txt_actionTitle.setTextColor(Color.WHITE);
        Utils.setFont(this, txt_actionTitle);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void arrayclear() {
        SetTitletext(0);
        this.coverPaths.clear();
        AlbumList.clear();
        this.bucketNames.clear();
        imagesSelected.clear();
    }

    public void getPicBuckets() {
        // Rows come sorted by date_added ascending and are read from the last row back, so the
        // first row seen for each folder is its newest image and becomes the cover. Folder A at
        // times 1 and 5 with folder B at 3 gives A (cover at 5), then B.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, "date_added");
        List<String> bucketNamesTemp = new ArrayList<>(cursor.getCount());
        List<String> coverPathsTemp = new ArrayList<>(cursor.getCount());
        Set<String> albumSet = new HashSet<>();
        String album;
        String photoPath;
        if (cursor.moveToLast()) {
            do {
                // On interrupt the method returns and the bucket lists keep their old contents.
                if (Thread.interrupted()) {
                    return;
                }
                album = cursor.getString(cursor.getColumnIndex(this.projection[0]));
                photoPath = cursor.getString(cursor.getColumnIndex(this.projection[1]));
                // Skips paths containing ".gif" or ".GIF", files missing on disk and folders
                // already seen.
                if (!photoPath.contains(".gif") && !photoPath.contains(".GIF") && new File(photoPath).exists() && !albumSet.contains(album)) {
                    bucketNamesTemp.add(album);
                    coverPathsTemp.add(photoPath);
                    albumSet.add(album);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // The fields are refilled in place rather than reassigned, so the lists handed to
        // BucketsAdapter stay the ones it shows.
        this.bucketNames.clear();
        this.coverPaths.clear();
        this.bucketNames.addAll(bucketNamesTemp);
        this.coverPaths.addAll(coverPathsTemp);
    }

    private void populatelist() {
        // A new adapter is built on every call, and onClick_child calls this after each tap.
        this.imgAdapter = new SelectedImageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.Selected_img_listview.setLayoutManager(linearLayoutManager);
        this.Selected_img_listview.setItemAnimator(new DefaultItemAnimator());
        this.Selected_img_listview.setAdapter(this.imgAdapter);
    }

    private void populateRecyclerView() {
        this.mAdapter = new BucketsAdapter(this.bucketNames, this.coverPaths, this);
        // Span count 1 gives a single column of folders.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setClickListener(this);
        this.mAdapter.notifyDataSetChanged();
    }

    public void populateRecyclerView_child() {
        // A fresh adapter over the same mediaList is created each time a folder opens.
        mediaAdapter = new MediaAdapter(mediaList, getApplicationContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.Albumdetail_recyclerView.setLayoutManager(gridLayoutManager);
        // A zero change duration lets notifyItemChanged after a tap redraw without a cross-fade.
        this.Albumdetail_recyclerView.getItemAnimator().setChangeDuration(0);
        this.Albumdetail_recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setClickListener(this);
    }

    public void OpenGAllery() {
        mediaList.clear();
        mediaList.addAll(AlbumList);
        populateRecyclerView_child();
    }

    public void getPictures(String folderName) {
        String photoPath;
        Album_selected.clear();
        // The folder name is bound as a selection argument; rows are read newest first, as in
        // getPicBuckets, and de-duplicated by path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection2, "bucket_display_name =?", new String[]{folderName}, "date_added");
        List<String> temp = new ArrayList<>(cursor.getCount());
        Set<String> pathSet = new HashSet<>();
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                photoPath = cursor.getString(cursor.getColumnIndex(this.projection2[1]));
                if (new File(photoPath).exists() && !pathSet.contains(photoPath)) {
                    temp.add(photoPath);
                    pathSet.add(photoPath);
                    Album_selected.add(false);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // AlbumList is replaced only after the whole scan has finished.
        AlbumList.clear();
        AlbumList.addAll(temp);
    }

    public void onClick(View view, int position) {
        // position indexes bucketNames, which is the list given to BucketsAdapter.
        getPictures(this.bucketNames.get(position));
        OpenGAllery();
    }

    public void onClick_child(View view, int position) {
        // position indexes mediaList, the list bound to MediaAdapter.
        imagesSelected.add(mediaList.get(position));
        mediaAdapter.notifyItemChanged(position);
        selectionTitle = imagesSelected.size();
        SetTitletext(selectionTitle);
        if (imagesSelected.size() > 0) {
            // The strip's adapter is rebuilt after each tap.
            populatelist();
        }
    }

    protected void onPostResume() {
        super.onPostResume();
        // Restores the count text when the screen returns to the front.
        if (selectionTitle > 0) {
            SetTitletext(selectionTitle);
        }
        if (imagesSelected.size() > 0) {
            populatelist();
        }
    }

    private void returnResult() {
        if (this.application.getSelectedImages() != null) {
            // The shared selection is cleared before refilling, so it matches imagesSelected
            // exactly; ids are 0-based tap order, so [a, b, c] gets ids 0, 1 and 2.
            this.application.clearAllSelection();
        }
        for (int i = 0; i < imagesSelected.size(); i++) {
            Images images = new Images();
            images.id = i;
            images.ImagePath = imagesSelected.get(i);
            this.application.addSelectedImage(images);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow, sent down the back path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
