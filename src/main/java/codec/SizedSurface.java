/*
 * A surface that also reports its resolution.
 */
package codec;

import org.m4m.domain.Resolution;

public interface SizedSurface extends Surface {
    Resolution getResolution();
}
