package jad.love.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.BhavikClass;
import jad.love.video.maker.ImageSelectActivity;
import jad.love.video.maker.ItemClickListener_Media;
import jad.love.video.maker.R;
import jad.love.video.maker.util.Utils;

import java.util.Collections;
import java.util.List;

/**
 * The album's photo grid. A cell shows how often its photo is picked; past maxSelection a tap adds
 * nothing and says so.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
    private final List<String> mediaList;
    private final Context context;
    private ItemClickListener_Media clickListener;

    public MediaAdapter(List<String> mediaList, Context context) {
        this.mediaList = mediaList;
        this.context = context;
    }

    public void setClickListener(ItemClickListener_Media clickListener) {
        this.clickListener = clickListener;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivMedia;
        TextView tvCount;

        Holder(View view) {
            super(view);
            ivMedia = view.findViewById(R.id.ivMedia);
            tvCount = view.findViewById(R.id.tvCount);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (ImageSelectActivity.imagesSelected.size() >= ImageSelectActivity.maxSelection) {
                        BhavikClass.ShowInfoToast(context, "You can select up to " + ImageSelectActivity.maxSelection + " images");
                    } else {
                        clickListener.onClick_child(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = mediaList.get(position);
        holder.ivMedia.setImageBitmap(Utils.decode(path, 160));
        int count = Collections.frequency(ImageSelectActivity.imagesSelected, path);
        holder.tvCount.setText(String.valueOf(count));
        holder.tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }
}
