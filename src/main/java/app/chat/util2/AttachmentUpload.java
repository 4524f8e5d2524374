package app.chat.util2;

import app.progress.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a transferred attachment to its file and reports the share of expectedLength written so
 * far (0 to 1) to its listeners.
 */
public final class AttachmentUpload extends FileOutputStream
{
    /**
     * The number of bytes the whole transfer will write; -1 or 0 when unknown, which reports no
     * progress.
     */
    public long expectedLength = -1L;
    /**
     * The same as expectedLength, as the sender of a file sets it; read when expectedLength is unknown.
     */
    public long expectedSize = -1L;
    public long writtenBytes;

    private final ArrayList<ProgressListener> listeners = new ArrayList<>();

    public AttachmentUpload(File file) throws FileNotFoundException
    {
        super(file);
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

    public void setListener(ProgressListener listener)
    {
        addProgressListener(listener);
    }

    @Override
    public void write(int b) throws IOException
    {
        super.write(b);
        onWritten(1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        super.write(b, off, len);
        onWritten(len);
    }

    private void onWritten(int count)
    {
        writtenBytes += count;
        final long total = expectedLength > 0L ? expectedLength : expectedSize;
        if(total <= 0L) return;
        final float progress = Math.min(1f, (float) writtenBytes / (float) total);
        final ArrayList<ProgressListener> current;
        synchronized(listeners)
        {
            current = new ArrayList<>(listeners);
        }
        for(ProgressListener listener : current)
        {
            listener.setProgress(progress);
        }
    }
}
