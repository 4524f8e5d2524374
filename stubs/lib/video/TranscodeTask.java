// Stands in for a video transcoding library that R8 inlined under app names (no served version).
package video;

import java.io.IOException;

import media.TranscodeRequest;

public final class TranscodeTask {
    public interface Muxer {
        void start();

        void release() throws IOException;
    }

    public interface Source {
        long getDuration();
    }

    public interface Transcoder {
        void transcode() throws Exception;
    }

    public static final class Info {
        public long duration;
    }

    public final TranscodeRequest request;
    public final Muxer muxer;
    public final Source extractor;
    public final Transcoder transcoder;
    public final Info info = new Info();

    public TranscodeTask(final TranscodeRequest request, final Muxer muxer, final Source extractor, final Transcoder transcoder) {
        this.request = request;
        this.muxer = muxer;
        this.extractor = extractor;
        this.transcoder = transcoder;
    }
}
