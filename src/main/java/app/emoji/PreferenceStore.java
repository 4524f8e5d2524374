/*
 * Wraps one SharedPreferences file named after the package and stores every key with the package
 * name in front. Callers pass short keys such as ".v", and each typed getter or setter adds the
 * prefix. Construction reads the format version under ".v"; if it is below 9, every pending
 * migration step runs oldest first and then 9 is recorded. Writes go through apply, so in-memory
 * values change at once and later reads in the same migration see them. getInstance makes one
 * instance lazily, and the static packagePrefix that instance sets is used by every accessor.
 */
package app.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import app.error.MissingModelException;
import app.store.DatabaseCache;
import config.AppConfig;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import notification.NotificationPriority;

/**
 * PreferenceStore is a wrapper for the SharedPreferences file,
 * changes are persisted asynchronously.</br></br>
 * All additions or changes to the SharedPreferences file require version update.</br></br>
 */
public final class PreferenceStore {

    /**
     * Use .v = SharedPreferences file format version key.
     */
    
    /**
     * Version 1:</br>
     *      Changes:</br>
     *          Removed .pin_code preference to enable the user to set a new pin code.</br>
     *          Deleted all .draft_message_for_chat_id preferences.</br>
     */
    
    /**
     * Version 2:</br>
     * Renames the device representation of a chats preferences.
     * Previously the keys of the preferences to try to identified chats
     * were based on the devices local identification of these chats.
     * The representation is now based on the JIDs of the chat and its account.
     */
    
    /**
     * Version 5</br>
     * Add user preference message notification priority</br>
     */

    /**
     * Version 6</br>
     * Delete push token and preferences referring to token/account
     */

    /**
     * Version 7</br>
     * Moves consent keys from the .piwik_ prefix to the .report_ prefix.
     */

    /**
     * Version 8</br>
     * Delete any existing last used account.
     */

    /**
     * Version 9</br>
     * Reset the DatabaseCache.
     */

    /**
     * Initialized in the constructor.
     */
    public static String packagePrefix;
    /**
     * Created lazily by getInstance, so the first caller's context decides which file is used.
     */
    public static PreferenceStore instance;
    public final SharedPreferences preferences;

    /**
     * This constructor will trigger migration.
     *
     * @param context
     */
    @SuppressWarnings("unchecked")
    public PreferenceStore(Context context) {
        
        packagePrefix = context.getPackageName();
        // The package name is both the file name and the key prefix, so the key ".v" is stored as
        // the package name followed by ".v".
        this.preferences = context.getSharedPreferences(packagePrefix, Context.MODE_PRIVATE);

        /**
         * The migration check assumes every change to the preferences file
         * requires version update of the preferences file.
         */
        int version = getInt(0, ".v");

        // Migrate if required
        if (version < 9) {

            // A fresh install has no ".v" and reads 0, so every step runs. A file at version 6
            // runs only the steps for 7, 8 and 9.
            if (version < 1) {
                remove(".pin_code");
                removeKeysWithPrefix(".draft_message_for_chat_id_");
            }

            if (version < 2) {
                try {

                    // getAll returns full stored keys. The package name is stripped so the short
                    // key can be handed back to the prefixing getters and to remove.
                    Set<String> keys = preferences.getAll().keySet();
                    List<String> migrateKeys = new ArrayList<>();

                    Iterator<String> i = keys.iterator();

                    while (i.hasNext()) {
                        String key = i.next().replace(packagePrefix, "");
                        if (key.startsWith(".mute_chat_id_")
                                || key.startsWith(".notifications_for_chat_id_")
                                || key.startsWith(".draft_message_for_chat_id_")
                                || key.startsWith(".draft_attachments_for_chat_id_")
                                || key.startsWith(".draft_latitude_for_chat_id_")
                                || key.startsWith(".draft_longitude_for_chat_id_")
                                || key.startsWith(".draft_lifespan_for_chat_id_")) {
                            // Matching keys are gathered first and rewritten in a second pass, so
                            // the key set is not walked while entries change.
                            migrateKeys.add(key);
                        }
                    }

                    if (!migrateKeys.isEmpty()) {
                        ChatManager2 manager = null;
                        Map<Long, Chat> chatMap = null;
                        for (String key : migrateKeys) {
                            // For ".mute_chat_id_42" the split gives the prefix ".mute_chat_" and
                            // old "id_42", so chatId is 42. None of the listed prefixes contains
                            // "id_" before the id part.
                            int index = key.indexOf("id_");
                            if (index == -1) {
                                continue;
                            }
                            String prefix = key.substring(0, index);
                            String old = key.substring(index);
                            Long chatId = null;
                            try {
                                chatId = Long.valueOf(old.replace("id_", ""));
                            } catch (NumberFormatException nfe) {
                                continue;
                            }
                            if (chatMap == null) {
                                chatMap = new HashMap<>();
                            }
                            // chatMap remembers DatabaseCache lookups, so several keys for one
                            // chat need a single lookup. Chats that are not found are not
                            // remembered and are looked up again for each key.
                            Chat chat = chatMap.get(chatId);
                            if (chat == null) {
                                if (manager == null) {
                                    manager = ChatManager2.getInstance(context);
                                }

                                chat = DatabaseCache.getInstance().getChat(chatId);
                                if (chat != null) {
                                    chatMap.put(chatId, chat);
                                }
                            }
                            // Keys whose chat is unknown, or whose chat has no account (renamed is
                            // empty), stay under their old name.
                            if (chat == null) {
                                continue;
                            }
                            String renamed = getChatKey(chat);
                            if (renamed.isEmpty()) {
                                continue;
                            }
                            // The new key keeps the old prefix, for example ".mute_chat_" followed
                            // by the chat JID, an underscore and the account JID from getChatKey.
                            String newKey = prefix + renamed;
                            if (key.startsWith(".mute_chat_id_") || key.startsWith(".draft_lifespan_for_chat_id_")) {
                                // Each value is copied with the accessor for its stored type
                                // before the old key is removed. A missing long becomes -1 here.
                                putLong(getLong(-1, key), newKey);
                                remove(key);
                            } else if (key.startsWith(".notifications_for_chat_id_")) {
                                boolean muted = getBoolean(key, false);
                                putBoolean(newKey, muted);
                                remove(key);
                            } else if (key.startsWith(".draft_message_for_chat_id_")) {
                                String message = getString(key, "");
                                putString(newKey, message);
                                remove(key);
                            } else if (key.startsWith(".draft_latitude_for_chat_id_")
                                    || key.startsWith(".draft_longitude_for_chat_id_")) {
                                // getFloat takes no default from the caller and returns
                                // NEGATIVE_INFINITY when the key is absent.
                                float coord = getFloat(key);
                                putFloat(newKey, coord);
                                remove(key);
                            } else if (key.startsWith(".draft_attachments_for_chat_id_")) {
                                // getStringSet returns a copy, so the new key does not share the
                                // old key's set instance.
                                HashSet<String> draftSet = getStringSet(key, new HashSet<>());
                                putStringSet(newKey, draftSet);
                                remove(key);
                            }
                        }
                    }
                } catch (NullPointerException npe) {
                    //Ignore
                }
            }

            if (version < 5) {
                boolean useMessageNotifications = getBoolean(".use_message_notifications", true);
                boolean highPriority = getBoolean(".high_priority_message_notifications", true);
                int priority;
                // Two old booleans, both defaulting to true, become one level. Both true gives 1,
                // notifications on without high priority gives 2, and notifications off gives 3.
                // The level goes through NotificationPriority.toPreferenceValue before it is
                // stored, so a user who never set either flag gets the value for 1.
                if (useMessageNotifications && highPriority) {
                    priority = 1;
                } else if (useMessageNotifications) {
                    priority = 2;
                } else {
                    priority = 3;
                }
                putInt(NotificationPriority.toPreferenceValue(priority), ".message_notification_priority");
            }

            if (version < 6) {
                remove(".push_token");

                remove(".last_picked_profile_photo");
                remove(".user_id");
                remove(".piwik_user_id");
                remove(".email_last_used");
                remove(".login_domain");
                remove(".saml_domain_last_used");
                remove(".saml_user_last_used");
            }

            if (version < 7) {
                // Move value for asked
                boolean hasConsentAsked = getBoolean(".piwik_asked_consent", false);
                // The value is written under the new key even when the old key was absent, so the
                // new keys then hold false and 0.
                putBoolean(".report_asked_consent", hasConsentAsked);
                remove(".piwik_asked_consent");

                // Move consent value
                int consentValue = getInt(0, ".piwik_consent");
                putInt(consentValue, ".report_consent");
                remove(".piwik_consent");
            }

            if (version < 8) {
                remove(".account_last_used");
            }

            if (version < 9) {
                // This runs inside the constructor, so DatabaseCache.getInstance must already be
                // usable when the first PreferenceStore is built.
                DatabaseCache.getInstance().resetStore();
            }

            // Written only after every step has run. If a step throws first, ".v" keeps its old
            // value and the pending steps run again on the next construction.
            putInt(9, ".v");
        }

    }

    /**
     * Builds "<chat JID>_<account JID>". Returns an empty string for a null chat, when getAccount
     * throws MissingModelException, or when it returns null; migration skips keys in those cases.
     */
    public static String getChatKey(Chat chat) {
        if (chat == null) {
            return "";
        }
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
            //ignore
        }
        if (account == null) {
            return "";
        }
        return chat.getJid() + "_" + account.getJid();
    }

    /**
     * The first context passed in fixes the file for as long as the static instance lives.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * Appends the version from AppConfig, so after an update the same name and key map to a new
     * entry and values saved under the earlier version are no longer read. For example, name
     * "update" and key "en_US" give ".version_setting_update_en_US_" followed by the version.
     */
    public static String versionKey(String name, String key) {
        return ".version_setting_" + name + "_" + key + "_" + AppConfig.getInstance().version;
    }

    /** The key of a per-locale text kept for this app version, e.g. an update message in "en_US". */
    public static String localizedKey(String name, String locale) {
        return versionKey(name, locale);
    }

    /**
     * Getters take the key first and the default second, except getInt and getLong, which take the
     * default first. Among setters, only putInt and putLong take the value first.
     */
    public boolean getBoolean(String key, boolean def) {
        String internalKey = packagePrefix + key;
        return preferences.getBoolean(internalKey, def);
    }

    public float getFloat(String key) {
        String internalKey = packagePrefix + key;
        return preferences.getFloat(internalKey, Float.NEGATIVE_INFINITY);
    }

    public int getInt(int def, String key) {
        String internalKey = packagePrefix + key;
        return preferences.getInt(internalKey, def);
    }

    public long getLong(long def, String key) {
        String internalKey = packagePrefix + key;
        return preferences.getLong(internalKey, def);
    }

    public String getString(String key, String def) {
        String internalKey = packagePrefix + key;
        return preferences.getString(internalKey, def);
    }

    /**
     * Returns a fresh HashSet, so callers may change it without touching the stored set. def must
     * be non-null whenever the key may be absent, because the copy is built from it.
     */
    public HashSet<String> getStringSet(String key, HashSet<String> def) {
        String internalKey = packagePrefix + key;
        Set<String> set = preferences.getStringSet(internalKey, def);
        return new HashSet<>(set);
    }

    /**
     * True only when both ".token" and ".token_secret" hold non-empty strings.
     */
    public boolean hasCredentials() {
        String key = getString(".token", "");
        String secret = getString(".token_secret", "");
        return !key.isEmpty() && !secret.isEmpty();
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a removed
     * key is already gone for the next read.
     */
    public void remove(String key) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(internalKey);
        editor.apply();
    }

    /**
     * Remove all preferences starting with prefix.</br></br>
     *
     * @param prefix
     */
    public void removeKeysWithPrefix(String prefix) {
        // Keys are collected before any removal, and each removal is a separate apply.
        List<String> deleteKeys = new ArrayList<>();

        try {
            // If a NullPointerException is thrown while scanning, the keys collected up to that
            // point are still removed.
            Set<String> keys = preferences.getAll().keySet();

            for (Iterator<String> i = keys.iterator(); i.hasNext();) {
                String key = i.next().replace(packagePrefix, "");
                if (key.startsWith(prefix)) {
                    deleteKeys.add(key);
                }
            }

        } catch (NullPointerException npe) {
            //ignore
        }

        for (String key : deleteKeys) {
            remove(key);
        }
    }

    /**
     * All keys starting with prefix, the prefix included, without the package prefix.
     */
    public ArrayList<String> getKeys(String prefix) {
        ArrayList<String> keys = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            // The returned keys have the package name stripped, so they can be passed straight
            // back to the getters.
            key = key.replace(packagePrefix, "");
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public void putBoolean(String key, boolean value) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(internalKey, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(internalKey, value);
        editor.apply();
    }

    public void putInt(int value, String key) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(internalKey, value);
        editor.apply();
    }

    public void putLong(long value, String key) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(internalKey, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(internalKey, value);
        editor.apply();
    }

    public void putStringSet(String key, HashSet<String> values) {
        String internalKey = packagePrefix + key;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(internalKey, values);
        editor.apply();
    }

}
