package jad.love.video.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jad.love.video.maker.ImageSelectActivity;
import jad.love.video.maker.R;
import jad.love.video.maker.util.Utils;

/**
 * The strip of picks, in tap order; a pick's remove mark takes it out.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {
    private final Context context;

    public SelectedImageAdapter(Context context) {
        this.context = context;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView ivSelected;

        Holder(View view) {
            super(view);
            ivSelected = view.findViewById(R.id.ivSelected);
            view.findViewById(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    ImageSelectActivity.imagesSelected.remove(position);
                    notifyItemRemoved(position);
                    ImageSelectActivity.selectionTitle = ImageSelectActivity.imagesSelected.size();
                    ImageSelectActivity.SetTitletext(ImageSelectActivity.selectionTitle);
                    ImageSelectActivity.mediaAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.ivSelected.setImageBitmap(Utils.decode(ImageSelectActivity.imagesSelected.get(position), 120));
    }

    @Override
    public int getItemCount() {
        return ImageSelectActivity.imagesSelected.size();
    }
}
