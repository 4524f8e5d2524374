package picker;

import android.view.MotionEvent;
import android.view.View;

import com.rensator.messenger.components.AlphabetChooser;

/**
 * Touch listener of an AlphabetChooser (kind 2): a touch or a drag over the index picks the entry
 * under the finger and hands its letter to the chooser's callback, once per change of entry.
 */
public final class TouchHandler implements View.OnTouchListener {

    public final int kind;
    public final AlphabetChooser chooser;
    public int lastIndex;

    public TouchHandler(int kind, AlphabetChooser chooser) {
        this.kind = kind;
        this.chooser = chooser;
        this.lastIndex = -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastIndex = -1;
            if (chooser.callback != null) {
                chooser.callback.onChooserReleased();
            }
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return false;
        }
        final String[] letters = chooser.letters;
        final int height = chooser.viewHeight > 0 ? chooser.viewHeight : view.getHeight();
        if (letters == null || height <= 0) {
            return false;
        }
        // The short column stands for the whole index too, so both forms map the height evenly.
        int index = (int) (event.getY() * letters.length / height);
        index = Math.max(0, Math.min(letters.length - 1, index));
        if (chooser.reversed) {
            index = letters.length - 1 - index;
        }
        if (index != lastIndex) {
            lastIndex = index;
            if (chooser.callback != null) {
                chooser.callback.onLetterSelected(letters[index].charAt(0));
            }
        }
        return true;
    }
}
