// Stands in for the fade step of android.graphics.drawable.DrawableContainer, which the framework keeps package-private.
package drawable;

import android.graphics.drawable.DrawableContainer;

public class ContainerDrawable extends DrawableContainer {
    // Ends the running enter and exit fades at once.
    public void animate(final boolean schedule) {
        jumpToCurrentState();
    }
}
