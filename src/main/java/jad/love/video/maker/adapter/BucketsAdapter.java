package jad.love.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.ItemClickListener_Bucket;
import jad.love.video.maker.R;
import jad.love.video.maker.util.Utils;

import java.util.List;

/**
 * Album rows: the album's cover and name.
 */
public class BucketsAdapter extends RecyclerView.Adapter<BucketsAdapter.Holder> {
    private final List<String> bucketNames;
    private final List<String> coverPaths;
    private final Context context;
    private ItemClickListener_Bucket clickListener;

    public BucketsAdapter(List<String> bucketNames, List<String> coverPaths, Context context) {
        this.bucketNames = bucketNames;
        this.coverPaths = coverPaths;
        this.context = context;
    }

    public void setClickListener(ItemClickListener_Bucket clickListener) {
        this.clickListener = clickListener;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;

        Holder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.ivCover);
            tvName = view.findViewById(R.id.tvName);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clickListener.onClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bucket, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvName.setText(bucketNames.get(position));
        holder.ivCover.setImageBitmap(Utils.decode(coverPaths.get(position), 160));
    }

    @Override
    public int getItemCount() {
        return bucketNames.size();
    }
}
