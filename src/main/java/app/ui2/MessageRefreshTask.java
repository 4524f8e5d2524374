/*
 * Runnable that refreshes a MessageView from a message. It either reloads the message from the
 * database cache or applies only the status of the captured snapshot.
 */
package app.ui2;

import com.rensator.android.library.model.MessageData;

import app.store.DatabaseCache;

public final class MessageRefreshTask implements Runnable {
   public final int kind;
   public final MessageView view;
   public final MessageData message;

   public MessageRefreshTask(MessageView view, MessageData data, int i) {
      this.kind = i;
      this.view = view;
      this.message = data;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            // Reload the message from the cache and show its current state
            MessageData data = DatabaseCache.getInstance().getMessageData(this.message.getId());
            // A message missing from the cache leaves the view untouched.
            if (data != null) {
               MessageView view = this.view;
               // The view's data is replaced before the status and text updates so those steps see
               // the reloaded message; deleted messages also get their text redrawn.
               view.messageData = data;
               MessageView.updateStatus(view, data.getStatus());
               if (view.messageData.isDeleted()) {
                  view.updateMessageText();
               }
               view.refresh();
            }
            return;
         default:
            MessageView.updateStatus(this.view, this.message.getStatus());
      }
   }
}
