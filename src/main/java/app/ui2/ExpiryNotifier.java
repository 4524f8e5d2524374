/*
 * Runnable that, when run, dispatches an EXPIRED status event through the shared dispatcher, but
 * only if the held view's message data reports itself expired.
 */
package app.ui2;

import app.emoji.EventDispatcher;

import com.rensator.android.library.messages.MessageStatusMessage;

public final class ExpiryNotifier implements Runnable {
   public final MessageView holder;

   public ExpiryNotifier(MessageView holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      MessageView view = this.holder;
      if (view.messageData.isExpired()) {
         EventDispatcher.getInstance().dispatch(new MessageStatusMessage(view.messageData, MessageStatusMessage.EventType.EXPIRED));
      }
   }
}
