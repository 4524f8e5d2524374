package app.model;

/**
 * Quality an image or video is sent in. The ".upload_photo_quality" and ".upload_video_quality"
 * preferences store the index into values(): ASK asks each time, ORIGINAL sends as is.
 */
public enum QualityLevel {
    ASK,
    ORIGINAL,
    HIGH,
    MEDIUM,
    LOW
}
