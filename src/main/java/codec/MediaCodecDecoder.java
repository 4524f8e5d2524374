/*
 * Decoder stage that drives a codec object through numbered input and output buffers. The start
 * method fetches the input buffers and sets state 1, and inputBuffers stays null until then. Each
 * readOutput result and its info go into two parallel queues that nextFrame always polls together,
 * which keeps entries paired. An output flagged end of stream moves the state to 3, and the next
 * empty poll moves it to 4. From then on no input is requested and end-of-stream frames are
 * returned.
 */
package codec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.logging.Logger;

public abstract class MediaCodecDecoder extends CodecStage {
    public DecoderFormat outputFormat;

    public final DisclaimerListAdapter codec;
    public ByteBuffer[] inputBuffers = null;
    public int timeoutUs = 10;
    public final LinkedList outputIndices = new LinkedList();
    public final LinkedList inputIndices = new LinkedList();
    public final LinkedList outputInfos = new LinkedList();
    /**
     * Frames keyed by output buffer index, so that each index allocates only one frame object.
     */
    public final HashMap frameCache = new HashMap();
    public int frameNumber;
    public int sequence;

    public MediaCodecDecoder(DisclaimerListAdapter codec) {
        this.outputQueue = new AccountManager();
        this.mediaFormat = null;
        this.outputFormat = null;
        this.codec = codec;
    }

    @Override
    public final void process() {
        // Does nothing unless the state is 1, the value start sets. The stop method sets 5.
        if (this.state != 1) {
            return;
        }
        this.pollOutput();
        this.requestData();
    }

    @Override
    public void pollOutput() {
        this.readOutput();
    }

    @Override
    public void offerFrame(ChatPresenter frame) {
        this.requestData();
    }

    public int readOutput() {
        ChatContext info = new ChatContext();
        long timeout = (long) this.timeoutUs;
        DisclaimerListAdapter codec = this.codec;
        int result = codec.dequeueOutputBuffer(info, timeout);

        // -1: no output available yet
        if (this.state == 3 && result == -1) {
            this.state = 4;
        }

        // -2: output format changed
        if (result != -1 && result != -2) {
            this.outputIndices.add(result);
            this.outputInfos.add(info);
        }

        if (result >= 0) {
            this.signalDataAvailable();
        }

        // flag 4 marks the end of the stream
        if ((info.flags & 4) != 0 && this.state != 4) {
            // Drops the pending events in the base queue once the stream ends.
            this.queue.clear();
            this.state = 3;
        }

        if (result == -2) {
            this.outputFormat = codec.getOutputFormat();
            this.outputQueue.add(DecoderEvent.OutputFormatChanged, 0);
        }

        return result;
    }

    public void signalDataAvailable() {
        this.outputQueue.add(DecoderEvent.HasData, 0);
    }

    @Override
    public void requestData() {
        if (this.state != 3 && this.state != 4) {
            long timeout = (long) this.timeoutUs;
            // A free input index is queued and NeedData is posted. With no free index but
            // unclaimed ones still waiting, NeedData is posted only if it is not already at the
            // head of the queue.
            int bufIndex = this.codec.dequeueInputBuffer(timeout);
            if (bufIndex >= 0) {
                this.inputIndices.add(bufIndex);
                super.requestData();
            } else if (this.inputIndices.size() > 0) {
                MemberListAdapter pending = queue.peek();
                if (pending == null || pending.event != DecoderEvent.NeedData) {
                    super.requestData();
                }
            }
        }

    }

    @Override
    public ChatPresenter nextFrame() {
        this.requestData();
        Integer bufIndex = (Integer) this.outputIndices.poll();
        ChatContext bufInfo = (ChatContext) this.outputInfos.poll();

        // After end of stream, if nothing is queued, one more readOutput is tried. Any negative
        // result, such as -1, ends the call with END_OF_STREAM.
        if ((this.state == 3 || this.state == 4) && bufIndex == null) {
            if (this.readOutput() < 0) {
                return ChatPresenter.END_OF_STREAM;
            }
            bufIndex = (Integer) this.outputIndices.poll();
            bufInfo = (ChatContext) this.outputInfos.poll();
        }

        if (bufIndex == null) {
            return ChatPresenter.TRY_AGAIN;
        }

        // Skip buffer-change (-3) and format-change (-2) entries while real ones follow
        while ((bufIndex.intValue() == -3 || bufIndex.intValue() == -2) && this.outputIndices.size() > 0) {
            bufIndex = (Integer) this.outputIndices.poll();
            bufInfo = (ChatContext) this.outputInfos.poll();
        }

        if (bufIndex.intValue() < 0) {
            return ChatPresenter.TRY_AGAIN;
        }

        ByteBuffer outputBuffer = this.codec.getOutputBuffers()[bufIndex.intValue()];
        HashMap cache = this.frameCache;
        ChatPresenter frame;
        // A cached frame is updated in place, so a frame returned earlier for the same index
        // changes as well.
        if (cache.containsKey(bufIndex)) {
            frame = (ChatPresenter) cache.get(bufIndex);
            int offset = bufInfo.offset;
            long timeUs = bufInfo.timeUs;
            int index = bufIndex;
            int flags = bufInfo.flags;
            int frameNumber = this.frameNumber;
            frame.buffer = outputBuffer;
            frame.frameNumber = frameNumber;
            ChatContext frameInfo = frame.context;
            frameInfo.flags = flags;
            frameInfo.timeUs = timeUs;
            frame.index = index;
            frameInfo.offset = offset;
        } else {
            frame = new ChatPresenter(outputBuffer, bufInfo.offset, bufInfo.timeUs, bufIndex, bufInfo.flags, this.frameNumber);
            cache.put(bufIndex, frame);
            Logger.getLogger("AMP").info("New frame allocated for buffer " + bufIndex);
        }

        // Reads ahead so that output is already queued for the next call.
        this.pollOutput();
        if (frame.equals(ChatPresenter.END_OF_STREAM)) {
            ChatContext frameInfo = frame.context;
            // An end-of-stream frame whose time is below -1 is set to 0.
            if (frameInfo.timeUs < -1L) {
                frameInfo.timeUs = 0L;
            }
        }

        return frame;
    }

    public final ChatPresenter takeInputFrame() {
        if (this.state != 3 && this.state != 4) {
            // Returns null when no input index is free. Each successful call uses up one index and
            // wraps its buffer with zero offset, time and flags.
            if (this.inputIndices.size() == 0) {
                return null;
            }
            int bufIndex = (Integer) this.inputIndices.poll();
            return new ChatPresenter(this.inputBuffers[bufIndex], 0, 0L, bufIndex, 0, 0);
        }
        return ChatPresenter.END_OF_STREAM;
    }

    @Override
    public void close() {
        this.codec.release();
    }

    @Override
    public void stop() {
        // The state is set before stopping the codec, so process becomes a no-op from here on.
        this.state = 5;
        this.codec.stop();
    }

    @Override
    public void start() {
        DisclaimerListAdapter codec = this.codec;
        codec.start();
        this.inputBuffers = codec.getInputBuffers();
        this.state = 1;
    }

    @Override
    public DecoderFormat getOutputFormat() {
        return this.codec.getOutputFormat();
    }

    public void setOutputFormat(DecoderFormat format) {
        // Stores the format in mediaFormat, while getOutputFormat asks the codec directly.
        this.mediaFormat = format;
    }
}
