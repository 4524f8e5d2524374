package app.progress;

/**
 * Told the share (0 to 1) of an attachment transfer done so far.
 */
public interface ProgressListener
{
    void setProgress(float progress);
}
