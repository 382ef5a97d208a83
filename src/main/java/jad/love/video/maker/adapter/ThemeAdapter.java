/*
 * Lists Transition items as tiles in a RecyclerView. Each tile's item is compared by identity with
 * the application's selectedTheme to choose the tile's colours. A tap writes that item into
 * selectedTheme and rebinds every tile with notifyDataSetChanged, so the old mark clears and the
 * new one appears. Code that draws frames reads selectedTheme from then on.
 */
package jad.love.video.maker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.MyBaseApplication;
import jad.love.video.maker.R;
import jad.love.video.maker.themes.Transition;

import java.util.ArrayList;

/**
 * Theme tiles: the theme's name, the chosen one marked. A tap makes the theme the chosen one, which
 * the preview draws with from then on.
 */
public class ThemeAdapter<T extends Transition> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<T> themes;

    /**
     * Package-private, so it is only built from this package. The list is held as given, not
     * copied, so later changes to it show on the next bind.
     */
    ThemeAdapter(Activity activity, ArrayList<T> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_theme, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the holder is made,
                // because RecyclerView reuses one holder for many positions.
                MyBaseApplication.getInstance().selectedTheme = themes.get(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of the inflated item_theme layout is cast straight to TextView, so that layout
        // must be a bare TextView.
        TextView tile = (TextView) holder.itemView;
        // An identity comparison, which matches because enum constants are single instances.
        boolean chosen = themes.get(position) == MyBaseApplication.getInstance().selectedTheme;
        tile.setText(themes.get(position).getName());
        tile.setBackgroundColor(chosen ? 0xFFC2185B : 0xFFF8BBD0);
        tile.setTextColor(chosen ? Color.WHITE : 0xFF212121);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
