/*
 * Collects a notification's content, actions, style and extenders, and turns them into a platform
 * notification in build. The setters cut texts to MAX_CHARSEQUENCE_LENGTH. The caller can also
 * write the fields directly, and build copies them into NotificationCompat.Builder. Sound,
 * vibration, lights, delete intent and flags are read from the notification field when build runs,
 * so they must be set on it before that call.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import extenders.ARCompatExtender;

/**
 * Collects a notification's parts in public fields, the way the notification code fills them, and
 * hands them to NotificationCompat.Builder in build(). notification holds the defaults that go
 * straight into the platform notification: icon, time, delete intent, sound, vibration, lights and
 * flags.
 */
public final class NotificationBuilder {

    // Longer texts are cut, as the platform does not show them anyway.
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public final ArrayList<ARCompatExtender> extenders = new ArrayList<>();

    public String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence contentInfo;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int smallIcon;
    public int color;
    public boolean colorized;
    /**
     * colorized is passed on only when this is true, so the builder's default stays otherwise.
     */
    public boolean colorizedSet;
    /**
     * The time is shown unless the caller turns it off.
     */
    public boolean showWhen = true;
    public int priority;
    public boolean localOnly;
    public boolean groupSummary;
    public String groupKey;
    public int visibility;
    public int number;
    /**
     * build uses the style only when it is an InboxStyle.
     */
    public Object style;
    /**
     * Set by BigPictureStyle.apply and added in build as a wearable background.
     */
    public BigPictureStyle background;

    /**
     * The notification time starts at construction time, and sound plays on the default stream
     * unless changed.
     */
    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /**
     * A null text stays null. A 6000-character text comes back as its first 5120 characters, and
     * shorter texts are returned unchanged.
     */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public static CharSequence fromHtml(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        this.contentTitle = limitCharSequenceLength(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        this.contentText = limitCharSequenceLength(text);
        return this;
    }

    /**
     * The icon is kept in both places, so build finds it whichever one the caller read or wrote.
     */
    public NotificationBuilder setSmallIcon(int icon) {
        this.smallIcon = icon;
        notification.icon = icon;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    /**
     * Takes an InboxStyle or a BigPictureStyle.
     */
    public NotificationBuilder setStyle(Object style) {
        // A BigPictureStyle stored here is not applied by build; it takes effect only through its
        // own apply, which sets background.
        this.style = style;
        return this;
    }

    public NotificationBuilder addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new NotificationAction(icon, title, intent));
        return this;
    }

    /**
     * Example: setFlag(FLAG_AUTO_CANCEL, true) sets only that bit, and setFlag(FLAG_AUTO_CANCEL,
     * false) clears only it; other flags are kept.
     */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // A smallIcon of 0 falls back to notification.icon. The ongoing, alert-once and
        // auto-cancel flags become the matching builder setters.
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(smallIcon != 0 ? smallIcon : notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setColor(color)
                .setPriority(priority)
                .setLocalOnly(localOnly)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setVisibility(visibility)
                .setNumber(number)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (colorizedSet) {
            builder.setColorized(colorized);
        }
        // Vibration and sound are passed only when set, so the builder keeps its defaults
        // otherwise.
        if (notification.vibrate != null) {
            builder.setVibrate(notification.vibrate);
        }
        if (notification.sound != null) {
            builder.setSound(notification.sound, notification.audioStreamType);
        }
        // The LED colour and timings count only while FLAG_SHOW_LIGHTS is set.
        if ((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0) {
            builder.setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS);
        }
        // Actions are added in the order addAction received them.
        for (NotificationAction action : actions) {
            builder.addAction(action.toCompat());
        }
        if (style instanceof InboxStyle) {
            builder.setStyle(((InboxStyle) style).toCompat());
        }
        // The wearable background needs both a BigPictureStyle and its picture.
        if (background != null && background.bigPicture != null) {
            builder.extend(new NotificationCompat.WearableExtender().setBackground(background.bigPicture));
        }
        // Extenders run last, after every field has been applied to the builder.
        for (ARCompatExtender extender : extenders) {
            extender.applyTo(builder);
        }
        return builder.build();
    }
}
