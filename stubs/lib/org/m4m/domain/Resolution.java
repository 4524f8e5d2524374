package org.m4m.domain;

/**
 * Stand-in for Intel Media for Mobile's Resolution (org.m4m, not published on Maven Central): the
 * width and height of a video frame or surface.
 */
public class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Resolution)) {
            return false;
        }
        Resolution other = (Resolution) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
