/*
 * Handles incoming presence stanzas while holding a service wake lock, which is released before
 * each normal return. Room occupant presences that carry a muc#user item only record which account
 * jid sits behind a room resource. Other presences are turned into a status string from their mode
 * or type. That string updates the per-jid list of online resources in the manager's shared
 * availableJids map, under that map's lock. The status then goes to the AccountManager, unless the
 * presence came from this client's own resource.
 */
package com.rensator.android.library.xmpp;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.RensatorService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

class CustomPresenceListener
    implements StanzaListener
{
    public final XmppManager manager;

    public CustomPresenceListener(final XmppManager xmppmanager)
    {
        manager = xmppmanager;
        "b".concat(" :: CustomPresenceListener");
    }

    @Override
    public final void processStanza(
            final Stanza stanza)
    {
        // The lock is taken before any check, so each early exit below has to release it to keep
        // acquire and release calls balanced.
        RensatorService.acquireWakeLock();
        if(!(stanza instanceof Presence))
        {
            RensatorService.releaseWakeLock();
            return;
        }
        final Presence presence = (Presence)stanza;
        final Jid jid = presence.getFrom();
        if(jid == null)
        {
            RensatorService.releaseWakeLock();
            return;
        }
        // This string is the key into availableJids and the contact id passed to updatePresence.
        final String s3 = XmppManager.jidToString(manager, jid);
        // The muc#user extension marks a presence from a multi-user chat room occupant; these
        // never reach the contact presence branch.
        final MUCUser mucuser = (MUCUser)presence.getExtension(
            "x", "http://jabber.org/protocol/muc#user");
        String s;
        if(mucuser != null)
        {
            // Occupant presence: remember the account jid behind the room resource
            if(mucuser.getItem() != null && mucuser.getItem().getJid() != null)
            {
                final Jid jid1 = mucuser.getItem().getJid();
                final String s8 = XmppManager.jidToString(manager, jid1);
                // In a room presence the resource is the occupant's nickname, so the stored pair
                // maps the real account jid to that nickname.
                final Resourcepart resourcepart = jid.getResourceOrNull();
                if(resourcepart == null)
                {
                    s = null;
                } else
                {
                    s = resourcepart.toString();
                }
                if(s8 != null && s != null)
                {
                    manager.putResourceJid(s8, s);
                }
            }
        } else
        {
            String s2 = "";
            String s1;
            // Mode is checked before type, so an away presence yields "away" whatever its type;
            // only dnd, away and xa override, and anything else falls back to the type name such
            // as "available" or "unavailable".
            if(presence.getMode() == Presence.Mode.dnd)
            {
                s1 = "dnd";
            } else
            if(presence.getMode() == Presence.Mode.away)
            {
                s1 = "away";
            } else
            if(presence.getMode() == Presence.Mode.xa)
            {
                // The status text is read only for xa, where "mobile-offline" marks the resource
                // as gone.
                if(presence.getStatus() != null)
                {
                    s2 = presence.getStatus();
                }
                s1 = "xa";
            } else
            {
                s1 = presence.getType().name();
            }
            // availableJids is shared with the manager, so the read, create and modify steps below
            // run under its lock.
            synchronized(manager.availableJids)
            {
                List list = (List)manager.availableJids.get(s3);
                if(list == null)
                {
                    list = new ArrayList();
                    manager.availableJids.put(s3, list);
                }
                final Resourcepart resourcepart1 = jid.getResourceOrNull();
                if(resourcepart1 == null)
                {
                    RensatorService.releaseWakeLock();
                    return;
                }
                final String s4 = resourcepart1.toString();
                // Track the resources that are online for this jid
                if(!s1.equals("unavailable") && (!s1.equals("xa") || !s2.equals("mobile-offline")))
                {
                    // Online includes xa with any status other than "mobile-offline"; the contains
                    // check keeps a resource listed at most once.
                    if(!list.contains(s4))
                    {
                        list.add(s4);
                    }
                } else
                {
                    // Both unavailable and xa with status "mobile-offline" drop the resource;
                    // removing one that is not listed changes nothing.
                    list.remove(s4);
                }

                // Own resource, presence is not updated
                if(manager.account.getJid().equals(s3) && s4.equals(manager.resource))
                {
                    RensatorService.releaseWakeLock();
                    return;
                }

                manager.getChat(s3);
                // Online states are always reported, but offline ones only once no resource is
                // left. For example, with resources [phone, desk], desk going unavailable leaves
                // [phone] and sends nothing; phone going unavailable then empties the list and
                // "unavailable" is reported.
                if(!s1.equals("unavailable") && (!s1.equals("xa") || !s2.equals("mobile-offline")) || list.isEmpty())
                {
                    ((AccountManager)manager.eventListener).updatePresence(manager.account, s3, s1);
                }
            }
        }
        RensatorService.releaseWakeLock();
    }
}
