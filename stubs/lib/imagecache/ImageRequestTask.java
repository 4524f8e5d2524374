// Stands in for an image loader request that R8 inlined under app names.
package imagecache;

public final class ImageRequestTask {
    public interface Listener {
        void onLoaded();
    }

    public static final class Target {
        public final Listener listener;

        public Target(final Listener listener) {
            this.listener = listener;
        }
    }

    public static final class Request {
        public final Target target;

        public Request(final Target target) {
            this.target = target;
        }
    }

    public final Request request;

    public ImageRequestTask(final Request request) {
        this.request = request;
    }
}
