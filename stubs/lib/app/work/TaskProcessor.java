// Stands in for a WorkManager step that R8 inlined under app names and the served jar keeps internal.
package app.work;

import androidx.work.Logger;
import androidx.work.WorkInfo;

public interface TaskProcessor {
    void process(WorkInfo.State state, Logger tracker);
}
