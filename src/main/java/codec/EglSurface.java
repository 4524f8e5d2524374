/*
 * Contract for a rendering surface that exposes its handle and presentation time, its size,
 * context binding, buffer swapping and teardown.
 */
package codec;

import surface.SurfaceHandle;

public interface EglSurface {
    SurfaceHandle getSurface();
    void setPresentationTime(long presentationTime);
    void terminate();
    void setSize(int width, int height);
    void makeCurrent();
    void destroy();
    void release();
    void swapBuffers();
}
