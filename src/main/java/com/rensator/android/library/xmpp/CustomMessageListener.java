/*
 * Turns each incoming XMPP message into calls on the AccountManager held in
 * XmppManager.eventListener, for the XmppManager's account. processStanza holds a wake lock for
 * the whole call and releases it before every return. It checks, in order, for delay, group
 * invitation, kick, pubsub event, headline or error type, and carbon copy, and each match ends
 * processing. Other messages have their extensions collected into an array, author and chat jids
 * resolved, and typing state updated. They then go to receiveMessage if they have a body, or are
 * applied as like, delete or answer actions if not.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.RensatorService;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.xmpp.extensions.AbortExtension;
import com.rensator.android.library.xmpp.extensions.AcceptExtension;
import com.rensator.android.library.xmpp.extensions.AcceptedExtension;
import com.rensator.android.library.xmpp.extensions.AnswerExtension;
import com.rensator.android.library.xmpp.extensions.AttachmentsExtension;
import com.rensator.android.library.xmpp.extensions.ByJidExtension;
import com.rensator.android.library.xmpp.extensions.CallExtension;
import com.rensator.android.library.xmpp.extensions.ChecksumExtension;
import com.rensator.android.library.xmpp.extensions.ClientExtension;
import com.rensator.android.library.xmpp.extensions.ClosedExtension;
import com.rensator.android.library.xmpp.extensions.ConferencePayloadExtension;
import com.rensator.android.library.xmpp.extensions.DeclineExtension;
import com.rensator.android.library.xmpp.extensions.DeletedExtension;
import com.rensator.android.library.xmpp.extensions.GeolocExtension;
import com.rensator.android.library.xmpp.extensions.KickedExtension;
import com.rensator.android.library.xmpp.extensions.LikedExtension;
import com.rensator.android.library.xmpp.extensions.MembersExtension;
import com.rensator.android.library.xmpp.extensions.PubSubExtension;
import com.rensator.android.library.xmpp.extensions.RejectedExtension;
import com.rensator.android.library.xmpp.extensions.RequestExtension;
import com.rensator.android.library.xmpp.extensions.RuleExtension;
import com.rensator.android.library.xmpp.extensions.SettingsExtension;
import com.rensator.android.library.xmpp.extensions.SipCodeExtension;
import com.rensator.android.library.xmpp.extensions.SubjectExtension;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.error.MessageServerException;

import app.emoji.EventDispatcher;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.muc.packet.GroupChatInvitation;

import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

class CustomMessageListener
    implements StanzaListener
{
    /**
     * Shared with XmppManager: its eventListener is cast to AccountManager at each use, its
     * account is passed to every AccountManager call, and its resourceJids map resolves group
     * occupant resources.
     */
    public final XmppManager manager;

    public CustomMessageListener(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
        "b".concat(" :: CustomMessageListener");
    }

    @Override
    public final void processStanza(
            final Stanza stanza)
    {
        // The lock is taken before any check, so each of the many early returns below releases it
        // first; a new return path without releaseWakeLock would leave the lock held.
        RensatorService.acquireWakeLock();
        if(!(stanza instanceof Message))
        {
            RensatorService.releaseWakeLock();
            return;
        }
            
        final Message message = (Message)stanza;

        // Delayed messages are skipped
        if(message.getExtension("delay", "urn:xmpp:delay") != null)
        {
            RensatorService.releaseWakeLock();
            return;
        }

        // Group chat invitation
        GroupChatInvitation groupchatinvitation = (GroupChatInvitation)message.getExtension("x", "jabber:x:conference");

        // The invitation is used only to ask getChatFromServer for the room address, with both
        // flags false; the message itself is not stored or passed on.
        if(groupchatinvitation != null)
        {
            final String roomAddress = groupchatinvitation.getRoomAddress();
            ((AccountManager)manager.eventListener).getChatFromServer(roomAddress, 
                manager.account, false, false);
            RensatorService.releaseWakeLock();
            return;
        }

        // Kicked from a group chat
        KickedExtension kickedextension = (KickedExtension)message.getExtension("kicked", "http://jabber.org/protocol/muc#user");

        if(kickedextension != null)
        {
            // The stanza's from jid, converted by jidToString, serves as the chat key for both
            // findChat and deleteChat.
            final String s6 = XmppManager.jidToString(manager, message.getFrom());
            final AccountManager accountmanager1 = (AccountManager)manager.eventListener;
            Chat chat1 = accountmanager1.findChat(manager.account, s6);
            if(chat1 != null)
            {
                accountmanager1.deleteChat(manager.account, s6);
                // The chat is deleted in any case, but the KICKED event is dispatched only while
                // account.getCompanyActive() is true.
                if(manager.account.getCompanyActive())
                {
                    EventDispatcher.getInstance().dispatch(
                        new ChatStatusMessage(chat1, ChatStatusMessage.EventType.KICKED));
                }
            }
            RensatorService.releaseWakeLock();
            return;
        }

        // Pubsub event about a message in a chat
        PubSubExtension pubsubextension = (PubSubExtension)message.getExtension("event", "http://jabber.org/protocol/pubsub#event");

        if(pubsubextension != null)
        {
            // Events that lack a message id or a chat jid have no effect, yet they still end
            // processing below.
            if(pubsubextension.messageId != null && pubsubextension.chatJid != null)
            {
                final AccountManager accountmanager2 = (AccountManager)manager.eventListener;
                Chat chat2 = accountmanager2.getChatFromServer(
                    pubsubextension.chatJid, manager.account, false, false);
                if(chat2 != null)
                {
                    // The pubsub messageId is looked up locally first, and the actions below use
                    // the stored message's reference id, not the pubsub id.
                    final MessageData messagedata1 = accountmanager2.findMessage(pubsubextension.messageId, chat2);
                    if(messagedata1 != null)
                    {
                        // On a known message, type 2 likes it and type 3 deletes it. Types 4 and 5
                        // submit a single 'accepted' or 'rejected' answer, and type 6 submits the
                        // extension's answer list. Any other type only updates the created time,
                        // and only when the timestamp is present and positive.
                        if(pubsubextension.getEventType() == 2)
                        {
                            // The true in each of these calls sits where the body-less path below
                            // passes isGroupChat, so pubsub actions are always applied as
                            // group-chat actions.
                            accountmanager2.likeMessage(manager.account, pubsubextension.userJid, 
                                chat2.getJid(), true, messagedata1.getReferenceId());
                        } else
                        if(pubsubextension.getEventType() == 3)
                        {
                            accountmanager2.deleteMessage(manager.account, 
                                chat2.getJid(), messagedata1.getReferenceId(), true);
                        } else
                        if(pubsubextension.getEventType() == 4)
                        {
                            final ArrayList arraylist1 = new ArrayList();
                            arraylist1.add("accepted");
                            accountmanager2.submitPayloadAnswers(pubsubextension.userJid, chat2.getJid(), 
                                messagedata1.getReferenceId(), manager.account, true, arraylist1);
                        } else
                        if(pubsubextension.getEventType() == 5)
                        {
                            final ArrayList arraylist2 = new ArrayList();
                            arraylist2.add("rejected");
                            accountmanager2.submitPayloadAnswers(pubsubextension.userJid, chat2.getJid(), 
                                messagedata1.getReferenceId(), manager.account, true, arraylist2);
                        } else
                        if(pubsubextension.getEventType() == 6)
                        {
                            accountmanager2.submitPayloadAnswers(pubsubextension.userJid, chat2.getJid(), 
                                messagedata1.getReferenceId(), manager.account, true, pubsubextension.answers);
                        } else
                        if(pubsubextension.timestamp != null && pubsubextension.timestamp.getTime() > 0L)
                        {
                            // The server timestamp is shifted by getServerTimeOffset: a timestamp
                            // of 1000000 ms with an offset of -2000 gives a created time of 998000
                            // ms.
                            long l = pubsubextension.timestamp.getTime();
                            l += accountmanager2.apiClient.getServerTimeOffset();
                            messagedata1.setCreated(new Date(l));
                            // The row is updated before the event is dispatched, so a listener
                            // that reads the database sees the new time.
                            accountmanager2.database.updateMessage(messagedata1);
                            if(manager.account.getCompanyActive())
                            {
                                EventDispatcher.getInstance().dispatch(
                                    new MessageStatusMessage(messagedata1, 
                                        MessageStatusMessage.EventType.UPDATED));
                            }
                        }
                    } else
                    if(pubsubextension.getEventType() == 1 || pubsubextension.getEventType() == 7)
                    {
                        // Types 1 and 7 on a message not yet known locally fetch it by reference;
                        // any other type for an unknown message is ignored.
                        MessageData messagedata2 = null;
                        try
                        {
                            messagedata2 = accountmanager2.findMessageByReference(
                                pubsubextension.messageId, chat2, manager.account, false);
                        } catch(MessageServerException messageServerException)
                        {
                            // Ignored, the message stays unknown
                        }
                        if(messagedata2 != null)
                        {
                            // Only messages not yet in order go through processIncomingMessage,
                            // after being flagged in order; when the company is active, the
                            // RECEIVED event is dispatched either way.
                            if(!messagedata2.isInOrder())
                            {
                                messagedata2.setInOrder(true);
                                accountmanager2.processIncomingMessage(chat2, messagedata2);
                            }
                            if(manager.account.getCompanyActive())
                            {
                                EventDispatcher.getInstance().dispatch(
                                    new MessageStatusMessage(messagedata2, 
                                        MessageStatusMessage.EventType.RECEIVED));
                            }
                        }
                    }
                }
            }
            // Stop processing incoming message
            RensatorService.releaseWakeLock();
            return;
        }
        // Headline and error messages are dropped only after the pubsub check, so a headline that
        // carries a pubsub event is still handled above.
        if(message.getType() == Message.Type.headline)
        {
            RensatorService.releaseWakeLock();
            return;
        }
        if(message.getType() == Message.Type.error)
        {
            RensatorService.releaseWakeLock();
            return;
        }

        // Carbon copies: only sent copies are processed
        final CarbonExtension carbonextension = 
            (CarbonExtension)message.getExtension("urn:xmpp:carbons:2");
        // A copy marked received is dropped. For any other direction, the forwarded stanza
        // re-enters processStanza, which takes and releases its own wake lock, so the lock is
        // acquired twice and released twice.
        if(carbonextension != null)
        {
            if(carbonextension.getDirection() != CarbonExtension.Direction.received)
            {
                final Forwarded<Message> forwarded = 
                    carbonextension.getForwarded();
                if(forwarded != null)
                {
                    final Stanza forwardedStanza = forwarded.getForwardedStanza();
                    if(forwardedStanza != null)
                    {
                        // Once unwrapped, the forwarded stanza passes through every check from the
                        // top as if it had arrived directly; a stanza that is not a Message
                        // returns at the first type check.
                        processStanza(forwardedStanza);
                    }
                }
            }
            RensatorService.releaseWakeLock();
            return;
        }

        // The stanza id becomes the message id given to receiveMessage, so a message without one
        // cannot be stored and stops here.
        if(message.getStanzaId() == null)
        {
            // Ignoring message without stanza ID
            RensatorService.releaseWakeLock();
            return;
        }

        // isGroupChat selects both the namespaces used for the payload lookups and the way the
        // author and chat jids are resolved below.
        boolean isGroupChat = false;
        if(message.getType() == Message.Type.groupchat)
        {
            isGroupChat = true;
        }

        // Jid of the author, taken from the payload extensions when present
        Jid author = null;
        // Collects each recognised extension in the order it is checked. The array passed on, and
        // the body-less action loop, keep that same order.
        final ArrayList arraylist = new ArrayList();
        // A message with no extensions skips collection entirely, which leaves author null until
        // the resolution from the from jid below.
        if(!message.getExtensions().isEmpty())
        {
            AttachmentsExtension attachmentsextension;
            ConferencePayloadExtension conferencepayloadextension;
            RequestExtension requestextension;
            AnswerExtension answerextension = null;

            // Group chats read their payloads from the msrv:muc:message namespaces and one-to-one
            // chats from the msrv:message namespaces; only group chats look for subjects,
            // settings, sipcode, members and closed payloads.
            if(isGroupChat)
            {
                attachmentsextension = (AttachmentsExtension)message.getExtension("payload", "msrv:muc:message:attachments");
                conferencepayloadextension = (ConferencePayloadExtension)message.getExtension("payload", "msrv:muc:message:conference");
                requestextension = (RequestExtension)message.getExtension("payload", "msrv:muc:message:request");
                answerextension = (AnswerExtension)message.getExtension("answer", "msrv:muc:message:request");
                // Each payload found overwrites author with its own jid, so when several are
                // present the last one checked wins: subjects followed by members leaves the
                // members jid.
                Object obj = message.getExtension("payload", "msrv:muc:message:subjects");
                if(obj != null)
                {
                    arraylist.add((SubjectExtension)obj);
                    author = XmppManager.parseJid(((SubjectExtension)obj).jid);
                }

                obj = (SettingsExtension)message.getExtension("payload", "msrv:muc:message:settings");
                if(obj != null)
                {
                    arraylist.add((SettingsExtension)obj);
                    author = XmppManager.parseJid(((SettingsExtension)obj).jid);
                }

                obj = (SipCodeExtension)message.getExtension("payload", "msrv:muc:message:sipcode");
                if(obj != null)
                {
                    arraylist.add((SipCodeExtension)obj);
                    author = XmppManager.parseJid(((SipCodeExtension)obj).jid);
                }

                obj = (MembersExtension)message.getExtension("payload", "msrv:muc:message:members");
                if(obj != null)
                {
                    arraylist.add((MembersExtension)obj);
                    author = XmppManager.parseJid(((MembersExtension)obj).jid);
                }

                obj = (ClosedExtension)message.getExtension("payload", "msrv:muc:message:closed");
                if(obj != null)
                {
                    arraylist.add((ClosedExtension)obj);
                    author = XmppManager.parseJid(((ClosedExtension)obj).jid);
                }
            } else
            {
                attachmentsextension = (AttachmentsExtension)message.getExtension("payload", "msrv:message:attachments");
                conferencepayloadextension = (ConferencePayloadExtension)message.getExtension("payload", "msrv:message:conference");
                requestextension = (RequestExtension)message.getExtension("payload", "msrv:message:request");
                answerextension = (AnswerExtension)message.getExtension("answer", "msrv:message:request");
            }

            // These three payloads apply to both chat types and are checked after the group-only
            // ones, so any of them overrides an author set above.
            if(attachmentsextension != null)
            {
                arraylist.add(attachmentsextension);
                author = XmppManager.parseJid(attachmentsextension.jid);
            }

            if(conferencepayloadextension != null)
            {
                arraylist.add(conferencepayloadextension);
                author = XmppManager.parseJid(conferencepayloadextension.jid);
            }

            if(requestextension != null)
            {
                arraylist.add(requestextension);
                author = XmppManager.parseJid(requestextension.jid);
            }

            // The answer extension is collected, but unlike the payloads it does not set author.
            if(answerextension != null)
            {
                arraylist.add(answerextension);
            }

            final GeolocExtension geolocextension = (GeolocExtension)message.getExtension(
                "geoloc", "http://jabber.org/protocol/geoloc");

            if(geolocextension != null)
            {
                arraylist.add(geolocextension);
            }

            // Attachment and location messages get an empty body
            if(message.getBody() == null && (attachmentsextension != null || geolocextension != null))
            {
                // With a body set, these messages take the receiveMessage path instead of the
                // body-less action loop.
                message.setBody("");
            }

            // Rule extension
            RuleExtension ruleextension = (RuleExtension)message.getExtension("rule", "urn:xmpp:rensator");

            // From here on, extensions are looked up without the group or one-to-one split, and
            // among them only ByJid changes author.
            if(ruleextension != null)
            {
                arraylist.add(ruleextension);
            }

            // Liked extension
            LikedExtension likedextension = (LikedExtension)message.getExtension("liked", "urn:xmpp:rensator");

            if(likedextension != null)
            {
                arraylist.add(likedextension);
            }

            // Deleted extension
            DeletedExtension deletedextension = (DeletedExtension)message.getExtension("deleted", "urn:xmpp:rensator");

            if(deletedextension != null)
            {
                arraylist.add(deletedextension);
            }

            // Call extension
            CallExtension callextension = (CallExtension)message.getExtension("call", "urn:xmpp:rensator:conference");

            if(callextension != null)
            {
                arraylist.add(callextension);
            }

            // Accept extension
            AcceptExtension acceptextension = (AcceptExtension)message.getExtension("accept", "urn:xmpp:rensator:conference");

            if(acceptextension != null)
            {
                arraylist.add(acceptextension);
            }

            // Decline extension
            DeclineExtension declineextension = (DeclineExtension)message.getExtension("decline", "urn:xmpp:rensator:conference");

            if(declineextension != null)
            {
                arraylist.add(declineextension);
            }

            // Abort extension
            AbortExtension abortextension = (AbortExtension)message.getExtension("abort", "urn:xmpp:rensator:conference");

            if(abortextension != null)
            {
                arraylist.add(abortextension);
            }

            // Client extension
            ClientExtension clientextension = (ClientExtension)message.getExtension("client", "urn:xmpp:rensator:client");

            if(clientextension != null)
            {
                arraylist.add(clientextension);
            }

            // Checksum extension
            ChecksumExtension checksumextension = (ChecksumExtension)message.getExtension("checksum", "urn:xmpp:rensator");

            if(checksumextension != null)
            {
                arraylist.add(checksumextension);
            }

            // Accepted extension
            AcceptedExtension acceptedextension = (AcceptedExtension)message.getExtension("accepted", "urn:xmpp:rensator");

            if(acceptedextension != null)
            {
                arraylist.add(acceptedextension);
            }
            // Rejected extension
            RejectedExtension rejectedextension = (RejectedExtension)message.getExtension("rejected", "urn:xmpp:rensator");

            if(rejectedextension != null)
            {
                arraylist.add(rejectedextension);
            }

            // By extension
            ByJidExtension byextension = (ByJidExtension)message.getExtension("by", "urn:xmpp:rensator:client");

            // Checked last, so a by jid overrides any author taken from the payloads above.
            if(byextension != null)
            {
                arraylist.add(byextension);
                author = XmppManager.parseJid(byextension.jid);
            }
        }

        // Jid of the chat the message belongs to
        Jid from = null;

        if(isGroupChat)
        {
            // from keeps the occupant's resource; how that full jid is turned into a chat key is
            // left to jidToString below.
            from = message.getFrom();
            if(from != null)
            {
                // The author is looked up through the occupant's resource
                final Resourcepart resourcepart = from.getResourceOrNull();
                String s = null;
                if(resourcepart != null)
                {
                    s = resourcepart.toString();
                }
                // A resource that contains '@' is used directly as the author jid. Otherwise it is
                // looked up in manager.resourceJids, and an unmapped resource leaves the author
                // from the extensions in place.
                if(s != null)
                {
                    if(!s.contains("@"))
                    {
                        // Reads lock the map object itself, so writers elsewhere exclude this read
                        // only if they lock that same object.
                        synchronized(manager.resourceJids)
                        {
                            s = (String)manager.resourceJids.get(s);
                        }
                    }

                    if(s != null)
                    {
                        author = XmppManager.parseJid(s);
                    }
                }
            }

        } else
        {
            // The author of a one-to-one message is the sender of the stanza
            final Jid sender = message.getFrom();
            // An extension author is kept only if its bare jid matches the sender's; otherwise, or
            // when there is none, the stanza sender replaces it. With sender a@x/phone, an
            // extension author a@x is kept, while an extension author b@x becomes a@x/phone.
            if(sender != null && (author == null
                || !author.asBareJid().toString().equals(sender.asBareJid().toString())))
            {
                author = sender;
            }

            if(author != null)
            {
                // Own messages belong to the chat with the recipient
                if(author.asBareJid().toString().equals(manager.account.getJid()))
                {
                    from = message.getTo();
                } else
                {
                    from = author;
                }
            }
        }

        // Both jids are required: a group message whose occupant cannot be mapped and which has no
        // payload author stops here, and so does a group stanza without a from jid.
        if(author == null)
        {
            RensatorService.releaseWakeLock();
            return;
        }

        if(from == null)
        {
            RensatorService.releaseWakeLock();
            return;
        }
        // Both jids are converted once with jidToString and reused for the typing, message and
        // action calls.
        final String authorJid = XmppManager.jidToString(manager, author);
        final String chatJid = XmppManager.jidToString(manager, from);

        // Typing status
        final ChatStateExtension chatstateextension = (ChatStateExtension)message.getExtension(
            "http://jabber.org/protocol/chatstates");

        // Typing state is applied before the message itself; only active and composing change it,
        // and other chat states, such as paused, are ignored.
        if(chatstateextension != null)
        {
            final ChatState chatstate = ChatState.valueOf(chatstateextension.getElementName());
            if(chatstate == ChatState.active)
            {
                ((AccountManager)manager.eventListener).setComposing(manager.account, authorJid, chatJid, false);

            } else
            if(chatstate == ChatState.composing)
            {
                ((AccountManager)manager.eventListener).setComposing(manager.account, authorJid, chatJid, true);
            }
        }

        ExtensionElement[] elements = null;
        if(!arraylist.isEmpty())
        {
            // Copies the list into an array in insertion order; elements stays null when nothing
            // was collected, which keeps the body-less branch below from running.
            elements = new ExtensionElement[arraylist.size()];
            int i = 0;
            Iterator iterator = arraylist.iterator();
            while(iterator.hasNext())
            {
                elements[i] = (ExtensionElement)iterator.next();
                i++;
            }
        }

        // A body, including the empty one set for attachments and locations, takes precedence: the
        // extensions then travel with receiveMessage, and the action loop does not run.
        if(message.getBody() != null)
        {
            // Message with a body
            ((AccountManager)manager.eventListener).receiveMessage(
                manager.account,
                message.getStanzaId(),
                message.getBody(),
                authorJid,
                chatJid,
                isGroupChat,
                elements
            );
        } else
        if(elements != null)
        {
            // Extensions found
            final AccountManager accountManager = 
                (AccountManager)manager.eventListener;

            // A like or delete acts and ends the loop, while accepted, rejected and answer
            // extensions each act and let it continue. With an answer and a deleted extension, the
            // answer, which is collected earlier, is submitted and then the delete runs; with
            // liked and accepted, only the like runs, because liked is collected first.
            final int j = elements.length;
            for(int k = 0; k < j; k++)
            {
                ExtensionElement extensionelement1 = elements[k];
                if(extensionelement1 instanceof LikedExtension)
                {
                    accountManager.likeMessage(manager.account, authorJid, chatJid, isGroupChat, ((LikedExtension)extensionelement1).referenceId);
                    break;
                }
                if(extensionelement1 instanceof DeletedExtension)
                {
                    accountManager.deleteMessage(manager.account, chatJid, ((DeletedExtension)extensionelement1).referenceId, isGroupChat);
                    break;
                }
                if(extensionelement1 instanceof AcceptedExtension)
                {
                    final String referenceId = ((AcceptedExtension)extensionelement1).referenceId;
                    // A missing reference id skips this answer without ending the loop.
                    if(referenceId != null)
                    {
                        final ArrayList arraylist4 = new ArrayList();
                        arraylist4.add("accepted");
                        accountManager.submitPayloadAnswers(authorJid, chatJid, referenceId, manager.account, isGroupChat, arraylist4);
                    }
                } else
                if(extensionelement1 instanceof RejectedExtension)
                {
                    final String referenceId = ((RejectedExtension)extensionelement1).referenceId;
                    if(referenceId != null)
                    {
                        final ArrayList arraylist5 = new ArrayList();
                        arraylist5.add("rejected");
                        accountManager.submitPayloadAnswers(authorJid, chatJid, referenceId, manager.account, isGroupChat, arraylist5);
                    }
                } else
                if(extensionelement1 instanceof AnswerExtension)
                {
                    final AnswerExtension answerextension2 = (AnswerExtension)extensionelement1;
                    final String referenceId = answerextension2.referenceId;
                    final List answers = answerextension2.answers;
                    // The reference id and the answer list must both be present; if either is
                    // null, this extension is skipped.
                    if(referenceId != null && answers != null)
                    {
                        accountManager.submitPayloadAnswers(authorJid, chatJid, referenceId, manager.account, isGroupChat, answers);
                    }
                }
            }
        }
        // This final release covers the body path, the body-less path, and a message that takes
        // neither path because it carries only typing state.
        RensatorService.releaseWakeLock();
    }
}
