package theme;

/**
 * The addresses a theme downloads, read with SessionCallback.getValue.
 */
public enum DownloadClickListener {
    TOP_BAR_LOGO
}
