/*
 * Handles taps on parts of a message view, with one listener class covering several targets chosen
 * by an int given at construction. Branch 0 toggles hidden attachments and opens, downloads or
 * decrypts the first hidden one. Branches 1 and 2 open message details for likes or seen-by, and 3
 * and the default show the creation or lifespan time in a toast. When a branch has nothing to
 * show, it hands the tap to the message view through performClick.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.R.string;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.error.MissingModelException;
import types.MessageStatus;
import app.ui.BaseActivity;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

public final class AttachmentClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick: 0 to 3, with any other value taking the lifespan branch.
    */
   public final int kind;
   /**
    * The message view whose data, context and attachment list every branch reads.
    */
   public final MessageView view;

   public AttachmentClickListener(MessageView messageView, int i) {
      this.kind = i;
      this.view = messageView;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            // Toggle hidden attachments and open the first hidden one
            if (this.view.messageData != null) {
               this.view.showHiddenAttachments ^= true;
               // The refresh runs before the search so the view reflects the new toggle state. The
               // search happens only when attachments have just been shown, not when they were
               // hidden.
               this.view.refresh();
               if (this.view.showHiddenAttachments) {
                  ArrayList attachmentViews = this.view.attachmentViews;
                  Context context = this.view.context;
                  if (attachmentViews != null) {
                     Iterator iterator = attachmentViews.iterator();

                     while(iterator.hasNext()) {
                        AttachmentView attachmentView = (AttachmentView)iterator.next();
                        Attachment attachment = attachmentView.getAttachment();
                        // Only the first hidden attachment is handled; each outcome below returns
                        // or breaks, ending the loop.
                        if (attachment != null && attachment.isHidden()) {
                           String path = attachment.getPath();
                           // A missing or empty path and a path with no file both mean the content
                           // isn't on disk, so a download is requested.
                           if (path == null || path.isEmpty()) {
                              attachmentView.requestDownload(true);
                              return;
                           }

                           if (!(new File(path)).exists()) {
                              attachmentView.requestDownload(true);
                              return;
                           }

                           // The controller is initialized with the context before its encryption
                           // suffix and file lookup are used.
                           AttachmentController.initialize(context);
                           // An encrypted file with no available decrypted copy needs decryption
                           // before it can be opened.
                           if (path.endsWith(AttachmentController.encryptionSuffix) && AttachmentController.findAvailableFile(context, attachment).isEmpty()) {
                              attachmentView.requestDecrypt(true);
                              return;
                           }

                           if (context instanceof BaseActivity) {
                              ((BaseActivity)context).openAttachment(attachment);
                              return;
                           }
                           break;
                        }
                     }
                  }

                  // Reached when no hidden attachment was found, when the list is null, or when
                  // the context isn't a BaseActivity.
                  app.chat.util.ChatHelper.showMessage(context, string.hash_3a8ae818b911ff4d56b8431c1e655d1d);
               }
            }

            return;
         }
         case 1: {
            // Details open only when the message has likes and the context can open them;
            // otherwise the tap falls through to the view.
            if (this.view.messageData.getNumLikes() > 0L) {
               Context context = this.view.context;
               if (context instanceof BaseActivity) {
                  ((BaseActivity)context).openMessageDetails(this.view.messageData, 3);
                  return;
               }
            }

            this.view.performClick();
            return;
         }
         case 2: {
            MessageStatus status = this.view.messageData.getStatus();

            // Queued messages skip the seen-by lookup and pass the tap to the view.
            if (status != MessageStatus.QUEUEING && status != MessageStatus.QUEUED) {
               Chat chat;
               try {
                  // lets MissingModelException be caught here
                  if (false) {
                     throw (MissingModelException) null;
                  }
                  chat = this.view.messageData.getChat();
               } catch (MissingModelException e) {
                  this.view.performClick();
                  return;
               }

               Account account;
               try {
                  if (false) {
                     throw (MissingModelException) null;
                  }
                  account = chat.getAccount();
               } catch (MissingModelException e) {
                  this.view.performClick();
                  return;
               }

               // Seen-by details open only when the account has that feature and the context is a
               // BaseActivity.
               if (account.getFeatureSeenBy()) {
                  Context context = this.view.context;
                  if (context instanceof BaseActivity) {
                     ((BaseActivity)context).openMessageDetails(this.view.messageData, 1);
                     return;
                  }
               }
            }

            this.view.performClick();
            return;
         }
         case 3: {
            Date created = this.view.messageData.getCreated();
            // A creation time at or before the epoch counts as unset, so the tap goes to the view
            // instead of a toast.
            if (created.getTime() > 0L) {
               Context context = this.view.context;
               // The toast text is a label resource, a space, then the time formatted with the
               // year-to-seconds pattern resource.
               ChatHelper.showCustomToast(context, context.getResources().getString(string.hash_1451920754800cb7e656b63fcacc5ead) + " " + AppEnvironment.formatDate(context.getResources().getString(string.year_to_seconds_date_format), created), false, true);
               return;
            }

            this.view.performClick();
            return;
         }
         default: {
            Date lifespan = this.view.messageData.getLifespan();
            // Same rule as the creation time: only a positive lifespan is shown, otherwise the
            // view gets the tap.
            if (lifespan.getTime() > 0L) {
               Context context = this.view.context;
               ChatHelper.showCustomToast(context, context.getResources().getString(string.hash_b08f2aff139ff32c5b6a58b3e6e8c989) + " " + AppEnvironment.formatDate(context.getResources().getString(string.year_to_seconds_date_format), lifespan), false, true);
            } else {
               this.view.performClick();
            }
         }
      }
   }
}
