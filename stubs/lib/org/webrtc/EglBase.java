package org.webrtc;

/**
 * Stand-in for WebRTC's EglBase (io.github.webrtc-sdk:android): the real one wraps a native EGL
 * context that exists only on a device. Here a context is a plain token that renderers and
 * codec factories accept.
 */
public interface EglBase {

    /** The shared rendering context handed to renderers and codec factories. */
    interface Context {
    }

    Context getEglBaseContext();

    static EglBase create() {
        final Context context = new Context() {
        };
        return () -> context;
    }
}
