/*
 * Downloads one attachment into the owner's cache path and reports progress through
 * EventDispatcher. A STARTED message goes out first, then either SUCESS with the path or FAILED.
 * In the do/while(false) block, each failing step breaks out to the single failure dispatch.
 * Whatever the outcome, the id is finally removed from the owner's queue under the queue's lock.
 */
package app.emoji;

import com.rensator.android.library.messages.ImageMessage;

import java.io.File;

public final class ImageDownloadTask implements Runnable {

  public final ImageCache owner;
  public final String attachmentId;

  public ImageDownloadTask(final ImageCache owner, final String attachmentId) {
    this.owner = owner;
    this.attachmentId = attachmentId;
  }

  @Override
  public void run() {
    EventDispatcher.getInstance().dispatch(
      new ImageMessage(
        ImageMessage.EventType.DOWNLOAD_IMAGE_STARTED,
        this.attachmentId
      )
    );

    String path;
    boolean succeeded = false;
    do {
      path = this.owner.getCachePath(this.attachmentId);

      final File cacheDir = new File(this.owner.context.getCacheDir().getAbsolutePath() + "/.images");
      // If the .images directory is missing and cannot be created, the download counts as failed.
      if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
        break;
      }

      final File downloaded = this.owner.client.apiClient.downloadFile(this.attachmentId, path, null, null);
      if (downloaded == null) {
        break;
      }

      EventDispatcher.getInstance().dispatch(
        new ImageMessage(
          ImageMessage.EventType.DOWNLOAD_IMAGE_SUCESS,
          this.attachmentId,
          path
        )
      );
      succeeded = true;
    } while (false);

    if (!succeeded) {
      EventDispatcher.getInstance().dispatch(
        new ImageMessage(
          ImageMessage.EventType.DOWNLOAD_IMAGE_FAILED,
          this.attachmentId
        )
      );
    }

    synchronized (this.owner.queue) {
      this.owner.queue.remove(this.attachmentId);
      this.owner.queue.isEmpty();
    }
  }
}
