package jad.love.video.maker;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import jad.love.video.maker.data.Images;
import jad.love.video.maker.themes.THEMES_2D;
import jad.love.video.maker.themes.Transition;

import java.util.ArrayList;

/**
 * Holds what the flow screens share: the chosen pictures in their order and the theme chosen in the
 * preview, which the saved video is drawn with too.
 */
public class MyBaseApplication extends Application {
    private static MyBaseApplication instance;
    public static boolean isBreak;
    /**
     * Lowest position a drag touched; starts above any position.
     */
    public int min_pos = Integer.MAX_VALUE;
    public boolean isEditModeEnable;
    public Transition selectedTheme = THEMES_2D.values()[0];
    private final ArrayList<Images> selectedImages = new ArrayList<>();

    public static MyBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FastSave.init(this);
    }

    public ArrayList<Images> getSelectedImages() {
        return selectedImages;
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }

    public void addSelectedImage(Images images) {
        selectedImages.add(images);
    }
}
