package callbacks;

/**
 * The chat view's side of an attachment compression: the holder the compression task posts its
 * progress and results to. It carries the view; the task casts it to the holder it knows.
 */
public interface CompressCallback {
}
