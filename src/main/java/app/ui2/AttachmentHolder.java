package app.ui2;

/**
 * Holds the AttachmentView that a background preview lookup reports back to.
 */
public final class AttachmentHolder {

    public final AttachmentView view;

    public AttachmentHolder(final AttachmentView view) {
        this.view = view;
    }
}
