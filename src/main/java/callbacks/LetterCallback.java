package callbacks;

/**
 * Told which letter ("#" or A to Z) was touched on an AlphabetChooser. Implementers name the
 * handler either way; each name hands on to the other.
 */
public interface LetterCallback {

    default void onLetterSelected(char letter) {
        scrollToLetter(letter);
    }

    default void scrollToLetter(char letter) {
        onLetterSelected(letter);
    }
}
