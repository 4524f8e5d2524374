// Stands in for a request callback of an HTTP client that R8 inlined under app names.
package async;

import java.io.IOException;

public interface RequestCallback {
    void onFailure(IOException exception);
}
