package app.whiteboard;

/**
 * The screen that hosts a WhiteboardView; the view closes it when the board is closed.
 */
public interface WhiteboardCallback {
}
