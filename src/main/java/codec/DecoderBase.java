/*
 * Base for decoder stages that report what they need as events in a queue, each stamped with the
 * current timestamp. Subclasses supply the codec-specific steps.
 */
package codec;

import java.io.Closeable;

public abstract class DecoderBase implements Closeable {

    public final AccountManager queue = new AccountManager();
    public int timestamp = 0;
    /**
     * Starts at 2. While the state is 3 or 4, requestData posts nothing.
     */
    public int state = 2;

    public void requestData() {
        int i = this.state;
        if (i != 3 && i != 4) {
            queue.add(DecoderEvent.NeedData, this.timestamp);
        }

    }

    public abstract void configure();

    public void onTimestampChanged() {
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        onTimestampChanged();
    }

    public abstract void releaseOutput(int index);

    public abstract void setFormat(DecoderFormat format);

    /**
     * Drops every pending event, so NextPair is the only entry left afterwards.
     */
    public final void resetPairs() {
        this.queue.clear();
        this.queue.add(DecoderEvent.NextPair, this.timestamp);
    }

    public abstract void process();

    public abstract void offerFrame(ChatPresenter frame);

    public abstract boolean hasOutput();
}
