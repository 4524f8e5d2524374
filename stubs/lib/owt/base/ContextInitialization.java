package owt.base;

import android.content.Context;

import org.webrtc.EglBase;

/**
 * Stand-in for the Open WebRTC Toolkit's ContextInitialization (OWT Android SDK, not published on
 * Maven Central). The real one initialises the native WebRTC peer connection factory once per
 * process; here it keeps the application context and the EGL contexts that calls will use.
 */
public class ContextInitialization {
    private static Context context;
    private static EglBase.Context localContext;
    private static EglBase.Context remoteContext;

    private Context applicationContext;
    private EglBase.Context encoderContext;
    private EglBase.Context decoderContext;

    private ContextInitialization() {
    }

    public static ContextInitialization create() {
        return new ContextInitialization();
    }

    public ContextInitialization setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
        return this;
    }

    public ContextInitialization setVideoHardwareAccelerationOptions(EglBase.Context localEglContext,
            EglBase.Context remoteEglContext) {
        this.encoderContext = localEglContext;
        this.decoderContext = remoteEglContext;
        return this;
    }

    public void initialize() {
        if (applicationContext == null) {
            throw new RuntimeException("Application context is not set.");
        }
        synchronized (ContextInitialization.class) {
            context = applicationContext;
            localContext = encoderContext;
            remoteContext = decoderContext;
        }
    }
}
