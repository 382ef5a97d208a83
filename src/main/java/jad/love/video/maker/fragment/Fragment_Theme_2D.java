/*
 * Shows every THEMES_2D constant as a tile in a three-column vertical grid driven by
 * MovieTheme2DAdapter. Each onCreateView inflates the layout, copies the enum values into a fresh
 * list and wires a new adapter and layout manager to the RecyclerView. When a pager marks the page
 * visible, the fragment detaches and reattaches itself, so onCreateView runs again and the grid is
 * rebuilt from the full enum.
 */
package jad.love.video.maker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.R;
import jad.love.video.maker.adapter.MovieTheme2DAdapter;
import jad.love.video.maker.themes.THEMES_2D;

import java.util.ArrayList;
import java.util.Arrays;

public class Fragment_Theme_2D extends Fragment {
    View rootView_theme;
    MovieTheme2DAdapter themeAdapter;
    RecyclerView RvTheme;
    Context mcontex;

    /**
     * Enum constants in declaration order, replaced on every onCreateView and handed to that
     * call's adapter.
     */
    private ArrayList<THEMES_2D> Array_theme;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in building the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView_theme = inflater.inflate(R.layout.fragment_them, container, false);
        RvTheme = rootView_theme.findViewById(R.id.rvThemes);
        // Wrapped in an ArrayList because Arrays.asList alone gives a fixed-size list.
        Array_theme = new ArrayList<>(Arrays.asList(THEMES_2D.values()));

        setUpThemeAdapter();

        mcontex = getContext();

        return rootView_theme;
    }

    private void setUpThemeAdapter() {

        themeAdapter = new MovieTheme2DAdapter(getActivity(), Array_theme);
        // Three spans per row, filled top to bottom; for example, seven themes give rows of 3, 3
        // and 1 tiles.
        GridLayoutManager layoutManagerTheme = new GridLayoutManager(mcontex, 3, RecyclerView.VERTICAL, false);

        RvTheme.setLayoutManager(layoutManagerTheme);
        RvTheme.setItemAnimator(new DefaultItemAnimator());
        RvTheme.setAdapter(themeAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Re-attach to refresh the view when the page becomes visible
            // Detaching drops the view and attaching runs onCreateView again, rebuilding list and
            // adapter; commit only schedules this on the main thread.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
