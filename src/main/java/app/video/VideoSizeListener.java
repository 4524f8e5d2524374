package app.video;

/**
 * Told the size of the video frames a renderer shows.
 */
public interface VideoSizeListener {

    void onVideoSizeChanged(int width, int height);
}
