package types;

/**
 * The kind of call a user starts or answers: voice only, or with video.
 */
public enum CallCallbackHandler {
    VOICE,
    VIDEO
}
