package app.ui2;

/**
 * What an AttachmentOverlay shows over an attachment: nothing, the download bubble, or a progress
 * circle for a running download, upload or decryption.
 */
public enum OverlayMode {
    EMPTY,
    DOWNLOAD_BUBBLE,
    DOWNLOADING_PROGRESS,
    UPLOADING_PROGRESS,
    DECRYPTING_PROGRESS
}
