/*
 * Holds the app's settings in one instance that is built on first use. The private constructor
 * fills the fields under "Read from the settings file" from the raw resource app_config, while the
 * other fields are plain public fields that are assigned from outside. The file is parsed once
 * into a static map on the first lookup, using RensatorApplication.instance, so that object must
 * exist before the first getInstance, getResources or decode call. A key that is missing reads as
 * null, 0 or false, depending on which typed reader asks for it.
 */
package config;

import android.content.Context;

import com.rensator.messenger.R;
import com.rensator.messenger.RensatorApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The settings the app runs with. They come from the settings file the app ships (raw resource
 * app_config): one "key=value" a line, where a key is either a literal the app hands to decode or
 * the name of a setting that nothing sets in code. RensatorApplication.onCreate sets the rest.
 */
public final class AppConfig {

    /**
     * Built by the first getInstance call and kept for the life of the process.
     */
    private static AppConfig instance;
    /**
     * Maps each key to its value from the settings file; it stays null until the first lookup
     * loads it.
     */
    private static HashMap<String, String> settings;

    // Set by RensatorApplication
    public int versionCode;
    public int buildNumber;
    public String versionName;
    public String packageName;
    public String clientId;
    public String clientSecret;
    public String baseUrl;
    public String serverUrl;
    public String authUrl;
    public String tokenUrl;
    public String logoutUrl;
    public String loginUrl;
    public String webViewUrl;
    public String helpUrl;
    public String tokenSecret;
    public int retryCount;
    public int connectTimeout;
    public int readTimeout;
    public boolean cacheEnabled;
    public boolean logEnabled;
    public boolean secureStorage;
    public boolean debugMode;
    public boolean pushEnabled;
    public boolean chatEnabled;
    public boolean fileSharingEnabled;
    public boolean emojiEnabled;
    public boolean profileEnabled;
    public boolean searchEnabled;
    public boolean analyticsEnabled;
    public boolean crashReporting;
    public boolean strictMode;
    public String senderId;
    public String projectId;
    public String applicationId;
    public String apiKey;
    public String appName;
    public String providerUrl;
    public String databaseUrl;
    public String authorityUrl;
    public String channelName;
    public int primaryColor;
    public int primaryDarkColor;
    public int accentColor;
    public int linkColor;
    public int toolbarColor;
    public int buttonColor;
    public int iconColor;
    public int tintColor;
    public int highlightColor;
    public int successColor;

    // Read from the settings file under their own names
    public int apiVersion;
    public int requestTimeout;
    public int longRequestTimeout;
    public int timeout;
    public String xmppHost;
    public int xmppPort;
    public boolean forceHttps;
    public boolean useServerTimeOffset;
    public boolean requireTls;
    public boolean customSsl;
    public String certificate;
    public String sslCertificate;
    public String sslSettings;
    public String salt;
    public String keySalt;
    public String generalIvSeed;
    public String tokenIvSeed;
    public String pinIvSeed;
    public String attachmentIvSeed;
    public String device;
    public String deviceId;
    public String version;
    public String licensesLink;
    public int ledColor;
    public boolean samlEnabled;
    public boolean idpLoginEnabled;
    public boolean registrationEnabled;
    public boolean createThreadEnabled;
    public boolean newChatEnabled;
    public boolean selectAllContacts;
    public boolean reportingConsentRequired;
    public boolean statisticsEnabled;
    public boolean userVerificationEnabled;
    public boolean companyVerificationEnabled;
    public boolean warnUnverifiedUser;
    public boolean warnUnverifiedCompany;

    // String resources of the access options
    public final int accessOptionThread = R.string.thread_title_plural;
    public final int accessOptionPrivate = R.string.private_title_plural;
    public final int accessOptionContacts = R.string.contacts_title_plural;
    public final int accessOptionCoworkers = R.string.coworkers_title_plural;
    // The same resources under their own names (getResources)
    public final int thread_title_plural = accessOptionThread;
    public final int private_title_plural = accessOptionPrivate;
    public final int contacts_title_plural = accessOptionContacts;
    public final int coworkers_title_plural = accessOptionCoworkers;
    // The menu item that deletes a closed group chat
    public final int deleteChatLabel = R.string.delete_group;

    /**
     * Every field here reads its own name as the key. A non-numeric value for an int setting
     * throws NumberFormatException, which escapes from getInstance and leaves instance null.
     */
    private AppConfig() {
        this.apiVersion = intSetting("apiVersion");
        this.requestTimeout = intSetting("requestTimeout");
        this.longRequestTimeout = intSetting("longRequestTimeout");
        this.timeout = intSetting("timeout");
        this.xmppHost = setting("xmppHost");
        this.xmppPort = intSetting("xmppPort");
        this.forceHttps = booleanSetting("forceHttps");
        this.useServerTimeOffset = booleanSetting("useServerTimeOffset");
        this.requireTls = booleanSetting("requireTls");
        this.customSsl = booleanSetting("customSsl");
        this.certificate = setting("certificate");
        this.sslCertificate = setting("sslCertificate");
        this.sslSettings = setting("sslSettings");
        this.salt = setting("salt");
        this.keySalt = setting("keySalt");
        this.generalIvSeed = setting("generalIvSeed");
        this.tokenIvSeed = setting("tokenIvSeed");
        this.pinIvSeed = setting("pinIvSeed");
        this.attachmentIvSeed = setting("attachmentIvSeed");
        this.device = setting("device");
        this.deviceId = setting("deviceId");
        this.version = setting("version");
        this.licensesLink = setting("licensesLink");
        this.ledColor = intSetting("ledColor");
        this.samlEnabled = booleanSetting("samlEnabled");
        this.idpLoginEnabled = booleanSetting("idpLoginEnabled");
        this.registrationEnabled = booleanSetting("registrationEnabled");
        this.createThreadEnabled = booleanSetting("createThreadEnabled");
        this.newChatEnabled = booleanSetting("newChatEnabled");
        this.selectAllContacts = booleanSetting("selectAllContacts");
        this.reportingConsentRequired = booleanSetting("reportingConsentRequired");
        this.statisticsEnabled = booleanSetting("statisticsEnabled");
        this.userVerificationEnabled = booleanSetting("userVerificationEnabled");
        this.companyVerificationEnabled = booleanSetting("companyVerificationEnabled");
        this.warnUnverifiedUser = booleanSetting("warnUnverifiedUser");
        this.warnUnverifiedCompany = booleanSetting("warnUnverifiedCompany");
    }

    /**
     * Synchronized, so two threads calling it for the first time can't build two instances; the
     * constructor's nested setting calls take the same class lock again.
     */
    public static synchronized AppConfig getInstance() {
        if(instance == null) instance = new AppConfig();
        return instance;
    }

    /**
     * Returns the same single instance as getInstance.
     */
    public static AppConfig getResources() {
        return getInstance();
    }

    /**
     * The value the settings file gives for literal, or null when it gives none.
     */
    public static String decode(final String literal) {
        return setting(literal);
    }

    private static synchronized String setting(final String key) {
        // If load throws, settings stays null and the next lookup tries again.
        if(settings == null) {
            settings = load(RensatorApplication.instance);
        }
        return settings.get(key);
    }

    private static int intSetting(final String key) {
        final String value = setting(key);
        // A missing key gives 0. The value has to be a decimal int: "30" gives 30 and "-16711936"
        // is accepted, while "0x1F" throws NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static boolean booleanSetting(final String key) {
        // Reads true only for "true" in any letter case; a missing key, "yes" or "1" all read
        // false.
        return Boolean.parseBoolean(setting(key));
    }

    private static HashMap<String, String> load(final Context context) {
        // An empty file gives an empty map, so every lookup returns null.
        final HashMap<String, String> values = new HashMap<>();
        // try-with-resources closes the reader and the stream even when reading fails.
        try(InputStream stream = context.getResources().openRawResource(R.raw.app_config);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while((line = reader.readLine()) != null) {
                final int separator = line.indexOf('=');
                // A line counts as a comment only when "#" is its very first character; a line
                // with no "=", or with "=" first (an empty key), is skipped.
                if(line.startsWith("#") || separator <= 0) continue;
                // Only the first "=" splits the line, so a value may contain "=": "a = b=c" stores
                // key "a" with value "b=c". When a key appears twice, the later line wins.
                values.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
            }
        } catch(IOException e) {
            // An IOException becomes an unchecked exception, so it reaches whoever called
            // getInstance or decode instead of leaving an empty map.
            throw new IllegalStateException("The settings file app_config can't be read", e);
        }
        return values;
    }
}
