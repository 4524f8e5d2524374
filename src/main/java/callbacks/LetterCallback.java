package callbacks;

/**
 * Told which letter ("#" or A to Z) was touched on an AlphabetChooser. Implementers name the
 * handler either way; each name hands on to the other. A screen that needs no more leaves the
 * release and scroll notices as they are.
 */
public interface LetterCallback {

    default void onLetterSelected(char letter) {
        scrollToLetter(letter);
    }

    default void scrollToLetter(char letter) {
        onLetterSelected(letter);
    }

    /** The finger left the chooser. */
    default void onChooserReleased() {
    }

    /** The list next to the chooser started or stopped scrolling (AbsListView scroll states). */
    default void onScrollStateChanged(int scrollState) {
    }
}
