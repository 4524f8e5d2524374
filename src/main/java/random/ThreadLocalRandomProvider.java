package random;

import java.util.Random;

import checks.Preconditions;
import threads.ThreadStorage;

public final class ThreadLocalRandomProvider extends RandomProvider {

    // 6 selects the variant of the shared thread-local class that supplies Random instances
    public final ThreadStorage implStorage = new ThreadStorage(6);

    @Override
    public final Random getRandom() {
        Object random = this.implStorage.get();
        // A null stored value is rejected before the cast instead of being returned.
        Preconditions.checkNotNull(random, "implStorage.get()");
        return (Random) random;
    }
}
