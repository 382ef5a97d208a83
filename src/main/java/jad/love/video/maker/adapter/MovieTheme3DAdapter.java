package jad.love.video.maker.adapter;

import android.app.Activity;

import jad.love.video.maker.themes.THEMES;

import java.util.ArrayList;

public class MovieTheme3DAdapter extends ThemeAdapter<THEMES> {
    public MovieTheme3DAdapter(Activity activity, ArrayList<THEMES> themes) {
        super(activity, themes);
    }
}
