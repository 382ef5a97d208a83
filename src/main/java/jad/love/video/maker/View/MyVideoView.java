package jad.love.video.maker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts or pauses.
 */
public class MyVideoView extends VideoView {
    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }

    private PlayPauseListner listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }
}
