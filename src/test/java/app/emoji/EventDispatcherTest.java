/*
 * Checks that dispatching an event calls each listener registered for that event's type once, and
 * calls none that was removed or registered under another type.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;

import com.rensator.android.library.messages.AudioMessage;
import com.rensator.android.library.messages.ThemeUpdateMessage;

import org.junit.Test;

public class EventDispatcherTest {

    /**
     * Counts calls to onEvent so the test can tell how many times each listener was reached.
     */
    static final class Counter implements ThemeUpdateMessage.ThemeUpdateListener {
        int count;

        @Override
        public void onEvent(ThemeUpdateMessage themeUpdateMessage) {
            count++;
        }
    }

    @Test
    public void anEventReachesRegisteredListenersOnly() {
        EventDispatcher dispatcher = new EventDispatcher();
        Counter registered = new Counter();
        Counter removed = new Counter();
        Counter otherType = new Counter();

        dispatcher.addListener(registered, ThemeUpdateMessage.getType());
        // A second registration of the same listener is ignored.
        dispatcher.addListener(registered, ThemeUpdateMessage.getType());
        dispatcher.addListener(removed, ThemeUpdateMessage.getType());
        // Although this is a theme listener, it is registered under the audio message type and so
        // is not called for a theme event.
        dispatcher.addListener(otherType, AudioMessage.getType());
        dispatcher.removeListener(removed, ThemeUpdateMessage.getType());

        dispatcher.dispatch(new ThemeUpdateMessage());

        // One call, not two, shows that the repeated registration left a single entry.
        assertEquals(1, registered.count);
        assertEquals(0, removed.count);
        assertEquals(0, otherType.count);
    }
}
