/*
 * Fetches a server-side preview for one attachment and hands it to the owning ImageCache. run()
 * goes ahead only when the attachment reports a preview and its account resolves. It sends from,
 * userJid and id to the chat API's getAttachmentPreview call. The reply is accepted only when
 * isBase64 is a true Boolean and Contents is present. A missing piece or a server exception leaves
 * the result null, and then storeImage is not called.
 */
package app.emoji;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;

import app.error.MessageServerException;
import app.error.MissingModelException;

import helpers.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class AttachmentPreviewTask implements Runnable {

  public final ImageCache owner;
  public final Attachment attachment;

  public AttachmentPreviewTask(final ImageCache owner, final Attachment attachment) {
    this.owner = owner;
    this.attachment = attachment;
  }

  @Override
  public void run() {
    final AccountManager accountManager = this.owner.client;

    String base64 = null;
    if (this.attachment.getHasPreview()) {
      Account account = null;
      try {
        // A MissingModelException is swallowed and leaves account null, which skips the request
        // entirely.
        account = this.attachment.getAccount();
      } catch (final MissingModelException ignored) {}
      if (account != null) {
        // the thread is asked first, the conversation is the fallback
        String from = this.attachment.getThreadJid();
        final String conversation = this.attachment.getConversation();
        if ((from == null) || from.isEmpty()) {
          from = conversation;
        }
        // When both the thread JID and the conversation are null or empty, no request is made.
        if ((from != null) && (!from.isEmpty())) {
          final String userJid = account.getJid();
          final String attachmentId = this.attachment.getAttachmentId();
          final ApiClient api = accountManager.apiClient;
          final HashMap params = StringUtils.buildMap(api, "from", from, "userJid", userJid);
          params.put("id", attachmentId);
          Map response = null;
          try {
            response = ApiClient.toMap(api.call("chat", "getAttachmentPreview", params));
          } catch (final MessageServerException ignored) {}
          // The instanceof check guards the cast, so a missing or non-Boolean isBase64 gives false
          // instead of a ClassCastException.
          if ((response != null)
            && (response.get("isBase64") instanceof Boolean)
            && ((Boolean) response.get("isBase64"))
            && (response.get("Contents") != null)) {
            base64 = response.get("Contents").toString();
          }
        }
      }
    }
    // An empty Contents string is treated the same as no preview at all.
    if ((base64 != null) && (!base64.isEmpty())) {
      this.owner.storeImage(
        this.attachment,
        base64,
        ImageMessage.EventType.DOWNLOAD_IMAGE_SUCESS
      );
    }
  }
}
