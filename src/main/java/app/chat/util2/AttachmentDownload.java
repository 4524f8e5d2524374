/*
 * Wraps a file stream so that each successful read adds to a running byte count and sends the
 * resulting fraction of the total to every registered listener. Progress is reported only after
 * setTotalBytes has given a positive total.
 */
package app.chat.util2;

import app.progress.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads an attachment's file while it is sent and reports the share of totalBytes read so far
 * (0 to 1) to its listeners.
 */
public final class AttachmentDownload extends FileInputStream
{
    private long totalBytes = -1L;
    /**
     * Counts from the first read even before a total is set, so a total set partway through still
     * yields the share read since the start.
     */
    private long readBytes;

    private final ArrayList<ProgressListener> listeners = new ArrayList<>();

    public AttachmentDownload(File file) throws FileNotFoundException
    {
        super(file);
    }

    /**
     * A total of 0 or less reports no progress.
     */
    public void setTotalBytes(long totalBytes)
    {
        this.totalBytes = totalBytes;
    }

    public void addProgressListener(ProgressListener listener)
    {
        synchronized(listeners)
        {
            if(listener != null && !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    @Override
    public int read() throws IOException
    {
        final int value = super.read();
        // End of stream (-1) adds nothing to the count.
        if(value != -1) onRead(1);
        return value;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        final int count = super.read(b, off, len);
        if(count > 0) onRead(count);
        return count;
    }

    private void onRead(int count)
    {
        readBytes += count;
        if(totalBytes <= 0L) return;
        // Clamped, so 150 bytes read of a 100-byte total reports 1; 50 of 200 reports 0.25.
        final float progress = Math.min(1f, (float) readBytes / (float) totalBytes);
        final ArrayList<ProgressListener> current;
        synchronized(listeners)
        {
            // Listeners are called on a copy outside the lock, so one that adds a listener does
            // not disturb the loop.
            current = new ArrayList<>(listeners);
        }
        for(ProgressListener listener : current)
        {
            listener.setProgress(progress);
        }
    }
}
