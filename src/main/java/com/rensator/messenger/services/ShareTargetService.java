/*
 * Builds Android direct-share targets from chats whose usage counters are stored under preference
 * keys with the .direct_share_chat_ prefix. Each key yields a psc and an account name, which are
 * resolved to an account and a chat; keys whose account or chat is not found are skipped. For each
 * target it draws a square icon from the group placeholder, the user's cached avatar or an
 * anonymous placeholder, masks it to a circle, and ranks it by its share of total usage. Each
 * target opens ShareActivity with the chat id in its extras. While the .use_pin setting is on, an
 * empty list is returned.
 */
package com.rensator.messenger.services;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;

import android.support.v4.media.session.ThemeColors;

import app.config.AppConfig2;
import app.emoji.ImageCache;
import app.emoji.PreferenceStore;
import app.store.DatabaseCache;
import config.ThemeColor;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.R;
import com.rensator.messenger.ShareActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Service to display direct share targets on Android 6.0+ */
@TargetApi(Build.VERSION_CODES.M)
public class ShareTargetService extends ChooserTargetService {

    public static final String TAG = ShareTargetService.class.getSimpleName();

    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        final List<ChooserTarget> results = new LinkedList<>();

        PreferenceStore settings = PreferenceStore.getInstance(this);
        if(settings.getBoolean(".use_pin", false))
            // Do not show targets when use pin is enabled
            return results;

        // One paint is reused for every target; its style switches per icon between drawing the
        // avatar and stroking the circular mask.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(getResources().getColor(R.color.direct_share_background));

        int defaultBackgroundColor =
                ThemeColors.colorOf(ThemeColor.AVATAR_BACKGROUND);

        DatabaseCache dataSource = DatabaseCache.getInstance();
        PreferenceStore prefs = PreferenceStore.getInstance(this);

        ArrayList<String> keys = prefs
                .getKeys(".direct_share_chat_");

        // Summed in a first pass so that each target's rating below can be its fraction of all
        // counted usage.
        int totalUsage = 0;
        for(String key : keys) {
            int usage = prefs.getInt(0, key);
            totalUsage += usage;
        }

        for(String key : keys) {
            int usage = prefs.getInt(0, key);

            // Once the prefix is removed, the key is psc, '_' and account name. For example, x_y
            // gives psc x and account y, and a key without '_' uses the whole remainder for both.
            key = key.replace(".direct_share_chat_", "");

            String accountName = key;
            int indexOf = key.indexOf('_');
            if(indexOf != -1) {
                // Psc exists, so split account and psc
                accountName = key.substring(indexOf + 1);
            }

            Account account = dataSource.getAccountByJid(accountName);
            if(account == null) continue;

            String psc = key;
            indexOf = psc.indexOf('_');
            if(indexOf != -1) {
                // Get psc only
                psc = psc.substring(0, indexOf);
            }

            Chat chat = dataSource.getChatByJid(account.getId(), psc);
            if(chat == null) continue;

            ComponentName componentName = new ComponentName(this, ShareActivity.class);

            Bundle bundle = new Bundle();
            bundle.putLong(
                    getResources().getString(R.string.key_chat_id),
                    chat.getId());

            Bitmap avatar = null;
            // Group chats always get the placeholder. One-to-one chats try the user's cached
            // avatar and fall back to the anonymous drawable when there is no user info or no
            // cached bitmap.
            if(chat.isMultiUserChat()) {
                // Use group avatar placeholder
                avatar = BitmapFactory.decodeResource(getResources(), AppConfig2.getInstance().groupAvatar);
            } else {
                // Get user info avatar
                UserInfo userInfo = dataSource
                        .getUserInfoByJid(
                                account.getId(),
                                psc);

                if(userInfo != null) {
                    ImageCache imageCache = ImageCache.getInstance(this);
                    avatar = imageCache.getBitmap(userInfo.getAvatarUrl());
                }

                if(avatar == null) {
                    avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_anonymous);
                }
            }

            final int width = getResources().getDimensionPixelSize(R.dimen.direct_share_icon_size);
            final int height = getResources().getDimensionPixelSize(R.dimen.direct_share_icon_size);
            // The icon is width by height; the background color is painted first so transparent
            // avatar pixels show it.
            Bitmap targetAvatar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetAvatar);
            canvas.drawColor(defaultBackgroundColor);

            if(avatar != null) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The whole source bitmap is scaled into the full icon, whatever its own size.
                canvas.drawBitmap(avatar,
                        new Rect(0, 0, avatar.getWidth(), avatar.getHeight()),
                        new Rect(0, 0, width, height),
                        paint);
            }

            // A circle of radius width stroked with width width paints the band from width/2 to
            // 1.5*width around the center. With a 48 px icon that band covers 24 to 72 px,
            // including the corners at about 34 px. Only the inscribed circle of the avatar stays
            // visible, with the share background color around it.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            canvas.drawCircle(width / 2, height / 2, width,
                    paint);

            Icon icon = Icon.createWithBitmap(targetAvatar);

            // Usage share becomes the ranking score; for example, 3 uses out of 12 in total gives
            // 0.25.
            float rating = (float) usage / totalUsage;

            results.add(
                    new ChooserTarget(chat.getSubject(), icon, rating, componentName, bundle));
        }
        return results;
    }
}
