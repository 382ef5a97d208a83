package jad.love.video.maker.adapter;

import android.app.Activity;

import jad.love.video.maker.themes.THEMES_2D;

import java.util.ArrayList;

public class MovieTheme2DAdapter extends ThemeAdapter<THEMES_2D> {
    public MovieTheme2DAdapter(Activity activity, ArrayList<THEMES_2D> themes) {
        super(activity, themes);
    }
}
