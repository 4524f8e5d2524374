// Stands in for the pending-state refresh of an appcompat image button that R8 inlined under app names.
package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageButton;

public class StateImageButton extends AppCompatImageButton {
    public int[] pendingState;

    public StateImageButton(final Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        if (pendingState == null) return super.onCreateDrawableState(extraSpace);
        return mergeDrawableStates(super.onCreateDrawableState(extraSpace + pendingState.length), pendingState);
    }
}
