package jad.love.video.maker;

import android.view.View;

public interface ItemClickListener_Bucket {
    void onClick(View view, int position);
}
