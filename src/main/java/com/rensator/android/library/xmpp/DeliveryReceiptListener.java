/*
 * Applies delivery receipts to stored outgoing messages. The receipt sender identifies the chat,
 * and the receipt's message id is matched against the messages' reference ids. A match is marked
 * received and SENT_CONFIRMED and handed to processIncomingMessage. For accounts with
 * getCompanyActive set, a status event is also dispatched.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;

import app.emoji.EventDispatcher;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import org.jxmpp.jid.Jid;

import types.MessageStatus;

class DeliveryReceiptListener implements ReceiptReceivedListener
{
    public final XmppManager manager;

    public DeliveryReceiptListener(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
    }

    @Override
    public final void onReceiptReceived(
            final Jid from, final Jid to, 
            final String msgId, final Stanza receipt)
    {
        AccountManager accountmanager = (AccountManager)manager.eventListener;
        // A receipt from a jid with no matching chat is ignored.
        Chat chat = accountmanager.getChatFromServer(XmppManager.jidToString(manager, from), manager.account, false, false);
        if(chat != null)
        {
            MessageData messagedata = accountmanager.database.getMessageDataByReferenceId(chat.getId(), msgId);
            // Skipping messages already at SENT_CONFIRMED makes a repeated receipt a no-op, so the
            // update and event happen once per message.
            if(messagedata != null && messagedata.getStatus() != MessageStatus.SENT_CONFIRMED)
            {
                messagedata.setReceived(true);
                messagedata.setStatus(MessageStatus.SENT_CONFIRMED);
                accountmanager.processIncomingMessage(chat, messagedata);
                if(manager.account.getCompanyActive())
                {
                    EventDispatcher.getInstance().dispatch(
                        new MessageStatusMessage(messagedata, 
                            MessageStatusMessage.EventType.STATUS_UPDATED));
                }
            }
        }
    }
}
