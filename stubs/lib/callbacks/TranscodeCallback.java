// Stands in for a video transcoding library that R8 inlined under app names (no served version).
package callbacks;

import media.TranscodeError;

public interface TranscodeCallback {
    void onError(TranscodeError error);

    void onComplete();
}
