package jad.love.video.maker;

import android.view.View;

public interface ItemClickListener_Media {
    void onClick_child(View view, int position);
}
