/*
 * Processes message stanzas that this client sent, using the recipient jid as the chat. For a
 * message with a body, it advances the stored message's delivery status. For a body-less message,
 * it applies any like, delete, accepted, rejected or answer extensions locally through the
 * AccountManager, as actions by the account's own jid. In both cases the stanza id and the
 * recipient tie the stanza to a stored chat and message.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.xmpp.extensions.AcceptedExtension;
import com.rensator.android.library.xmpp.extensions.AnswerExtension;
import com.rensator.android.library.xmpp.extensions.DeletedExtension;
import com.rensator.android.library.xmpp.extensions.LikedExtension;
import com.rensator.android.library.xmpp.extensions.RejectedExtension;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EventDispatcher;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

import types.MessageStatus;

class StanzaAckListener implements StanzaListener
{
    public final XmppManager manager;

    public StanzaAckListener(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
    }

    @Override
    public final void processStanza(final Stanza stanza)
    {
        // Only Message stanzas carry what is updated here; others are ignored.
        if(!(stanza instanceof Message))
        {
            return;
        }

        final Message message = (Message)stanza;
        // The stanza id finds the stored message and the recipient finds the chat, so a stanza
        // missing either cannot be matched.
        if(message.getStanzaId() == null || message.getTo() == null)
        {
            return;
        }

        final String s = message.getBody();
        // A message with neither a body nor extensions has nothing to apply.
        if(s != null || !message.getExtensions().isEmpty())
        {
            final String s1 = message.getStanzaId();
            final String s2 = XmppManager.jidToString(manager, message.getTo());
            final String s3 = message.getBody();
            if(s3 != null)
            {
                // Message with a body: update its delivery status
                AccountManager accountmanager = (AccountManager)manager.eventListener;
                Chat chat = accountmanager.getChatFromServer(s2, manager.account, false, false);
                if(chat != null)
                {
                    // The stored message is looked up by the stanza id it was sent with.
                    MessageData messagedata = accountmanager.findMessage(s1, chat);
                    if(messagedata != null && messagedata.getStatus() != MessageStatus.SENT_CONFIRMED)
                    {
                        // In a group chat the status jumps straight to SENT_CONFIRMED. A
                        // one-to-one chat only moves QUEUED to SENT, and SENT_CONFIRMED there
                        // comes from delivery receipts in DeliveryReceiptListener.
                        if(chat.isMultiUserChat())
                        {
                            messagedata.setStatus(MessageStatus.SENT_CONFIRMED);
                            accountmanager.processIncomingMessage(chat, messagedata);
                            if(manager.account.getCompanyActive())
                            {
                                EventDispatcher.getInstance().dispatch(
                                    new MessageStatusMessage(messagedata, 
                                        MessageStatusMessage.EventType.STATUS_UPDATED));
                            }
                        } else
                        {
                            // Any status other than QUEUED is left alone, so a second
                            // acknowledgement of the same message neither updates it nor
                            // dispatches an event.
                            if(messagedata.getStatus() == MessageStatus.QUEUED)
                            {
                                messagedata.setStatus(MessageStatus.SENT);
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
                // Returning here means a message with a body never reaches the extension loop
                // below, even when it carries extensions.
                return;
            }

            // The flag is true only for groupchat messages and is passed to each AccountManager
            // call below.
            boolean flag = false;
            for(java.util.Iterator iterator = message.getExtensions().iterator(); iterator.hasNext();)
            {
                final ExtensionElement extensionelement = 
                    (ExtensionElement)iterator.next();
                    
                if( extensionelement instanceof LikedExtension
                    || extensionelement instanceof DeletedExtension
                    || extensionelement instanceof AcceptedExtension
                    || extensionelement instanceof RejectedExtension 
                    || extensionelement instanceof AnswerExtension)
                {
                    if(message.getType() == Message.Type.groupchat)
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }

                    final AccountManager accountmanager1 = (AccountManager)manager.eventListener;
                    // Each matching extension is applied on its own, so a message with, say, a
                    // like and a delete extension triggers both calls.
                    if(extensionelement instanceof LikedExtension)
                    {
                        final LikedExtension likedextension = (LikedExtension)extensionelement;
                        // The liker is the account's own jid, the chat is the recipient, and
                        // referenceId names the liked message.
                        accountmanager1.likeMessage(manager.account, manager.account.getJid(), s2, flag, likedextension.referenceId);
                    } else
                    if(extensionelement instanceof DeletedExtension)
                    {
                        final DeletedExtension deletedextension = (DeletedExtension)extensionelement;
                        manager.account.getJid();
                        accountmanager1.deleteMessage(manager.account, s2, deletedextension.referenceId, flag);
                    } else
                    if(extensionelement instanceof AcceptedExtension)
                    {
                        final AcceptedExtension acceptedextension = (AcceptedExtension)extensionelement;
                        // Accepted and rejected are sent through the same answer path as a
                        // one-item answer list, ["accepted"] or ["rejected"].
                        ArrayList arraylist = new ArrayList();
                        arraylist.add("accepted");
                        accountmanager1.submitPayloadAnswers(manager.account.getJid(), s2, 
                            acceptedextension.referenceId, manager.account, flag, arraylist);
                    } else
                    if(extensionelement instanceof RejectedExtension)
                    {
                        final RejectedExtension rejectedextension = (RejectedExtension)extensionelement;
                        ArrayList arraylist1 = new ArrayList();
                        arraylist1.add("rejected");
                        accountmanager1.submitPayloadAnswers(manager.account.getJid(), s2, 
                            rejectedextension.referenceId, manager.account, flag, arraylist1);
                    } else
                    if(extensionelement instanceof AnswerExtension)
                    {
                        final AnswerExtension answerextension = (AnswerExtension)extensionelement;
                        // These are the option texts collected by AnswerExtensionProvider, passed
                        // on unchanged.
                        List list = answerextension.answers;
                        accountmanager1.submitPayloadAnswers(manager.account.getJid(), s2, 
                            answerextension.referenceId, manager.account, flag, list);
                    }
                }
            }

        }
    }
}
