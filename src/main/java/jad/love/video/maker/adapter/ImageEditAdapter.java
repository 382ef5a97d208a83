package jad.love.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.ImageEditActivity;
import jad.love.video.maker.MyBaseApplication;
import jad.love.video.maker.R;
import jad.love.video.maker.data.Images;
import jad.love.video.maker.util.Utils;

import java.util.List;

/**
 * The chosen pictures, numbered in their order, to be dragged into a new one.
 */
public class ImageEditAdapter extends RecyclerView.Adapter<ImageEditAdapter.Holder> {
    private final Context context;
    private final List<Images> images = MyBaseApplication.getInstance().getSelectedImages();

    public ImageEditAdapter(Context context) {
        this.context = context;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvPosition;

        Holder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvPosition = view.findViewById(R.id.tvPosition);
        }
    }

    /**
     * Moves the picture at from to the place to.
     */
    public void swap(int from, int to) {
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.ivImage.setImageBitmap(Utils.decode(images.get(position).ImagePath, 240));
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.itemView.startAnimation(ImageEditActivity.shake);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
