package callbacks;

/**
 * The owner of a MediaTimeLine, the view that plays the medium the timeline shows.
 */
public interface TimeLineCallback {
}
