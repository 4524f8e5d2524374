package com.rensator.android.library;

import android.content.Context;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.json.JsonRpcResponse;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.http.GenericUrl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import config.AppConfig;
import core.IceServer;
import core.RtcStreamFlags;
import core.RtcStreamInfo;

import app.error.MessageServerException;
import app.error.MissingModelException;
import app.error.ObjectParseException;
import app.error.ServerErrorException;

import app.progress.ProgressListener;

import com.google.gson.Gson;

import app.emoji.AnalyticsTracker;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;

import types.ChatFlag;
import types.ChatType;
import types.ChatMemberType;
import types.MessageType;
import types.PresenceStatus;
import types.UserType;

import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.AttachmentDownload;
import app.chat.util2.AttachmentUpload;
import app.chat.util2.ChatHelper;
import app.chat.util2.TlsSocketFactory;

import org.apache.commons.text.StringEscapeUtils;

/**
 * All mutable state lives in instance fields that are read and written without locking; the token
 * decryption in loadCredentials is the one step that runs under a lock, ChatHelper.tokenLock.
 */
public final class ApiClient {

    /**
     * Passed to the network check, PreferenceStore and AttachmentController, and kept for the
     * client's lifetime.
     */
    public final Context context;
    /**
     * Serializes the outgoing JSON-RPC envelope and parses replies into untyped maps and lists;
     * the parsers below cast numbers from these maps to Double and flags to Boolean.
     */
    public final Gson jsonMapper;
    /**
     * Built once from AppConfig's SSL settings and set on every HTTPS connection this class opens:
     * JSON-RPC calls, downloads and multipart uploads.
     */
    public final TlsSocketFactory sslSocketFactory;

    /**
     * Milliseconds of local clock minus server clock, null until getServerTimeOffset gets a
     * parseable server time. A positive value means the device runs ahead: a local time of
     * 10:00:05 against a server time of 10:00:00 stores 5000.
     */
    public Long serverTimeOffset;
    /**
     * Decrypted OAuth token pair, held in plain form for signing; loadCredentials treats an empty
     * field as not loaded. sessionCookie holds the SERVERID segment of the last attachment
     * response's Set-Cookie header, for example "SERVERID=a1" taken from "SERVERID=a1; Path=/".
     */
    public String oauthToken = "", oauthTokenSecret = "", sessionCookie;
    /**
     * Copied from AppConfig at construction. buildOAuthHeader refuses to sign when any of the
     * three is empty, and sendRequest appends the file name straight onto baseUrl without
     * inserting a separator.
     */
    public final String baseUrl, consumerKey, consumerSecret;

    /**
     * Fields come from the AppConfig singleton. The time offset starts as null, so the first
     * parsed date, or the first signed call when useServerTimeOffset is on, may trigger a
     * getServerTime request.
     */
    public ApiClient(Context context) {
        AppConfig appConfig = AppConfig.getInstance();

        this.consumerKey = appConfig.clientId;
        this.consumerSecret = appConfig.clientSecret;
        this.baseUrl = appConfig.baseUrl;

        this.context = context;
        this.serverTimeOffset = null;
        this.jsonMapper = AppEnvironment.createJsonMapper();
        this.sslSocketFactory = new TlsSocketFactory(AppConfig.getInstance().sslSettings);

        // Loads the stored tokens eagerly so the first request can be signed. The boolean result
        // is ignored here because sendRequest calls loadCredentials again before each signed
        // request.
        loadCredentials();
    }

    //region Helper methods

    public static boolean toBoolean (Object object) {
        // Anything that is not a Boolean, including null, reads as false, so a missing audio or
        // video flag means off.
        if (object instanceof Boolean) {
            return (Boolean)object;
        } else {
            return false;
        }
    }

    /**
     * Null for anything that is not a List; the list parsers turn that null into an empty result.
     */
    public static List toList (Object object) {
        if (object instanceof List) {
            return (List) object;
        } else {
            return null;
        }
    }

    /**
     * Null for anything that is not a Map; this guards the parsers against scalar or absent JSON
     * values.
     */
    public static Map toMap (Object object) {
        if (object instanceof Map) {
            return (Map)object;
        } else {
            return null;
        }
    }

    /**
     * Null for non-strings, so a JSON number or object where text was expected is treated as
     * absent.
     */
    public static String toStringOrNull(Object object) {
        if (object instanceof String) {
            return (String)object;
        } else {
            return null;
        }
    }

    /**
     * Returns an ARGB int, or 0 when the text is empty, not hex, or too large for an int. Callers
     * treat 0 as no color (opaque white is -1, so -1 can't mean none). color must be non-null.
     */
    public static int parseColor(String color) {
        // Every "#" is removed, not just a leading one, so "#FF0000" and "FF#0000" both parse as
        // FF0000.
        color = color.replace("#", "");

        if (color.isEmpty()) {
            return 0;
        }

        int value;

        try {
            // Parsed in base 16, so "FF0000" gives 16711680. Eight hex digits whose first digit is
            // 8 or higher exceed Integer.MAX_VALUE and end up in the catch.
            value = Integer.parseInt(color, 16);
        } catch (NumberFormatException ex) {
            return 0;
        }

        //If no alpha channel make it opaque
        if(value < 0x1000000) {
            // Worked example: 0xFF0000 is 16711680, and subtracting 0x1000000 (16777216) gives
            // -65536, whose two's-complement bits are 0xFFFF0000, which is opaque red. Black
            // "000000" becomes 0xFF000000 rather than 0, so it is not mistaken for the no-color
            // result.
            value -= 0x1000000;
        }

        return value;
    }

    /**
     * Throws ObjectParseException when disclaimerId or companyId is missing; the modified date and
     * the text are optional. The date goes through AppEnvironment.parseServerDate directly,
     * without the server time offset that parseDate adds.
     */
    public static DisclaimerData parseDisclaimer(Map map) throws ObjectParseException {
        DisclaimerData disclaimerData = new DisclaimerData();

        if (map.get("disclaimerId") != null) {
            disclaimerData.setDisclaimerId(map.get("disclaimerId").toString());
        } else {
            throw new ObjectParseException("DisclaimerId null", map);
        }

        if (map.get("companyId") != null) {
            disclaimerData.setCompanyId(map.get("companyId").toString());
        } else {
            throw new ObjectParseException("CompanyId null", map);
        }

        if (map.get("disclaimerModified") != null) {
            String dateSt = map.get("disclaimerModified").toString();
            disclaimerData.setModified(AppEnvironment.parseServerDate(dateSt));
        }

        if (map.get("disclaimer") != null) {
            disclaimerData.setDisclaimer(map.get("disclaimer").toString());
        }

        return disclaimerData;
    }

    /**
     * Static, so it works without a client. account must be non-null, and unless the user is
     * marked private its company id must also be non-null, because the type decision below calls
     * account.getCompanyId().equals(...).
     */
    public static UserInfo parseUserInfo(Map user, Account account) throws ObjectParseException {
        UserInfo userInfo = new UserInfo();

        //Set account
        userInfo.setAccount(account);

        // jid is the one required field; every other field is optional and keeps the model's
        // default when absent.
        if (user.get("jid") != null) {
            userInfo.setJid(user.get("jid").toString());
        } else {
            throw new ObjectParseException("Jid null", user);
        }

        if (user.get("name") != null) {
            userInfo.setName(decodeHtml(user.get("name").toString()));
        }

        if (user.get("conversation") != null) {
            userInfo.setConversation(user.get("conversation").toString());
        }

        if (user.get("modified") != null) {
            String dateSt = user.get("modified").toString();
            userInfo.setModified(AppEnvironment.parseServerDate(dateSt));
        }

        //Company
        if (user.get("company_name") != null) {
            // The snake-case company_name wins when both spellings are present; the camelCase key
            // is only a fallback.
            userInfo.setCompanyName(decodeHtml(user.get("company_name").toString()));
        } else if (user.get("companyName") != null) {
            userInfo.setCompanyName(decodeHtml(user.get("companyName").toString()));
        }

        if (user.get("company_id") != null) {
            userInfo.setCompanyId(user.get("company_id").toString());
        }

        //Email
        if (user.get("email") != null) {
            userInfo.setEmail(user.get("email").toString());
        }

        //Type
        if (user.get("type") != null) {
            // Any type other than "user" marks an invite user, and "removed" also sets deleted, so
            // a removed user is both invited and deleted. For example, type "invited" gives invite
            // true and deleted false.
            userInfo.setInviteUser(!user.get("type").toString().equals("user"));
            userInfo.setDeleted(user.get("type").toString().equals("removed"));
        }

        if (user.get("active") != null) {
            // These are direct casts: a non-Boolean value throws ClassCastException. That is not
            // an ObjectParseException, so parseUserInfoOrNull does not absorb it.
            userInfo.setActive((Boolean)user.get("active"));
        }

        //User or company verification
        if (user.get("hasUserVerification") != null) {
            userInfo.setHasUserVerification((Boolean)user.get("hasUserVerification"));
        }

        if (user.get("hasCompanyVerification") != null) {
            userInfo.setHasCompanyVerification((Boolean)user.get("hasCompanyVerification"));
        }

        //Private
        boolean isPrivate = user.get("isPrivate") != null && (Boolean)user.get("isPrivate");

        // Type precedence: private beats everything else. Otherwise a user is COWORKER only when
        // the company ids match, the account is not private and the account has the co-worker
        // feature. company_id is read above, so that block must stay before this one. Example:
        // same company but the co-worker feature off gives CONTACT.
        if (isPrivate) {
            userInfo.setType(UserType.PRIVATE);
        } else {
            //Co-worker
            if (!account.getCompanyId().equals(userInfo.getCompanyId()) || account.isPrivateAccount() || !account.getFeatureCoworkers()) {
                userInfo.setType(UserType.CONTACT);
            } else {
                userInfo.setType(UserType.COWORKER);
            }
        }

        if (user.get("canReject") != null) {
            userInfo.setCanCancelInvite((Boolean) user.get("canReject"));
        }

        if (user.get("mergedJids") != null) {
            // mergedJids must be a List, or the cast throws; non-string entries are skipped
            // silently.
            for (Object mergedJid : (List) user.get("mergedJids")) {
                if (mergedJid instanceof String) {
                    userInfo.addMergedJid(mergedJid.toString());
                }
            }
        }

        if (user.get("avatarLink") != null) {
            userInfo.setAvatarUrl(user.get("avatarLink").toString());
        }

        //VCard
        Map vcard = (Map)user.get("vcard");

        // Empty vcards are skipped. parseVCard runs last, so an avatarLink inside the vcard
        // replaces the top-level avatarLink read just above.
        if (vcard != null && vcard.size() > 0) {
            parseVCard(vcard, userInfo);
        }

        return userInfo;
    }

    public static void parseVCard(Map vcard, UserInfo userInfo) {
        // Every name field is HTML-decoded, but the avatar link is not. A field is overwritten
        // only when its key is present, so a partial vcard leaves the earlier values intact.
        if (vcard.get("FIRSTNAME") != null) {
            userInfo.setFirstName(decodeHtml(vcard.get("FIRSTNAME").toString()));
        }
        if (vcard.get("LASTNAME") != null) {
            userInfo.setLastName(decodeHtml(vcard.get("LASTNAME").toString()));
        }
        if (vcard.get("BIRTHNAME") != null) {
            userInfo.setBirthName(decodeHtml(vcard.get("BIRTHNAME").toString()));
        }
        if (vcard.get("NICKNAME") != null) {
            userInfo.setNickname(decodeHtml(vcard.get("NICKNAME").toString()));
        }
        if (vcard.get("FN") != null) {
            userInfo.setFullName(decodeHtml(vcard.get("FN").toString()));
        }
        if (vcard.get("JOBTITLE") != null) {
            userInfo.setJobTitle(decodeHtml(vcard.get("JOBTITLE").toString()));
        }

        if (vcard.get("avatarLink") != null) {
            userInfo.setAvatarUrl(vcard.get("avatarLink").toString());
        }
    }

    /**
     * Builds stream info from a map holding a user and a "streams" object keyed by stream id.
     * streams stays null when there is no "streams" map or none of its values is a map, so callers
     * must handle a null streams field.
     */
    public static RtcStreamInfo parseRtcStreamInfo(Map map) {
        RtcStreamInfo streamInfo = new RtcStreamInfo();

        if (map.get("user") != null){
            String user = map.get("user").toString();

            // A user that begins with "sip:" is not stored and user stays null: "sip:1234" yields
            // null, while "alice" yields "alice".
            if(!user.startsWith("sip:")){
                streamInfo.user = user;
            }
        }

        if (map.get("id") != null){
            String id = map.get("id").toString();
        }

        Map streamsMap = toMap(map.get("streams"));

        if(streamsMap == null){
            return streamInfo;
        }

        // Example: {"s1":{"audio":true}} produces stream s1 with audio true and video false, since
        // toBoolean maps the missing video flag to false.
        for(Object streamsKey : streamsMap.keySet()){
            Map streamMap = toMap(streamsMap.get(streamsKey));

            if(streamMap == null){
                continue;
            }

            String id = streamsKey.toString();

            RtcStreamFlags flags = new RtcStreamFlags();
            flags.audio = toBoolean(streamMap.get("audio"));
            flags.video = toBoolean(streamMap.get("video"));

            if(streamInfo.streams == null){
                streamInfo.streams = new HashMap<>();
            }

            streamInfo.streams.put(id, flags);
        }

        return streamInfo;
    }

    /**
     * Builds one IceServer per URL, all sharing the same username and credential. A missing "urls"
     * key or a non-list value gives an empty list.
     */
    public static ArrayList parseIceServers(Map map) {
        ArrayList iceList = new ArrayList<>();

        String username = map.get("username") != null ? map.get("username").toString() : null;
        String credential = map.get("credential") != null ? map.get("credential").toString() : null;

        if (map.get("urls") != null) {
            List urls = toList(map.get("urls"));

            if (urls == null) {
                return iceList;
            }

            for (Object object : urls) {
                // URL entries must be non-null; a null entry throws NullPointerException on
                // toString.
                String url = object.toString();

                IceServer iceServer = new IceServer();
                iceServer.url = url;
                iceServer.username = username;
                iceServer.credential = credential;

                iceList.add(iceServer);
            }
        }

        return iceList;
    }

    /**
     * Builds one multipart text part with bare newline line endings. With boundary B, key k and
     * value v the result is the lines --B, Content-Disposition: form-data; name="k", an empty
     * line, then v, each followed by a newline. Key and value are inserted as given, without
     * escaping.
     */
    public static String buildFormPart(String boundary, String key, String value) {
        return "--" + boundary + "\n" +
                "Content-Disposition: form-data; name=\"" + key + "\"\n\n" +
                value + "\n";
    }

    /**
     * Takes the first 15 characters of a random UUID (8 hex digits, dash, 4 hex digits, dash, 1
     * hex digit) and drops the two dashes, leaving 13 hex characters. Seven dashes are then
     * prefixed, giving a 20-character boundary such as -------123e4567e89b1.
     */
    public static String createBoundary() {
        String boundary = UUID.randomUUID().toString().substring(0, 15).replace("-", "");
        return "-------" + boundary;
    }

    /**
     * Returns an empty list, not null, when the value is not a list. Elements are converted with
     * toString, so a null element throws NullPointerException.
     */
    public static ArrayList toStringList(Object object) {
        ArrayList<String> strings = new ArrayList<>();

        List objectList = toList(object);

        if (objectList == null) {
            return strings;
        }

        for (Object listObject : objectList) {
            strings.add(listObject.toString());
        }

        return strings;
    }

    /**
     * Returns null when the value is not a map. The nested "properties", "imageUris" and "style"
     * values must be maps when present, since they are cast directly.
     */
    public static ThemeData parseTheme(Object object) {
        Map map = toMap(object);

        if (map == null) {
            return null;
        }

        ThemeData themeData = new ThemeData();

        if (map.get("themeId") != null) {
            themeData.setThemeId(map.get("themeId").toString());
        }

        if (map.get("modified") != null) {
            String dateSt = map.get("modified").toString();
            themeData.setModified(AppEnvironment.parseServerDate(dateSt));
        }

        if (map.get("properties") != null) {
            Map properties = (Map)map.get("properties");

            if (properties.get("name") != null) {
                themeData.setName(properties.get("name").toString());
            }
        }

        if (map.get("imageUris") != null) {
            Map imageUris = (Map)map.get("imageUris");

            if (imageUris.get("topbar-logo") != null) {
                themeData.setTopBarLogoUrl(imageUris.get("topbar-logo").toString());
            }
        }

        if (map.get("style") != null) {
            Map style = (Map)map.get("style");

            int color;

            // parseColor returns 0 for text it cannot use, and a 0 skips the setter, so the theme
            // keeps its default color for that slot.
            if (style.get("topbar-bg") != null) {
                color = parseColor(style.get("topbar-bg").toString());
                if(color != 0) themeData.setTopColor(color);
            }

            if (style.get("topbar-hover") != null) {
                color = parseColor(style.get("topbar-hover").toString());
                if(color != 0) themeData.setTopActiveColor(color);
            }

            if (style.get("topbar-menu-hover") != null) {
                color = parseColor(style.get("topbar-menu-hover").toString());
                if(color != 0) themeData.setTopMenuActiveColor(color);
            }

            if (style.get("main-bg") != null) {
                color = parseColor(style.get("main-bg").toString());
                if(color != 0) themeData.setMainColor(color);
            }

            if (style.get("main-hover") != null) {
                color = parseColor(style.get("main-hover").toString());
                if(color != 0) themeData.setMainActiveColor(color);
            }

            if (style.get("button") != null) {
                color = parseColor(style.get("button").toString());
                if(color != 0) themeData.setButtonColor(color);
            }

            if (style.get("button-hover") != null) {
                color = parseColor(style.get("button-hover").toString());
                if(color != 0) themeData.setButtonActiveColor(color);
            }

            if (style.get("avatar-bg") != null) {
                color = parseColor(style.get("avatar-bg").toString());
                if(color != 0) themeData.setAvatarBackgroundColor(color);
            }

            if (style.get("link") != null) {
                color = parseColor(style.get("link").toString());
                if(color != 0) themeData.setLinkColor(color);
            }
        }

        return themeData;
    }

    /**
     * Null when the value is not a map, has no jid, or makes parseUserInfo throw
     * ObjectParseException. Cast errors from malformed fields are not caught here.
     */
    public static UserInfo parseUserInfoOrNull(Object object, Account account) {
        Map map = toMap(object);

        if (map == null) {
            return null;
        }

        UserInfo userInfo = null;

        if (map.get("jid") != null) {
            try {
                userInfo = parseUserInfo(map, account);
            } catch (ObjectParseException ex) {
                //Ignore
            }
        }

        return userInfo;
    }

    /**
     * Drops entries that fail to parse instead of failing the whole page, and returns an empty
     * list rather than null when the input is not a list.
     */
    public static ArrayList parseUserInfoList(Object object, Account account) {
        ArrayList userInfoList = new ArrayList<>();

        List objectList = toList(object);

        if (objectList == null) {
            return userInfoList;
        }

        for (Object listObject : objectList) {
            UserInfo userInfo = parseUserInfoOrNull(listObject, account);

            if (userInfo != null)
                userInfoList.add(userInfo);
        }

        return userInfoList;
    }

    public static String decodeHtml(String value) {
        // On API 23 and below the text is returned as received. Newer versions unescape HTML 4
        // entities, so "&amp;" becomes "&".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return value;
        } else {
            return StringEscapeUtils.unescapeHtml4(value);
        }
    }

    //endregion

    //region Full methods

    public final ArrayList getUsersByJids(Account account, List jids, int page) {
        // Returns null when the server reports a JSON-RPC error, but an empty list when
        // sendRequest itself returns null (offline, restricted state, missing credentials,
        // transport failure), so callers can tell the two cases apart.
        HashMap parameters = new HashMap<>();

        parameters.put("userJid", account.getJid());
        parameters.put("userJids", jids);

        parameters.put("includeVCard", true);
        parameters.put("includeAvatar", false);
        parameters.put("includeMergedJids", true);
        parameters.put("page", page);
        // Asks for up to 1000 users per page; page selects which block of the requested jids the
        // server returns.
        parameters.put("itemsPerPage", 1000);

        try {
            return parseUserInfoList(sendRequest("user", "getUsersByJids", parameters), account);
        } catch (MessageServerException ex) {
            return null;
        }
    }
    
    /**
     * Returns null without contacting the server when the device is offline, when a signed call is
     * made in restricted state, or when credentials cannot be loaded. The file name is appended to
     * baseUrl to form the endpoint. The "auth" and "public" files are sent unsigned and skip the
     * restriction and credential checks.
     */
    public final Object sendRequest(String file, String method, HashMap params) throws MessageServerException {
        
        // Make sure there is a network connection
        boolean networkAvailable = AppEnvironment.isNetworkAvailable(context);

        if (!networkAvailable) {
            return null;
        }
        
        boolean signIn = !file.equals("auth") && !file.equals("public");

        // Restriction is checked here and again at the top of each attempt, so a state change
        // between retries stops the loop.
        if (signIn && AppState.isRestricted()) {
            return null;
        }

        // Load credentials
        if (signIn && !loadCredentials()) {
            return null;
        }
        
        // How the attempt loop runs: an auth error on attempts 1 and 2 continues to the next
        // attempt, and on attempt 3 it clears the credentials and throws. A null result also
        // repeats the loop. Example: three auth failures give attempts at roughly 0 s, 1 s and 2
        // s, then clearCredentials and the exception.
        int tryCounter = 0;
        int maxTries = 3;
        
        Object result = null;
        
        while (tryCounter < maxTries && result == null) {
            // Make sure there is a network connection
            networkAvailable = AppEnvironment.isNetworkAvailable(context);

            if (!networkAvailable) {
                return null;
            }

            if (signIn && AppState.isRestricted()) {
                return null;
            }
            
            tryCounter++;
            
            // Pauses one second between attempts but not before the first. An interrupt just
            // shortens the pause, and the interrupt flag is not set again on the thread.
            if (tryCounter > 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    //Ignore
                }
            }

            JsonRpcResponse response = null;

            // Tags the sockets opened by this thread with the thread id so Android's TrafficStats
            // can attribute the traffic; StrictMode can flag untagged sockets.
            TrafficStats.setThreadStatsTag((int)Thread.currentThread().getId());

            try{
                // Forced HTTPS asks for the https form of a plain http base URL.
                URL url = new URL((AppConfig.getInstance().forceHttps ? this.baseUrl.replaceFirst("^http:", "https:") : this.baseUrl)+file);
                
                HttpURLConnection connection;
                
                // HTTPS is chosen when forceHttps is set or the base URL is https. The cast to
                // HttpsURLConnection relies on the URL built above being https in both of these
                // cases.
                if(AppConfig.getInstance().forceHttps || this.baseUrl.startsWith("https")) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    httpsConnection.setSSLSocketFactory(this.sslSocketFactory);
                    connection = httpsConnection;
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                
                connection.setRequestMethod("POST");
                // Only signed endpoints carry the OAuth header. buildOAuthHeader throws
                // ServerErrorException when no credentials are stored, and the catch below turns
                // that into a null result.
                if (signIn) {
                    connection.addRequestProperty("Authorization", buildOAuthHeader(url, "POST"));
                }
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Sends the configured API version as a custom header; getAccounts also sends it
                // as a parameter.
                connection.setRequestProperty("version", String.valueOf(AppConfig.getInstance().apiVersion));
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                // Chunked streaming sends the body in 1024-byte chunks without a precomputed
                // Content-Length.
                connection.setChunkedStreamingMode(1024);

                // Methods that start with getAttachmentFrom or end with PdfLink count as
                // attachment requests: they get the long timeout, and their SERVERID cookie is
                // captured below.
                boolean attachmentRequest = method.startsWith("getAttachmentFrom") || method.endsWith("PdfLink");

                boolean longWait = false;
                
                // Long-running methods (attachments, invites, searches, thread creation and WebRTC
                // room tokens) use longRequestTimeout for both connect and read; all other methods
                // use requestTimeout.
                if (attachmentRequest ||
                        method.startsWith("invite") || method.startsWith("search") ||
                        method.equals("createThread") || method.equals("getTokenForWebRtcRoom")) {
                    longWait = true;
                }
                
                if (longWait) {
                    connection.setConnectTimeout(AppConfig.getInstance().longRequestTimeout);
                    connection.setReadTimeout(AppConfig.getInstance().longRequestTimeout);
                } else {
                    connection.setConnectTimeout(AppConfig.getInstance().requestTimeout);
                    connection.setReadTimeout(AppConfig.getInstance().requestTimeout);
                }

                connection.connect();

                DataOutputStream os = new DataOutputStream(connection.getOutputStream());

                //Parameters
                HashMap<String, Object> requestMap = new HashMap<>();
                // A JSON-RPC 2.0 envelope with a fixed id of 1. Each connection carries a single
                // request, so the id is not used to match replies.
                requestMap.put("jsonrpc", "2.0");
                requestMap.put("method", method);
                requestMap.put("id", 1);
                if (params != null){
                    requestMap.put("params", params);
                } else {
                    // A null params map is sent as an empty string, which is what
                    // getServerTimeOffset relies on.
                    requestMap.put("params", "");
                }

                // Serialized with the shared Gson mapper and copied into the stream; closing os
                // finishes the chunked body.
                String value = jsonMapper.toJson(requestMap);

                ByteArrayInputStream bis = new ByteArrayInputStream(value.getBytes());
                AppEnvironment.copyStream(bis, os);
                bis.close();

                os.close();

                // Listen for update from the server
                connection.getResponseCode();

                // Read response
                InputStream is = connection.getInputStream();
                // getResponseCode above waits for the status line. For an error status,
                // getInputStream throws IOException, which ends the loop with a null result
                // instead of retrying.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
                AppEnvironment.copyStream(is, bos);
                is.close();
                String jsonValue = new String(bos.toByteArray());
                bos.close();

                //Keep the server id cookie of attachment requests
                if (attachmentRequest) {
                    // Only the first cookie that contains SERVERID is used, cut at the next ";".
                    // For example, "SERVERID=node2; path=/" stores "SERVERID=node2"; without a ";"
                    // the rest of the header is kept.
                    List<String> cookies;

                    if ((cookies = connection.getHeaderFields().get("Set-Cookie")) != null && !cookies.isEmpty()) {
                        for (String cookie : cookies) {
                            int start = cookie.indexOf("SERVERID");

                            if (start > -1) {
                                int end = cookie.indexOf(";", start);

                                if (end > -1) {
                                    this.sessionCookie = cookie.substring(start, end);
                                } else {
                                    this.sessionCookie = cookie.substring(start);
                                }

                                break;
                            }
                        }
                    }
                }

                // A body that Gson cannot parse is ignored, which leaves response null, so the
                // method returns null at once with no further attempts.
                try {
                    response = jsonMapper.fromJson(jsonValue, JsonRpcResponse.class);
                } catch (Exception ex) {
                    //Ignore
                }

                if (response == null) {
                    return null;
                }

                JsonRpcError jsonRpcError = response.getError();

                // Server-side errors become a MessageServerException that carries the JSON-RPC
                // code and error object; non-auth errors are thrown on their first occurrence.
                if (jsonRpcError != null) {
                    MessageServerException ex = new MessageServerException(jsonRpcError.getCode(), jsonRpcError);

                    if (ex.isAuthFailure()) {
                        if (tryCounter < maxTries) {
                            continue;
                        }
                        // clearCredentials runs only when the third attempt still fails
                        // authentication; the exception is thrown right after.
                        clearCredentials();
                    }

                    throw ex;
                }

                // A null result leaves the while condition true, so the call repeats until
                // maxTries is reached.
                result = response.getResult();
                
            } catch (IOException | ServerErrorException | NullPointerException ex) {
                // Transport failures, signing failures and NullPointerExceptions end the loop at
                // once with null; they are not retried.
                result = null;
                break;
            }
        }
        
        return result;
    }

    /**
     * Reads saved credentials
     * @return True if saved credentials were found
     */
    public final boolean loadCredentials() {
        // Credentials already loaded
        if (this.oauthToken != null && this.oauthTokenSecret != null &&
                !this.oauthToken.isEmpty() && !this.oauthTokenSecret.isEmpty()) {
            return true;
        }

        // The stored values are encrypted. An absent or empty entry for either key counts as no
        // login, and the in-memory fields are then left unchanged.
        PreferenceStore prefs = PreferenceStore.getInstance(context);

        String token = prefs.getString(".token", "");
        String secret = prefs.getString(".token_secret", "");

        if (token.isEmpty() || secret.isEmpty()) {
            return false;
        }

        //Token and secret are encrypted
        //Decrypt values for usage
        synchronized (ChatHelper.tokenLock) {
            // The token is decrypted with ChatHelper's token IV under tokenLock, while the secret
            // is decrypted with decryptToken outside the lock.
            this.oauthToken = ChatHelper.decryptString(token, ChatHelper.getTokenIv());
        }
        this.oauthTokenSecret = ChatHelper.decryptToken(secret);

        return true;
    }

    /**
     * Marks message checksum on the server
     * @param fromJid From JID
     * @param userJid User JID
     * @param referenceId Message reference ID
     * @param checksum Message checksum
     */
    public final void markMessageChecksum(String fromJid, String userJid, String referenceId, String checksum) throws MessageServerException {
        // Throws MessageServerException when sendRequest returns null or a string; any other
        // non-Boolean result throws ClassCastException at the cast.
        HashMap parameters = new HashMap<>();
        parameters.put("from", fromJid);
        parameters.put("userJid", userJid);
        parameters.put("referenceId", referenceId);
        parameters.put("checksum", checksum);

        Object result = sendRequest("chat", "markMessageChecksum", parameters);

        if (result == null) {
            throw new MessageServerException();
        }

        if (result instanceof String) {
            throw new MessageServerException();
        }

        Boolean marked = (Boolean) result;
    }

    /**
     * Parses an Account from Map
     * @param res Map with account data
     * @return Returns parsed Account
     */
    public final Account parseAccount(Map res) throws ObjectParseException {
        // The Account and its own UserInfo are filled side by side from the same map and linked to
        // each other at the end.
        Account account = new Account();
        UserInfo userInfo = new UserInfo();

        if (res.get("jid") != null) {
            String jid = res.get("jid").toString();
            account.setJid(jid);
            userInfo.setJid(jid);
        } else {
            throw new ObjectParseException("Jid null", res);
        }

        // avatarThumb carries an encrypted XMPP value; when it is absent, a plain "password" field
        // is used instead.
        if (res.get("avatarThumb") != null) {
            String avatarThumb = res.get("avatarThumb").toString();

            String secret, token;

            // Decryption uses the client's current in-memory token and secret, so they must belong
            // to the session that fetched this account.
            secret = this.oauthTokenSecret;
            token = this.oauthToken;

            String xmpp;

            try {
                Cipher cipher = Cipher.getInstance(ChatHelper.legacyCipherTransformation);

                // The IV is the first 16 characters of the token digest as UTF-8 bytes, copied
                // into a buffer of the cipher's block size. A block size above 16 would overrun
                // the source array and throw ArrayIndexOutOfBoundsException, which the
                // RuntimeException catch turns into an empty XMPP value.
                String tokenHash = AppEnvironment.deriveDigest(token, ChatHelper.legacyDigestAlgorithm);
                byte[] iv = tokenHash.substring(0, 16).getBytes(StandardCharsets.UTF_8);

                // Copy IV to the cipher block size
                int blockSize = cipher.getBlockSize();
                byte[] ivBytes = new byte[blockSize];
                System.arraycopy(iv, 0, ivBytes, 0, blockSize);

                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

                // The key is the digest of the token secret encoded as UTF-8, so its byte length
                // equals the length of the digest string.
                String secretHash = AppEnvironment.deriveDigest(secret, ChatHelper.legacyDigestAlgorithm);
                SecretKeySpec skeySpec = new SecretKeySpec(secretHash.getBytes(StandardCharsets.UTF_8), ChatHelper.legacyCipherTransformation);

                xmpp = ChatHelper.decryptWithCipher(avatarThumb, cipher, skeySpec, ivParameterSpec);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | RuntimeException ex) {
                // Failures are reported through EventDispatcher, and the account gets an empty
                // XMPP value instead of failing the whole parse.
                EventDispatcher.getInstance().dispatch(new ExceptionMessage(ex));
                xmpp = "";
            }

            account.setXmpp(xmpp);
        } else if (res.get("password") != null) {
            account.setXmpp(res.get("password").toString());
        }

        if (res.get("name") != null) {
            userInfo.setName(decodeHtml(res.get("name").toString()));
        }

        if (res.get("active") != null) {
            boolean active = (Boolean)res.get("active");
            account.setActive(active);
            userInfo.setActive(active);
        }

        if (res.get("hasUserVerification") != null) {
            userInfo.setHasUserVerification((Boolean)res.get("hasUserVerification"));
        }

        if (res.get("hasCompanyVerification") != null) {
            userInfo.setHasCompanyVerification((Boolean)res.get("hasCompanyVerification"));
        }

        // Presence mapping: "away" becomes AWAY, "dnd" becomes BUSY, "xa" or "offline" becomes
        // OFFLINE, and any other string, including unknown ones, becomes ONLINE.
        if (res.get("status") != null) {
            String status = res.get("status").toString();

            if (status.equals("away")) {
                account.setStatus(PresenceStatus.AWAY);
            } else if (status.equals("dnd")) {
                account.setStatus(PresenceStatus.BUSY);
            } else if (status.equals("xa") || status.equals("offline")) {
                account.setStatus(PresenceStatus.OFFLINE);
            } else {
                account.setStatus(PresenceStatus.ONLINE);
            }
        }

        Map vcard = (Map)res.get("vcard");

        if (vcard != null && vcard.size() > 0) {
            // The vcard fields fill the account's UserInfo only, not the Account itself.
            parseVCard(vcard, userInfo);
        }

        if (res.get("email") != null) {
            String email = res.get("email").toString();
            account.setEmail(email);
            userInfo.setEmail(email);
        }

        if (res.get("modified") != null) {
            String dateSt = res.get("modified").toString();
            userInfo.setModified(AppEnvironment.parseServerDate(dateSt));
        }

        // Company id and name are mirrored onto both objects; parseUserInfo and parseChat later
        // compare other users' and chats' company ids against this account value.
        if (res.get("company_id") != null) {
            String companyId = res.get("company_id").toString();
            account.setCompanyId(companyId);
            userInfo.setCompanyId(companyId);
        }

        if (res.get("company_name") != null) {
            String companyName = decodeHtml(res.get("company_name").toString());
            account.setCompanyName(companyName);
            userInfo.setCompanyName(companyName);
        }

        if (res.get("isCompanyAdmin") != null) {
            account.setCompanyAdmin((Boolean)res.get("isCompanyAdmin"));
        }

        // Unlike parseUserInfo, this classes the account's own user as PRIVATE or COWORKER only,
        // never CONTACT; without isPrivate the type is left unset.
        if (res.get("isPrivate") != null) {
            account.setPrivateAccount((Boolean)res.get("isPrivate"));

            if ((Boolean)res.get("isPrivate")) {
                userInfo.setType(UserType.PRIVATE);
            } else {
                userInfo.setType(UserType.COWORKER);
            }

        }

        if (res.get("blockedJids") != null) {
            // Entries are converted with toString, so a null entry throws NullPointerException.
            for (Object blockedJid : (List)res.get("blockedJids")) {
                account.addBlockedJid(blockedJid.toString());
            }
        }

        if (res.get("ownJid") != null) {
            account.setOwnJid(res.get("ownJid").toString());
        }

        if (res.get("shared") != null) {
            account.setShared((Boolean)res.get("shared"));
        }

        if (res.get("subscription") != null) {
            Map subscription = (Map)res.get("subscription");

            if (subscription.get("limits") != null) {
                Map limits = (Map)subscription.get("limits");

                if (limits.get("threadMembers") != null) {
                    // Limits arrive as JSON numbers held as Double and are truncated with
                    // longValue, so 10.0 becomes 10 and 2.9 becomes 2.
                    account.setThreadMembersLimit(((Double)limits.get("threadMembers")).longValue());
                }

                if (limits.get("files") != null) {
                    account.setFilesLimit(((Double)limits.get("files")).longValue());
                }

                if (limits.get("filesize") != null) {
                    account.setFileSizeLimit(((Double)limits.get("filesize")).longValue());
                }
            }

            // A feature flag is copied only when present, leaving the Account default for the
            // others; the values must be Booleans.
            if (subscription.get("features") != null) {
                Map features = (Map)subscription.get("features");

                if (features.get("pinRequired") != null) {
                    account.setFeaturePinRequired((Boolean)features.get("pinRequired"));
                }

                if (features.get("pdfExport") != null) {
                    account.setFeaturePdfExport((Boolean)features.get("pdfExport"));
                }

                if (features.get("inviteUser") != null) {
                    account.setFeatureInviteUser((Boolean)features.get("inviteUser"));
                }

                if (features.get("advancedThreadSettings") != null) {
                    account.setFeatureAdvancedThreadSettings((Boolean)features.get("advancedThreadSettings"));
                }

                if (features.get("coWorkers") != null) {
                    account.setFeatureCoworkers((Boolean)features.get("coWorkers"));
                }

                if (features.get("createThread") != null) {
                    account.setFeatureCreateThread((Boolean)features.get("createThread"));
                }

                if (features.get("conferencing") != null) {
                    account.setFeatureConferencing((Boolean)features.get("conferencing"));
                }

                if (features.get("conferenceMixing") != null) {
                    account.setFeatureConferenceMixing((Boolean)features.get("conferenceMixing"));
                }

                if (features.get("conferenceSpeaker") != null) {
                    account.setFeatureConferenceSpeaker((Boolean)features.get("conferenceSpeaker"));
                }

                if (features.get("conferenceCallSounds") != null) {
                    account.setFeatureConferenceCallSounds((Boolean)features.get("conferenceCallSounds"));
                }

                if (features.get("conferenceBackgroundBlur") != null) {
                    account.setFeatureConferenceBackgroundBlur((Boolean)features.get("conferenceBackgroundBlur"));
                }

                if (features.get("customTheme") != null) {
                    account.setFeatureCustomTheme((Boolean)features.get("customTheme"));
                }

                if (features.get("messageStatus") != null) {
                    account.setFeatureMessageStatus((Boolean)features.get("messageStatus"));
                }

                if (features.get("seenBy") != null) {
                    account.setFeatureSeenBy((Boolean)features.get("seenBy"));
                }

                if (features.get("like") != null) {
                    account.setFeatureLike((Boolean)features.get("like"));
                }

                if (features.get("showNotificationContext") != null) {
                    account.setFeatureShowNotificationContext((Boolean)features.get("showNotificationContext"));
                }

                if (features.get("threadMemberAsContact") != null) {
                    account.setFeatureThreadMemberAsContact((Boolean)features.get("threadMemberAsContact"));
                }

                if (features.get("canGenerateLoginQR") != null) {
                    account.setCanGenerateLoginQR((Boolean)features.get("canGenerateLoginQR"));
                }

                if (features.get("useVerificationServices") != null) {
                    account.setUseVerificationServices((Boolean)features.get("useVerificationServices"));
                }

                if (features.get("cryptoChats") != null) {
                    account.setHasCryptoChats((Boolean)features.get("cryptoChats"));
                }

                if (features.get("mailConversationSend") != null) {
                    account.setMailConversationSend((Boolean)features.get("mailConversationSend"));
                }

                if (features.get("verifyAccount") != null) {
                    account.setCanVerifyAccount((Boolean)features.get("verifyAccount"));
                }
            }
            
        }

        if (res.get("companyActive") != null) {
            account.setCompanyActive((Boolean)res.get("companyActive"));
        }

        // company_settings is kept apart from the subscription features above. pinRequired and
        // showNotificationContext appear in both places and go to different setters.
        if (res.get("company_settings") != null) {
            Map companySettings = (Map)res.get("company_settings");

            if (companySettings.get("allowAllDomains") != null) {
                account.setAllowAllDomains((Boolean)companySettings.get("allowAllDomains"));
            }

            if (companySettings.get("canExportPdf") != null) {
                account.setCanExportPdf((Boolean)companySettings.get("canExportPdf"));
            }

            if (companySettings.get("canLike") != null) {
                account.setCanLike((Boolean)companySettings.get("canLike"));
            }

            if (companySettings.get("canDelete") != null) {
                account.setCanDelete((Boolean)companySettings.get("canDelete"));
            }

            if (companySettings.get("canShare") != null) {
                account.setCanShare((Boolean)companySettings.get("canShare"));
            }

            if (companySettings.get("pinRequired") != null) {
                account.setPinRequired((Boolean)companySettings.get("pinRequired"));
            }

            if (companySettings.get("showNotificationContext") != null) {
                account.setShowNotificationContext((Boolean)companySettings.get("showNotificationContext"));
            }

            if (companySettings.get("showVerificationWarning") != null) {
                account.setShowVerificationWarning((Boolean)companySettings.get("showVerificationWarning"));
            }

            if (companySettings.get("canSubscribeNewsletter") != null) {
                account.setCanSubscribeNewsletter((Boolean)companySettings.get("canSubscribeNewsletter"));
            }

            if (companySettings.get("conferenceMixingThread") != null) {
                account.setConferenceMixingThread((Boolean)companySettings.get("conferenceMixingThread"));
            }
        }

        if (res.get("themeId") != null) {
            account.setThemeId(res.get("themeId").toString());
        }

        if (res.get("themeModified") != null) {
            String themeModifiedSt = res.get("themeModified").toString();
            account.setThemeModified(AppEnvironment.parseServerDate(themeModifiedSt));
        }

        if (res.get("deviceIds") != null) {
            // createDeviceIdList runs whenever the key is present, even for an empty list;
            // non-string ids are skipped.
            account.createDeviceIdList();

            for (Object deviceId : (List)res.get("deviceIds")) {
                if (deviceId instanceof String) {
                    account.addDeviceId(deviceId.toString());
                }
            }
        }

        if (res.get("newsletter") != null) {
            account.setNewsletter((Boolean)res.get("newsletter"));
        }

        if (res.get("newsletterPopup") != null) {
            account.setNewsletterPopup((Boolean)res.get("newsletterPopup"));
        }

        if (res.get("hasActivity") != null) {
            account.setHasActivity((Boolean)res.get("hasActivity"));
        }

        // The two objects reference each other, forming a cycle between the Account and its
        // UserInfo.
        account.setUser(userInfo);
        userInfo.setAccount(account);

        return account;
    }

    /**
     * Parses date string from server to a java date object
     * Adds server time difference to date if available
     * @param dateValue The received date string
     * @return Returns the parsed date
     */
    public final Date parseDate(String dateValue) {
        // Null or empty text and dates that cannot be parsed all give null.
        if (dateValue == null)
            return null;

        if (dateValue.isEmpty())
            return null;

        Date result = AppEnvironment.parseServerDate(dateValue);

        if (result == null)
            return null;
        
        // Adds the local-minus-server offset to move a server timestamp onto the device clock: a
        // server time of 12:00:00 with the device 3000 ms ahead gives 12:00:03. The first call can
        // block on a getServerTime request while no offset is cached.
        result.setTime(result.getTime() + getServerTimeOffset());
        
        return result;
    }

    /**
     * Parses an Attachment from Map
     * @param accountJid Parent Account JID
     * @param res Map with attachment data
     * @return Returns parsed Attachment
     */
    public final Attachment parseAttachment(String accountJid, Map res) throws ObjectParseException {
        // accountJid is stored on the attachment; size is the one required field.
        Attachment attachment = new Attachment();
        attachment.setAccountJid(accountJid);

        if (res.get("size") != null) {
            // size must be a JSON number, cast to Double; a fractional size is truncated.
            attachment.setSize(((Double)res.get("size")).longValue());
        } else {
            throw new ObjectParseException("size is null", res);
        }

        if (res.get("id") != null) {
            attachment.setAttachmentId(res.get("id").toString());
        }

        if (res.get("name") != null) {
            attachment.setName(decodeHtml(res.get("name").toString()));
        }

        if (res.get("mime") != null) {
            attachment.setMime(res.get("mime").toString());
        }

        if (res.get("md5sum") != null) {
            attachment.setMd5sum(res.get("md5sum").toString());
        }

        // Either an inline base64 preview or a previewLink marks the attachment as having a
        // preview, but only the inline form stores preview data.
        if (res.get("preview") != null) {
            attachment.setHasPreview(true);
            attachment.setPreviewBase64(res.get("preview").toString());
        }

        if (res.get("previewLink") != null) {
            attachment.setHasPreview(true);
        }

        if (res.get("created") != null) {
            String createdSt = res.get("created").toString();

            // Offset-adjusted through parseDate; a date that cannot be parsed leaves the model's
            // default date in place.
            Date date = parseDate(createdSt);

            if (date != null) {
                attachment.setDate(date);
            }
        }

        if (res.get("conversation") != null) {
            attachment.setConversation(res.get("conversation").toString());
        }

        if (res.get("threadJid") != null) {
            attachment.setThreadJid(res.get("threadJid").toString());
        }

        if (res.get("referenceId") != null) {
            attachment.setMessageReferenceId(res.get("referenceId").toString());
        }

        if (res.get("hidden") != null) {
            attachment.setHidden((Boolean)res.get("hidden"));
        }

        if (res.get("rejected") != null) {
            attachment.setRejected((Boolean)res.get("rejected"));
        }

        // Add possible reject attachment error details
        if (res.get("rejectError") != null) {
            // rejectError is cast to Map, and its code is truncated to int, so 7.0 becomes 7.
            Map rejectError = (Map)res.get("rejectError");

            if (rejectError.get("code") != null) {
                attachment.setRejectCode(((Double)rejectError.get("code")).intValue());
            }

            if (rejectError.get("message") != null) {
                attachment.setRejectMessage(rejectError.get("message").toString());
            }
        }

        return attachment;
    }

    /**
     * Parses a Chat from Map
     * @param res Map with chat data
     * @param account Parent Account
     * @return Returns parsed Chat
     */
    public final Chat parseChat(Map res, Account account) throws ObjectParseException {
        // account must be non-null, and for one-to-one chats that are not private its company id
        // must be non-null, because the type decision calls account.getCompanyId().equals(...).
        Chat chat = new Chat();
        chat.setAccount(account);

        // Threads are identified by jid and channels by channelId; at least one of them is
        // required.
        if (res.get("jid") != null) {
            chat.setJid(res.get("jid").toString());
        } else if (res.get("channelId") != null) {
            chat.setJid(res.get("channelId").toString());
        } else {
            throw new ObjectParseException("Jid and ChannelId null", res);
        }

        // subject wins over name here, but for conversations name is applied again further down
        // and replaces it.
        if (res.get("subject") != null) {
            chat.setSubject(decodeHtml(res.get("subject").toString()));
        } else if (res.get("name") != null) {
            chat.setSubject(decodeHtml(res.get("name").toString()));
        }

        if (res.get("hasSeen") != null) {
            chat.setHasSeen((Boolean)res.get("hasSeen"));
        }

        if (res.get("isOwner") != null) {
            chat.setOwner((Boolean)res.get("isOwner"));
        }

        if (res.get("isAdmin") != null) {
            chat.setAdmin((Boolean)res.get("isAdmin"));
        }

        if (res.get("ownerJid") != null) {
            chat.setOwnerJid(res.get("ownerJid").toString());
        }

        if (res.get("closed") != null) {
            chat.setClosed((Boolean)res.get("closed"));
        }

        if (res.get("bookmarked") != null) {
            chat.setBookmarked((Boolean)res.get("bookmarked"));
        }

        if (res.get("important") != null) {
            chat.setImportant((Boolean)res.get("important"));
        }

        if (res.get("hidden") != null) {
            chat.setHidden((Boolean)res.get("hidden"));
        }

        // An empty string clears the flag; unknown flag strings leave the current flag untouched.
        if (res.get("flag") != null) {
            String flag = res.get("flag").toString();

            if (flag.equals("")) {
                chat.setFlag(ChatFlag.NONE);
            } else if (flag.equals("flagged")) {
                chat.setFlag(ChatFlag.FLAGGED);
            } else if (flag.equals("done")) {
                chat.setFlag(ChatFlag.DONE);
            }
        }

        if (res.get("company_id") != null) {
            chat.setCompanyId(res.get("company_id").toString());
        }

        if (res.get("companyName") != null) {
            chat.setCompanyName(decodeHtml(res.get("companyName").toString()));
        }

        // lastMessage and created go through the offset-adjusted parseDate, while modified below
        // uses the raw server date.
        if (res.get("lastMessage") != null) {
            chat.setLastMessage(parseDate(res.get("lastMessage").toString()));
        }

        if (res.get("created") != null) {
            chat.setCreated(parseDate(res.get("created").toString()));
        }

        if (res.get("modified") != null) {
            String dateSt = res.get("modified").toString();
            chat.setModified(AppEnvironment.parseServerDate(dateSt));
        }

        //Chats without a conversation are groups
        if (res.get("conversation") == null) {
            //Set chat type group
            chat.setType(ChatType.GROUP);
        } else {
            // For one-to-one conversations the name key overrides any subject set earlier: subject
            // "Plan" with name "Ann" ends as subject "Ann".
            if (res.get("name") != null) {
                chat.setSubject(decodeHtml(res.get("name").toString()));
            }

            //Private
            boolean isPrivate = res.get("isPrivate") != null && (Boolean)res.get("isPrivate");

            // Same precedence as parseUserInfo: PRIVATE first, then COWORKER only for a matching
            // company id on a non-private account with the co-worker feature, otherwise CONTACT.
            // This relies on company_id having been read above.
            if (isPrivate) {
                //Set chat type private
                chat.setType(ChatType.PRIVATE);
            } else {
                //Co-worker
                if (!account.getCompanyId().equals(chat.getCompanyId()) || account.isPrivateAccount() || !account.getFeatureCoworkers()) {
                    //Set chat type User
                    chat.setType(ChatType.CONTACT);
                } else {
                    //Set chat type co worker
                    chat.setType(ChatType.COWORKER);
                }
            }
        }

        if (res.get("settings") != null) {
            Map settings = (Map)res.get("settings");

            if (settings.get("autoClose") != null) {
                chat.setAutoClose((Boolean)settings.get("autoClose"));
            }

            if (settings.get("allowMemberInvite") != null) {
                chat.setAllowMemberInvite((Boolean)settings.get("allowMemberInvite"));
            }

            if (settings.get("showMessageHistory") != null) {
                chat.setShowMessageHistory((Boolean)settings.get("showMessageHistory"));
            }

            if (settings.get("closeAfter") != null) {
                // closeAfter and expireAfter are JSON numbers truncated to long with no unit
                // conversion.
                chat.setCloseAfter(((Double)settings.get("closeAfter")).longValue());
            }

            if (settings.get("allowContacts") != null) {
                chat.setAllowContacts((Boolean)settings.get("allowContacts"));
            }

            if (settings.get("allowPrivate") != null) {
                chat.setAllowPrivate((Boolean)settings.get("allowPrivate"));
            }

            if (settings.get("autoExpire") != null) {
                chat.setAutoExpire((Boolean)settings.get("autoExpire"));
            }

            if (settings.get("expireAfter") != null) {
                chat.setExpireAfter(((Double)settings.get("expireAfter")).longValue());
            }

            if (settings.get("mailConversation") != null) {
                chat.setMailConversation((Boolean)settings.get("mailConversation"));
            }

            if (settings.get("ownerForwardAllMessages") != null) {
                chat.setOwnerForwardAllMessages((Boolean)settings.get("ownerForwardAllMessages"));
            }

            if (settings.get("contactsForwardAllMessages") != null) {
                chat.setContactsForwardAllMessages((Boolean)settings.get("contactsForwardAllMessages"));
            }

            if (settings.get("coWorkerForwardAllMessages") != null) {
                chat.setCoworkerForwardAllMessages((Boolean)settings.get("coWorkerForwardAllMessages"));
            }

            if (settings.get("conferenceMixing") != null) {
                chat.setConferenceMixing((Boolean)settings.get("conferenceMixing"));
            }

            if (settings.get("conferenceStartEverybody") != null) {
                chat.setConferenceStartEverybody((Boolean)settings.get("conferenceStartEverybody"));
            }

            if (settings.get("conferenceSpeaker") != null) {
                chat.setConferenceSpeaker((Boolean)settings.get("conferenceSpeaker"));
            }
        }

        if (res.get("companySettings") != null) {
            Map companySettings = (Map)res.get("companySettings");

            if (companySettings.get("conferenceMixingThread") != null) {
                chat.setConferenceMixingThread((Boolean)companySettings.get("conferenceMixingThread"));
            }
        }

        if (res.get("features") != null) {
            Map features = (Map)res.get("features");

            if (features.get("advancedThreadSettings") != null) {
                chat.setFeatureAdvancedThreadSettings((Boolean)features.get("advancedThreadSettings"));
            }

            if (features.get("conferencing") != null) {
                chat.setFeatureConferencing((Boolean)features.get("conferencing"));
            }

            if (features.get("conferenceMixing") != null) {
                chat.setFeatureConferenceMixing((Boolean)features.get("conferenceMixing"));
            }

            if (features.get("conferenceSpeaker") != null) {
                chat.setFeatureConferenceSpeaker((Boolean)features.get("conferenceSpeaker"));
            }

            if (features.get("conferenceRecording") != null) {
                chat.setFeatureConferenceRecording((Boolean)features.get("conferenceRecording"));
            }

            if (features.get("conferenceRecordingAudioOnly") != null) {
                chat.setFeatureConferenceRecordingAudioOnly((Boolean)features.get("conferenceRecordingAudioOnly"));
            }
        }

        if (res.get("memberJids") != null) {
            for (Object memberJid : (List)res.get("memberJids")) {
                chat.addMemberJid(memberJid.toString());
            }
        }

        // Member entries must be Maps, because the generic cast is unchecked and fails during
        // iteration. A member without a jid is skipped for membership but can still contribute a
        // disclaimer.
        if (res.get("members") != null) {
            for (Map memberMap : (List<Map>)res.get("members")) {
                if (memberMap.get("jid") != null) {
                    String memberJid = memberMap.get("jid").toString();

                    chat.addMemberJid(memberJid);

                    // Owner beats admin, so a member flagged as both is recorded as OWNER.
                    boolean owner = memberMap.get("owner") != null && (Boolean)memberMap.get("owner");
                    boolean admin = memberMap.get("admin") != null && (Boolean)memberMap.get("admin");

                    if (owner) {
                        chat.addMemberJidType(memberJid, ChatMemberType.OWNER);
                    } else if (admin) {
                        chat.addMemberJidType(memberJid, ChatMemberType.ADMIN);
                    } else {
                        chat.addMemberJidType(memberJid, ChatMemberType.MEMBER);
                    }
                }

                //Disclaimer
                if (memberMap.get("disclaimerId") != null) {
                    // Member disclaimers take the member's company_id, and empty disclaimer ids
                    // are ignored.
                    String disclaimerId = memberMap.get("disclaimerId").toString();

                    if (!disclaimerId.isEmpty()) {
                        DisclaimerData disclaimerData = new DisclaimerData();
                        disclaimerData.setDisclaimerId(disclaimerId);

                        if (memberMap.get("company_id") != null) {
                            disclaimerData.setCompanyId(memberMap.get("company_id").toString());
                        }

                        if (memberMap.get("disclaimerModified") != null) {
                            String dateSt = memberMap.get("disclaimerModified").toString();
                            disclaimerData.setModified(AppEnvironment.parseServerDate(dateSt));
                        }

                        chat.addParsedDisclaimer(disclaimerData);
                    }
                }
            }
        }

        if (res.get("maxMembers") != null) {
            chat.setMaxMembers(((Double)res.get("maxMembers")).longValue());
        }

        //Disclaimer
        if (res.get("disclaimerId") != null) {
            // The chat-level disclaimer is added after the member ones and uses the chat's
            // company_id.
            String disclaimerId = res.get("disclaimerId").toString();

            if (!disclaimerId.isEmpty()) {
                DisclaimerData disclaimerData = new DisclaimerData();
                disclaimerData.setDisclaimerId(disclaimerId);

                if (res.get("company_id") != null) {
                    disclaimerData.setCompanyId(res.get("company_id").toString());
                }

                if (res.get("disclaimerModified") != null) {
                    String dateSt = res.get("disclaimerModified").toString();
                    disclaimerData.setModified(AppEnvironment.parseServerDate(dateSt));
                }

                chat.addParsedDisclaimer(disclaimerData);
            }
        }

        if (res.get("sipId") != null) {
            chat.setSipId(res.get("sipId").toString());
        }

        if (res.get("guestAccessCode") != null) {
            chat.setGuestAccessCode(res.get("guestAccessCode").toString());
        }

        if (res.get("guestAccessUrlCode") != null) {
            chat.setGuestAccessUrlCode(res.get("guestAccessUrlCode").toString());
        }

        // receivedWhiteboard records that the server sent the whiteboard key at all, separately
        // from its value.
        if (res.get("whiteboard") != null) {
            chat.setWhiteboard((Boolean)res.get("whiteboard"));
            chat.setReceivedWhiteboard(true);
        }

        if (res.get("avatar") != null) {
            chat.setAvatarUrl(res.get("avatar").toString());
        }

        //VCard
        if (res.get("vcard") != null) {
            // When a vcard is present, the chat map itself is parsed as a user, so it needs a jid;
            // a chat identified only by channelId gets no conversation user.
            UserInfo userInfo = parseUserInfoOrNull(res, account);

            if (userInfo != null) {
                chat.setConversationUser(userInfo);
            }
        }

        return chat;
    }

    /**
     * Parses a Message from Map
     * @param res Map with message data
     * @param userJid User JID for possible owner check
     * @param forceOwner Always set owner to true for optimistic messages
     * @return Returns parsed Message
     */
    public final MessageData parseMessage(Map res, String userJid, boolean forceOwner) throws ObjectParseException {
        // Ownership is settled first because the userJid fallback below depends on it. With
        // forceOwner the message is owned regardless of isOwner; without it, isOwner is required.
        MessageData message = new MessageData();

        if (forceOwner) {
            message.setOwner(true);
        } else if (res.get("isOwner") != null) {
            message.setOwner((Boolean)res.get("isOwner"));
        } else {
            throw new ObjectParseException("IsOwner null", res);
        }

        // userJid is resolved in this order: the explicit userJid, the caller's jid for owned
        // messages, then byJid, then payload.by. Example: a message that is not owned, has no
        // userJid and has byJid "x" gets userJid and byJid "x".
        if (res.get("userJid") != null) {
            message.setUserJid(res.get("userJid").toString());
        } else if (message.isOwner()) {
            message.setUserJid(userJid);
        } else if (res.get("byJid") != null) {
            String byJid = res.get("byJid").toString();

            message.setUserJid(byJid);
            message.setByJid(byJid);
        } else if (res.get("payload") != null) {
            // payload must be a map here; toMap returns null otherwise, and the next line then
            // throws NullPointerException.
            Map payloadMap = toMap(res.get("payload"));

            if (payloadMap.get("by") != null) {
                String by = payloadMap.get("by").toString();

                message.setUserJid(by);
                message.setByJid(by);
            }
        }

        // If none of the sources yields a jid, the message is rejected.
        if (message.getUserJid() == null) {
            throw new ObjectParseException("UserJid null", res);
        }

        if (res.get("referenceId") != null) {
            message.setReferenceId(res.get("referenceId").toString());
        } else {
            throw new ObjectParseException("ReferenceId null", res);
        }

        if (res.get("message") != null) {
            message.setMessage(decodeHtml(res.get("message").toString()));
        }

        if (res.get("created") != null) {
            message.setCreated(parseDate(res.get("created").toString()));
        }

        if (res.get("expireAt") != null) {
            // expireAt becomes the lifespan date, offset-adjusted in the same way as created.
            message.setLifespan(parseDate(res.get("expireAt").toString()));
        }

        if (res.get("hasSeen") != null) {
            message.setHasSeen((Boolean)res.get("hasSeen"));
        }

        if (res.get("received") != null) {
            message.setReceived((Boolean)res.get("received"));
        }

        if (res.get("numLikes") != null) {
            // numLikes is truncated from Double; likes holds jids, and null entries are skipped.
            message.setNumLikes(((Double)res.get("numLikes")).longValue());
        }

        if (res.get("hasLiked") != null) {
            message.setHasLiked((Boolean)res.get("hasLiked"));
        }

        if (res.get("likes") != null) {
            List likedByUserJids = (List)res.get("likes");

            if (likedByUserJids.size() > 0) {
                for (String likedByJid : (List<String>)likedByUserJids) {
                    if (likedByJid != null) {
                        message.addLikedByUserJid(likedByJid);
                    }
                }
            }
        }

        if (res.get("answers") != null) {
            Map answers = (Map)res.get("answers");

            // answers maps each answering user's jid to an object with a created date and a list
            // of answer strings. One MessagePayloadAnswer is added per answer string, all sharing
            // that entry's date; non-map values are skipped.
            for (Object key : answers.keySet()) {
                Object answer = answers.get(key);

                if (answer instanceof Map) {
                    Map answerMap = (Map)answer;

                    Date created = null;

                    if (answerMap.get("created") != null) {
                        String createdSt = answerMap.get("created").toString();
                        created = parseDate(createdSt);
                    }

                    if (answerMap.get("answers") != null) {
                        for (Object answerSt : (List)answerMap.get("answers")) {
                            MessagePayloadAnswer payloadAnswer = new MessagePayloadAnswer();
                            payloadAnswer.setUserJid(key.toString());
                            payloadAnswer.setAnswer(answerSt.toString());
                            payloadAnswer.setCreated(created);

                            message.addPayloadAnswer(payloadAnswer);
                        }
                    }
                }
            }
        }

        //Payload
        if (res.get("payload") != null) {
            Map payload = (Map)res.get("payload");

            //Location
            if (payload.get("latitude") != null && payload.get("longitude") != null) {
                // Coordinates are parsed from their text form. If latitude parses but longitude
                // does not, the latitude stays set: "52.1" and "x" set latitude 52.1 and leave
                // longitude untouched.
                try {
                    message.setLatitude(Double.valueOf(payload.get("latitude").toString()));
                    message.setLongitude(Double.valueOf(payload.get("longitude").toString()));
                } catch (NumberFormatException ex) {
                    //Ignore
                }
            }

            //Type
            if (payload.get("type") != null) {
                String type = payload.get("type").toString();

                // For a verification request, the single target "to" becomes a payload user, and a
                // non-empty state is stored as that user's answer without a created date.
                if (type.equals("verification")) {
                    message.setType(MessageType.REQUEST_VERIFICATION);

                    if (payload.get("to") != null) {
                        String toJid = payload.get("to").toString();

                        message.addPayloadUserJid(toJid);

                        if (payload.get("state") != null) {
                            String state = payload.get("state").toString();

                            if (!state.isEmpty()) {
                                MessagePayloadAnswer payloadAnswer = new MessagePayloadAnswer();
                                payloadAnswer.setUserJid(toJid);
                                payloadAnswer.setAnswer(state);

                                message.addPayloadAnswer(payloadAnswer);
                            }
                        }
                    }

                    if (payload.get("idpId") != null) {
                        message.setIdpId(payload.get("idpId").toString());
                    }

                    // custom.idpId is read after the top-level idpId, so it wins when both are
                    // present.
                    if (payload.get("custom") != null) {
                        Map custom = (Map)payload.get("custom");

                        if (custom.get("idpId") != null) {
                            message.setIdpId(custom.get("idpId").toString());
                        }

                        if (custom.get("title") != null) {
                            message.setIdpTitle(custom.get("title").toString());
                        }
                    }
                } else if (type.equals("question")) {
                    // Question requests list their recipients in toUsers and their options in
                    // "option"; options without a name are dropped.
                    message.setType(MessageType.REQUEST_QUESTION);

                    if (payload.get("toUsers") != null) {
                        for (Object userJidSt : (List)payload.get("toUsers")) {
                            message.addPayloadUserJid(userJidSt.toString());
                        }
                    }

                    if (payload.get("multianswer") != null) {
                        message.setMultiAnswer((Boolean)payload.get("multianswer"));
                    }

                    if (payload.get("custom") != null) {
                        Map custom = (Map)payload.get("custom");

                        if (custom.get("questionStyle") != null) {
                            message.setQuestionStyle(custom.get("questionStyle").toString());
                        }
                    }

                    if (payload.get("option") != null) {
                        for (Map optionMap : (List<Map>)payload.get("option")) {
                            if (optionMap.get("name") != null) {
                                MessagePayloadOption option = new MessagePayloadOption();
                                option.setName(optionMap.get("name").toString());

                                if (optionMap.get("label") != null) {
                                    option.setLabel(optionMap.get("label").toString());
                                }

                                if (optionMap.get("style") != null) {
                                    option.setStyle(optionMap.get("style").toString());
                                }

                                message.addPayloadOption(option);
                            }
                        }
                    }
                }
            }

            //By
            if (payload.get("by") != null) {

                //Added
                if (payload.get("added") != null) {
                    // Types in this block are set one after another, and a later match overwrites
                    // an earlier one, including a verification or question type set above.
                    // Example: a payload with both "attachment" and "closed" ends as CLOSED_CHAT.
                    // Deletion sets a flag and keeps the type.
                    message.setType(MessageType.CHANGED_MEMBERS);

                    // added and removed must be maps whose "jid" value is a list; the jids are
                    // converted with toString.
                    for (Object jid : (List)((Map)payload.get("added")).get("jid")) {
                        message.addAddedUserJid(jid.toString());
                    }
                }

                //Removed
                if (payload.get("removed") != null) {
                    message.setType(MessageType.CHANGED_MEMBERS);

                    for (Object jid : (List)((Map)payload.get("removed")).get("jid")) {
                        message.addRemovedUserJid(jid.toString());
                    }
                }

                //Attachments
                if (payload.get("attachment") != null) {
                    message.setType(MessageType.ATTACHMENT);

                    // Attachment entries must contain size, id, mime and name. A missing one
                    // throws NullPointerException, which parseMessageOrNull does not catch because
                    // it handles only ObjectParseException.
                    for (Map attMap : (List<Map>)payload.get("attachment")) {
                        Attachment attachment = new Attachment();
                        attachment.setAccountJid(userJid);
                        attachment.setSize(((Double)attMap.get("size")).longValue());
                        attachment.setAttachmentId(attMap.get("id").toString());
                        attachment.setMessageReferenceId(message.getReferenceId());
                        attachment.setMime(attMap.get("mime").toString());
                        attachment.setName(decodeHtml(attMap.get("name").toString()));

                        if (attMap.get("md5sum") != null) {
                            attachment.setMd5sum(attMap.get("md5sum").toString());
                        }

                        // Embedded attachments take the message's created date, which is parsed
                        // earlier, so the created block must stay above this one.
                        Date date = message.getCreated();

                        if(date != null) {
                            attachment.setDate(date);
                        }

                        if (attMap.get("preview") != null) {
                            attachment.setHasPreview(true);
                            attachment.setPreviewBase64(attMap.get("preview").toString());
                        }

                        if (attMap.get("previewLink") != null) {
                            attachment.setHasPreview(true);
                        }

                        attachment.setMessageReferenceId(message.getReferenceId());
                        attachment.setMessageData(message);
                        // Thread and conversation come from the outer message map, not from the
                        // attachment entry; a missing key stores null.
                        attachment.setThreadJid(res.get("threadJid") != null ? res.get("threadJid").toString() : null);
                        attachment.setConversation(res.get("conversation") != null ? res.get("conversation").toString() : null);

                        if (attMap.get("hidden") != null) {
                            attachment.setHidden((Boolean)attMap.get("hidden"));
                        }

                        if (attMap.get("rejected") != null) {
                            attachment.setRejected((Boolean)attMap.get("rejected"));
                        }

                        // Add possible reject attachment error details
                        if (attMap.get("rejectError") != null) {
                            Map rejectError = (Map)attMap.get("rejectError");

                            if (rejectError.get("code") != null) {
                                attachment.setRejectCode(((Double)rejectError.get("code")).intValue());
                            }

                            if (rejectError.get("message") != null) {
                                attachment.setRejectMessage(rejectError.get("message").toString());
                            }
                        }

                        message.addParsedAttachment(attachment);
                    }
                }

                //oldSubject/newSubject
                if (payload.get("oldSubject") != null && payload.get("newSubject") != null) {
                    // A subject change needs both the old and the new subject; either one alone
                    // does not change the type.
                    message.setType(MessageType.CHANGED_SUBJECT);
                    message.setOldSubject(decodeHtml(payload.get("oldSubject").toString()));
                    message.setNewSubject(decodeHtml(payload.get("newSubject").toString()));
                }

                //Settings
                if (payload.get("allowMemberInvite") != null || payload.get("autoClose") != null) {
                    // Only the presence of allowMemberInvite or autoClose is checked; their values
                    // are not stored on the message.
                    message.setType(MessageType.CHANGED_SETTINGS);
                }

                //SipId
                if (payload.get("sipId") != null) {
                    message.setType(MessageType.CHANGED_GROUP_CHAT_CODE);
                    message.setSipId(payload.get("sipId").toString());
                }

                //Closed
                if (payload.get("closed") != null) {
                    message.setType(MessageType.CLOSED_CHAT);
                }

                //Deleted
                if (payload.get("deleted") != null) {
                    // The deleting user is taken from payload.by, which is known to be non-null
                    // inside this block.
                    message.setDeletedByUserJid(payload.get("by").toString());
                    message.setDeleted(true);
                }

                //Conference
                if (payload.get("conference") != null) {
                    Map conferenceMap = (Map)payload.get("conference");

                    if (conferenceMap.get("status") != null) {
                        String status = conferenceMap.get("status").toString();

                        // Unknown conference statuses leave the type set by the earlier checks;
                        // roomId is stored whatever the status is.
                        if (status.equals("started")) {
                            message.setType(MessageType.CONFERENCE_STARTED);
                        } else if (status.equals("ended")) {
                            message.setType(MessageType.CONFERENCE_ENDED);
                        } else if (status.equals("joined")) {
                            message.setType(MessageType.CONFERENCE_JOINED);
                        } else if (status.equals("left")) {
                            message.setType(MessageType.CONFERENCE_LEFT);
                        } else if (status.equals("rejected")) {
                            message.setType(MessageType.CONFERENCE_REJECTED);
                        } else if (status.equals("recordingstarted")) {
                            message.setType(MessageType.CONFERENCE_RECORDING_STARTED);
                        } else if (status.equals("recordingstopped")) {
                            message.setType(MessageType.CONFERENCE_RECORDING_STOPPED);
                        }
                    }

                    if (conferenceMap.get("roomId") != null) {
                        message.setRoomId(conferenceMap.get("roomId").toString());
                    }
                }
            }
        }

        if (res.get("conversation") != null) {
            message.setConversation(res.get("conversation").toString());
        }

        if (res.get("threadJid") != null) {
            message.setThreadJid(res.get("threadJid").toString());
        }

        if (res.get("toJid") != null) {
            message.setToJid(res.get("toJid").toString());
        }

        if (res.get("client") != null) {
            message.setClient(res.get("client").toString());
        }

        if (res.get("checksum") != null) {
            message.setChecksum(res.get("checksum").toString());
        }

        if (res.get("deviceId") != null) {
            message.setDeviceId(res.get("deviceId").toString());
        }

        return message;
    }

    /**
     * Removes members from a chat thread
     * @param threadJid Thread JID
     * @param userJid User JID
     * @param removedUserJids Array list with user JIDs to remove
     * @return Returns true if successful
     */
    public final boolean removeMembers(String threadJid, String userJid, ArrayList removedUserJids) {
        // Returns true only when the server answers with Boolean true. A JSON-RPC error, a null
        // result or a string result gives false, and any other result type throws
        // ClassCastException at the cast.
        HashMap parameters = new HashMap<>();
        parameters.put("threadJid", threadJid);
        parameters.put("userJid", userJid);
        parameters.put("removedUserJids", removedUserJids);

        Object result = null;

        try {
            result = sendRequest("chat", "removeMembers", parameters);
        } catch (MessageServerException ex) {
            //Ignore
        }

        if (result != null) {
            if (result instanceof String) {
                return false;
            } else {
                return (Boolean)result;
            }
        }

        return false;
    }

    /**
     * Posts the SAML artifact to the unsigned auth endpoint and returns headers.LoginCode from the
     * result, or an empty string when the result or the header is missing. Server errors are
     * rethrown unchanged.
     */
    public final String loginWithSamlArtifact(String uriParam, String loginId, String SAMLart) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("uriParam", uriParam);
        parameters.put("samlLoginId", loginId);

        parameters.put("SAMLart", SAMLart);

        Map map;

        try {
            map = toMap(sendRequest("auth", "samlArtifactResponse", parameters));
        } catch (MessageServerException ex) {
            ex.getMessage();
            throw ex;
        }

        if (map != null) {
            Map headers = (Map)map.get("headers");

            if (headers != null && headers.get("LoginCode") != null) {
                return headers.get("LoginCode").toString();
            }
        }

        return "";
    }

    /**
     * Same flow as loginWithSamlArtifact, but sends the posted SAMLResponse to samlPostResponse. A
     * missing code also gives an empty string here, while validateLogin returns null in that case.
     */
    public final String loginWithSamlResponse(String uriParam, String loginId, String SAMLResponse) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("uriParam", uriParam);
        parameters.put("samlLoginId", loginId);

        parameters.put("SAMLResponse", SAMLResponse);

        Map map;

        try {
            map = toMap(sendRequest("auth", "samlPostResponse", parameters));
        } catch (MessageServerException ex) {
            ex.getMessage();
            throw ex;
        }

        if (map != null) {
            Map headers = (Map)map.get("headers");

            if (headers != null && headers.get("LoginCode") != null) {
                return headers.get("LoginCode").toString();
            }
        }

        return "";
    }

    /**
     * Saves received data to SharedPreferences
     * @param data Data to save
     * @return True if successful
     */
    public final boolean saveLogin(Map data) {
        // Requires userId, token and secret; if any of them is missing, nothing is written and
        // false is returned.
        if (data == null) {
            return false;
        }

        String userId = data.get("userId") != null ? data.get("userId").toString() : null;

        if (userId == null) {
            return false;
        }

        //Get token and secret
        String token = data.get("token") != null ? data.get("token").toString() : null;

        if (token == null) {
            return false;
        }

        String tokenSecret = data.get("secret") != null ? data.get("secret").toString() : null;

        if (tokenSecret == null) {
            return false;
        }

        PreferenceStore prefs = PreferenceStore.getInstance(context);

        //Token and secret are encrypted
        prefs.putString(".user_id", ChatHelper.encryptGeneral(userId));
        // The values are stored encrypted (user id with encryptGeneral, token and secret with
        // encryptToken), while the plain pair is kept in memory, so a later loadCredentials takes
        // its fast path without decrypting.
        prefs.putString(".token", ChatHelper.encryptToken(token));
        prefs.putString(".token_secret", ChatHelper.encryptToken(tokenSecret));

        this.oauthToken = token;
        this.oauthTokenSecret = tokenSecret;

        // The login side effects run after storage, so listeners of LOGGED_IN can already make
        // signed requests.
        AnalyticsTracker.tracker.logEvent("Login");
        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.LOGGED_IN));

        return true;
    }

    /**
     * Searches into conversation
     * @param userJid User JID
     * @param conversationJid Conversation JID
     * @param query Search query
     * @param page Page
     * @return Array list of messages
     */
    public final ArrayList searchInConversation(String userJid, String conversationJid, String query, int page) throws MessageServerException {
        // Search pages hold 20 messages, and the search uses the long timeout because its method
        // name starts with "search".
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", userJid);
        parameters.put("conversation", conversationJid);
        parameters.put("query", query);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "searchInConversation", parameters), userJid);
    }

    /**
     * Searches into thread
     * @param userJid User JID
     * @param threadJid Thread JID
     * @param query Search query
     * @param page Page
     * @return Array list of messages
     */
    public final ArrayList searchInThread(String userJid, String threadJid, String query, int page) throws MessageServerException {
        // Thread counterpart of searchInConversation; both return an empty list when sendRequest
        // returns null.
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", userJid);
        parameters.put("threadJid", threadJid);
        parameters.put("query", query);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "searchInThread", parameters), userJid);
    }

    /**
     * Parses received data to array list of attachments
     * @param object Received data
     * @param userJid User JID
     * @return Array list of attachments
     */
    public final ArrayList parseAttachments(Object object, String userJid) {
        // Skips non-map entries and entries without a size, and returns an empty list rather than
        // null for non-list input.
        ArrayList attachmentsList = new ArrayList<>();

        List attachments = toList(object);

        if (attachments != null) {
            for (Object attObject : attachments) {
                Attachment attachment = null;

                Map attMap = toMap(attObject);

                if (attMap != null) {
                    try {
                        attachment = parseAttachment(userJid, attMap);
                    } catch (ObjectParseException ex) {
                        //Ignore
                    }
                }

                if (attachment != null) {
                    attachmentsList.add(attachment);
                }
            }
        }

        return attachmentsList;
    }

    /**
     * Parses chat list Map to array list of chats
     * @param object Map to parse
     * @param account Parent account
     * @return Returns array list of parsed chats
     */
    public final ArrayList parseChats(Object object, Account account) {
        // Chats that fail parseChat's required-field checks are dropped, and the rest of the page
        // is still returned.
        ArrayList chatsList = new ArrayList<>();

        List objectList = toList(object);

        if (objectList != null) {
            for (Object chatObject : objectList) {
                Chat chat = parseChatOrNull(chatObject, account);

                if (chat != null) {
                    chatsList.add(chat);
                }
            }
        }

        return chatsList;
    }

    /**
     * Parses Chat from Map or returns null
     * @param object Map with chat data
     * @param account Parent Account
     * @return Returns parsed Chat or null
     */
    public final Chat parseChatOrNull(Object object, Account account) {
        // Only ObjectParseException is absorbed; cast errors from malformed fields still
        // propagate.
        Map map = toMap(object);

        if (map == null) {
            return null;
        }

        Chat chat = null;

        try {
            chat = parseChat(map, account);
        } catch (ObjectParseException ex) {
            //Ignore
        }

        return chat;
    }

    /**
     * Clear saved credentials
     */
    public final void clearCredentials() {
        // Does nothing when either stored value is already empty, and in that case the in-memory
        // tokens are left as they are.
        PreferenceStore prefs = PreferenceStore.getInstance(context);

        String token = prefs.getString(".token", "");
        String secret = prefs.getString(".token_secret", "");

        if (token.isEmpty() || secret.isEmpty()) {
            return;
        }

        // Writes empty strings instead of removing the keys; loadCredentials treats empty the same
        // as absent.
        prefs.putString(".user_id", "");
        prefs.putString(".token", "");
        prefs.putString(".token_secret", "");

        this.oauthToken = "";
        this.oauthTokenSecret = "";
    }

    /**
     * Download file from url
     * @param url Url of the file
     * @param path Path to downloaded file
     * @param cookie Server cookie
     * @param progressListener Progress listener
     * @return Downloaded file
     */
    public final File downloadFile(String url, String path, String cookie, ProgressListener progressListener) {
        // A null or empty url or path, a non-200 status, or an exception during the transfer gives
        // null; on success the file at path is returned.
        if (url == null || url.isEmpty())
            return null;

        if (path == null || path.isEmpty())
            return null;

        File outputFile = new File(path);

        InputStream is = null;
        AttachmentUpload downloadStream = null;
        BufferedOutputStream bos = null;
        HttpURLConnection connection = null;
        boolean downloadSuccess = true;

        // A URL without a scheme is assumed to be HTTPS; a URL that starts with "http", https
        // included, is used as given.
        if (!url.startsWith("http"))
            url = "https://" + url;

        // Check if the file is from the API
        // The only files that do not have to be signed are the public ones
        String apiUrl = AppConfig.getInstance().baseUrl;
        // Signed only when the URL lies under the API base URL and outside its auth and public
        // paths, matching the unsigned files in sendRequest.
        boolean addSignature = (url.startsWith(apiUrl) && !url.startsWith(apiUrl + "auth") && !url.startsWith(apiUrl + "public"));

        try {
            URL urlObject = new URL(url);
            connection = (HttpURLConnection) urlObject.openConnection();

            // Plain HTTP URLs get an ordinary connection; HTTPS URLs use the shared socket
            // factory.
            if(connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection)connection;
                httpsConnection.setSSLSocketFactory(this.sslSocketFactory);
            }

            if(addSignature)
                connection.addRequestProperty("Authorization", buildOAuthHeader(urlObject, "GET"));

            // Callers can pass a cookie here, such as the sessionCookie captured from attachment
            // requests.
            if(cookie != null)
                connection.setRequestProperty("Cookie", cookie);

            connection.setDoInput(true);
            connection.connect();

            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                downloadSuccess = false;
            } else {
                is = connection.getInputStream();

                // getContentLength returns -1 when the server sends no length, and that value is
                // passed on unchanged as expectedLength.
                long attachmentSize = connection.getContentLength();
                // AttachmentUpload serves here as the output stream that writes the file and
                // reports progress to the listener.
                downloadStream = new AttachmentUpload(outputFile);

                if (progressListener != null) {
                    downloadStream.setListener(progressListener);
                }
                downloadStream.expectedLength = attachmentSize;
                bos = new BufferedOutputStream(downloadStream);

                AppEnvironment.copyStream(is, bos);
            }
        } catch (Exception ex) {
            // A partly written file is deleted on failure, so no truncated download is left at
            // path.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            downloadSuccess = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (bos != null) {
                    bos.close();
                }

                if (downloadStream != null) {
                    downloadStream.close();
                }
            } catch (IOException ex) {
                // A failure while closing also discards the file, since buffered bytes may not
                // have reached it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                downloadSuccess = false;
            }


            if (connection != null) {
                connection.disconnect();
            }
        }


        if (downloadSuccess)
            return outputFile;

        return null;
    }

    /**
     * Parses received list to array list of identity providers
     * @param object Object to parse
     */
    public final ArrayList parseIdentityProviders(Object object) {
        // Non-map entries are skipped, and the list is empty rather than null for non-list input.
        ArrayList iDProviders = new ArrayList<>();

        List providerList = toList(object);

        if (providerList != null) {
            for (Object pObject : providerList) {
                IdentityProvider iDProvider = parseIdentityProvider(pObject);

                if (iDProvider != null) {
                    iDProviders.add(iDProvider);
                }
            }
        }

        return iDProviders;
    }

    /**
     * Parses received Map to IdentityProvider
     * @param object Object to parse
     */
    public final IdentityProvider parseIdentityProvider(Object object) {
        // Every field is optional, so any map yields a provider, even one without an idpId; only
        // verificationDate goes through the offset-adjusted parseDate.
        Map map = toMap(object);

        if (map != null) {
            IdentityProvider iDProvider = new IdentityProvider();

            if (map.get("idpId") != null) {
                iDProvider.setIdpId(map.get("idpId").toString());
            }

            if (map.get("name") != null) {
                iDProvider.setName(map.get("name").toString());
            }

            if (map.get("modified") != null) {
                String dateSt = map.get("modified").toString();
                iDProvider.setModified(AppEnvironment.parseServerDate(dateSt));
            }

            if (map.get("title") != null) {
                iDProvider.setTitle(map.get("title").toString());
            }

            if (map.get("helpUrl") != null) {
                iDProvider.setHelpUrl(map.get("helpUrl").toString());
            }

            if (map.get("canVerifyUser") != null) {
                iDProvider.setCanVerifyUser((Boolean) map.get("canVerifyUser"));
            }

            if (map.get("canVerifyCompany") != null) {
                iDProvider.setCanVerifyCompany((Boolean) map.get("canVerifyCompany"));
            }

            if (map.get("showOnLogin") != null) {
                iDProvider.setShowOnLogin((Boolean) map.get("showOnLogin"));
            }

            if (map.get("useExternalBrowser") != null) {
                iDProvider.setUseExternalBrowser((Boolean) map.get("useExternalBrowser"));
            }

            if (map.get("imageSmall") != null) {
                iDProvider.setImageSmallPath(map.get("imageSmall").toString());
            }

            if (map.get("imageLarge") != null) {
                iDProvider.setImageLargePath(map.get("imageLarge").toString());
            }

            if (map.get("verificationDate") != null) {
                iDProvider.setVerificationDate(parseDate(map.get("verificationDate").toString()));
            }

            return iDProvider;
        } else {
            return null;
        }
    }

    /**
     * Sends chat message with attachments
     * @param toUserJid JID of receiving user
     * @param userJid User JID
     * @param message Message
     * @param checksum Verification checksum
     * @param attachments Array list of attachments
     * @param referenceId Message reference id
     * @param client Client identifier
     * @param lifespan Message lifespan
     * @param location Message location
     * @return Returns MessageData if successful
     */
    public final MessageData sendChatMessage(String toUserJid, String userJid,  String message, String checksum, ArrayList attachments,
                                   String referenceId, String client, Date lifespan, Location location) {
        // Sends a direct message to toUserJid. The reply is parsed with forceOwner true, so the
        // returned message is owned by the sender without needing isOwner.
        HashMap params = new HashMap<>();
        params.put("toUserJid", toUserJid);
        params.put("userJid", userJid);

        params.put("message", message);
        params.put("referenceId", referenceId);
        params.put("client", client);
        params.put("checksum", checksum);

        // expireAt is sent only for a lifespan after the epoch; a null or zero lifespan means no
        // expiry.
        if (lifespan != null && lifespan.getTime() > 0) {
            params.put("expireAt", AppEnvironment.formatServerDate(lifespan));
        }

        if (location != null) {
            // Coordinates are sent as decimal strings, so 52.37 becomes "52.37".
            params.put("latitude", Double.toString(location.getLatitude()));
            params.put("longitude", Double.toString(location.getLongitude()));
        }

        params.put("attachments", attachments);

        try {
            Object result = sendRequest("chat", "addChatMessageWithAttachments", params);
            // Null when the server reports an error or when the reply has no referenceId or fails
            // to parse.
            return parseMessageOrNull(result, userJid, true);
        } catch (MessageServerException ex) {
            return null;
        }
    }

    /**
     * Sends thread message with attachments in thread
     * @param threadJid Thread JID
     * @param userJid User JID
     * @param message Message
     * @param checksum Verification checksum
     * @param attachments Array list of attachments
     * @param referenceId Message reference id
     * @param client Client identifier
     * @param lifespan Message lifespan
     * @param location Message location
     */
    public final void sendThreadMessage(String threadJid, String userJid,  String message, String checksum, ArrayList attachments,
                                 String referenceId, String client, Date lifespan, Location location) {
        // Thread counterpart of sendChatMessage, using addMessageWithAttachments. The parsed reply
        // is not returned and server errors are absorbed, so callers get no result either way.
        HashMap params = new HashMap<>();
        params.put("threadJid", threadJid);
        params.put("userJid", userJid);

        params.put("message", message);
        params.put("referenceId", referenceId);
        params.put("client", client);
        params.put("checksum", checksum);

        if (lifespan != null && lifespan.getTime() > 0) {
            params.put("expireAt", AppEnvironment.formatServerDate(lifespan));
        }

        if (location != null) {
            params.put("latitude", Double.toString(location.getLatitude()));
            params.put("longitude", Double.toString(location.getLongitude()));
        }

        params.put("attachments", attachments);

        try {
            Object result = sendRequest("chat", "addMessageWithAttachments", params);
            parseMessageOrNull(result, userJid, true);
        } catch (MessageServerException ex) {
            //Ignore
        }
    }

    /**
     * Parses MessageData from Map or returns null
     * @param object Map with message data
     * @param userJid User JID
     * @param forceOwner Overrides owner in message because of optimistic messages
     * @return Returns MessageData or null
     */
    public final MessageData parseMessageOrNull(Object object, String userJid, boolean forceOwner) {
        // Null for non-maps, for maps without a referenceId, and when parseMessage throws
        // ObjectParseException; other exceptions pass through.
        Map map = toMap(object);

        if (map == null) {
            return null;
        }

        MessageData message = null;

        if (map.get("referenceId") == null) {
            return null;
        }

        try {
            message = parseMessage(map, userJid, forceOwner);
        } catch (ObjectParseException ex) {
            //Ignore
        }

        return message;
    }

    /**
     * Parses message list Map to an array list of messages
     * @param object Map with message data
     * @param userJid User JID
     * @return Returns an array list of parsed messages
     */
    public final ArrayList parseMessages(Object object, String userJid) {
        ArrayList messages = new ArrayList<>();

        List objectList = toList(object);

        if (objectList != null) {
            for (Object messageObject : objectList) {
                MessageData message = parseMessageOrNull(messageObject, userJid, false);

                if (message != null) {
                    messages.add(message);
                }
            }
        }

        return messages;
    }

    /**
     * Gets all accounts for user
     * @return Returns list with all accounts for user
     */
    public final ArrayList getAccounts() throws MessageServerException {
        // Fetches the accounts of the logged-in user with vcards but without avatar data; the API
        // version is sent both as a header and as this parameter.
        HashMap parameters = new HashMap<>();

        parameters.put("includeVCard", true);
        parameters.put("includeAvatar", false);
        parameters.put("version", AppConfig.getInstance().apiVersion);

        Object object = sendRequest("chat", "getAccounts", parameters);

        ArrayList accountList = new ArrayList<>();

        List objectList = toList(object);

        if (objectList != null) {
            for (Object accountObject : objectList) {
                Account account = null;

                Map accountMap = toMap(accountObject);

                if (accountMap != null) {
                    try {
                        // Accounts without a jid are dropped; the avatarThumb decryption inside
                        // parseAccount uses this client's current tokens.
                        account = parseAccount(accountMap);
                    } catch (ObjectParseException ex) {
                        //Ignore
                    }
                }

                if (account != null) {
                    accountList.add(account);
                }
            }
        }

        return accountList;
    }

    /**
     * Get all chats and their last known status
     * @param account Parent account
     * @param page The page that will be returned
     */
    public final ArrayList getAllChats(Account account, int page) throws MessageServerException {
        // Chat pages hold 20 chats and include member jids.
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("page", page);
        parameters.put("includeMemberJids", true);
        parameters.put("itemsPerPage", 20);

        return parseChats(sendRequest("chat", "getAll", parameters), account);
    }

    /**
     * Checks if user has chats modified on or after the given date
     * @param account Parent account
     * @param date The date to check on
     * @param page The page that will be returned
     * @return Returns an array list of modified chats
     */
    public final ArrayList getModifiedChats(Account account, Date date, int page) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        // The cutoff date is formatted raw with formatServerDate; the server time offset is not
        // applied to outgoing dates.
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("page", page);
        parameters.put("includeMemberJids", true);
        parameters.put("itemsPerPage", 20);

        return parseChats(sendRequest("chat", "getAllModified", parameters), account);
    }

    /**
     * Builds OAuth HTTP Header
     * @param url The server url
     * @param httpMethod The used method
     * @return The OAuth header string needed for the server
     */
    public final String buildOAuthHeader(URL url, String httpMethod) throws ServerErrorException {
        //Check consumer key and secret
        if (this.consumerKey.isEmpty() || this.consumerSecret.isEmpty() || this.baseUrl.isEmpty()) {
            // Missing consumer configuration throws an unchecked RuntimeException. sendRequest's
            // catch list does not include it, so it reaches the caller.
            throw new RuntimeException("Missing OAuth Consumer Information");
        }

        //Get token and secret from storage
        boolean success = loadCredentials();

        // Missing stored tokens raise ServerErrorException(3), which sendRequest catches and turns
        // into a null result.
        if (!success) {
            throw new ServerErrorException(3);
        }

        OAuthParameters params = new OAuthParameters();

        //Build signer
        OAuthHmacSigner signer = new OAuthHmacSigner();
        // The HMAC signing key combines the consumer secret and the token secret.
        signer.clientSharedSecret = this.consumerSecret;
        signer.tokenSharedSecret = this.oauthTokenSecret;

        //Set credentials
        params.consumerKey = this.consumerKey;
        params.token = this.oauthToken;

        //Sign
        params.signer = signer;

        //Set nonce etc.
        params.computeNonce();

        // With useServerTimeOffset, the timestamp is shifted to the server clock in whole seconds:
        // a local time of 1000 s and an offset of 60000 ms give timestamp 940. The offset request
        // goes to the unsigned auth endpoint, so it does not recurse into signing.
        if (AppConfig.getInstance().useServerTimeOffset) {
            long startTime = System.currentTimeMillis() / 1000,
                    startTimeOffset = getServerTimeOffset() / 1000;
            long timestamp = startTime - startTimeOffset;
            params.timestamp = Long.toString(timestamp);
        }  else {
            // Otherwise the device clock is used as it is.
            params.computeTimestamp();
        }

        //Add parameters to signature
        try {
            // Only the HTTP method and the URL, including any query, are signed; the JSON or
            // multipart body is not part of the signature.
            GenericUrl genericUrl = new GenericUrl(url.toExternalForm());
            params.computeSignature(httpMethod, genericUrl);
        } catch (GeneralSecurityException ignore) {
            //Ignore
        }

        return params.getAuthorizationHeader();
    }

    /**
     * includeCoWorkers follows the co-worker rule in parseUserInfo: co-workers are requested only
     * for non-private accounts with the co-worker feature.
     */
    public final ArrayList getModifiedContacts(Account account, Date date, int page) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("page", page);
        parameters.put("includeCoWorkers", !account.isPrivateAccount() && account.getFeatureCoworkers());
        parameters.put("includeMemberJids", true);
        parameters.put("includeVCard", true);
        parameters.put("includeAvatar", false);
        parameters.put("itemsPerPage", 20);

        return parseUserInfoList(sendRequest("chat", "getContactsModified", parameters), account);
    }

    /**
     * Get conversation
     * @param account Parent account
     * @param jid Conversation JID
     * @return Return parsed Chat
     */
    public final Chat getConversation(Account account, String jid) throws MissingModelException {
        // messageCount 0 asks for the chat metadata without messages. Error code -32100 maps to
        // MissingModelException; other server errors give null.
        HashMap parameters = new HashMap<>();
        parameters.put("conversation", jid);
        parameters.put("userJid", account.getJid());
        parameters.put("messageCount", 0);

        Chat chat;

        try {
            chat = parseChatOrNull(sendRequest("chat", "getConversation", parameters), account);
        } catch (MessageServerException ex) {
            if (ex.errorCode == -32100) {
                throw new MissingModelException();
            }

            return null;
        }

        return chat;
    }

    /**
     * Sends conversation or thread message with attachments
     * @param conversationJid Conversation JID
     * @param threadJid Thread JID
     * @param toUserJid To User JID
     * @param userJid User JID
     * @param message Message data
     * @param checksum Encryption checksum
     * @param attachments Attachment list
     * @param referenceId Message reference ID
     * @param client Client
     * @param lifespan Message lifespan
     * @param location Message location
     * @return Return MessageData if successful
     */
    public final MessageData uploadMessageWithAttachments(String conversationJid, String threadJid, String toUserJid,
                                                  String userJid, String message, String checksum, List attachments,
                                                  String referenceId, String client, Date lifespan, Location location) throws MessageServerException {
        // Needs an https baseUrl or forced HTTPS, since openMultipartConnection casts to HttpsURLConnection.
        // threadJid must be non-null; empty means a direct message to toUserJid.
        JsonRpcResponse response = null;

        // A fresh boundary is generated for each upload; openMultipartConnection also puts it into
        // the Content-Type header.
        String boundary = createBoundary();

        HttpsURLConnection connection = null;
        OutputStream os = null;

        try {
            //Set reference attachments to pending
            for (Attachment attachment : (List<Attachment>)attachments) {
                // Every attachment is marked pending and announced with PENDING_ATTACHMENT_UPLOAD
                // before the connection opens, so the finally block below can reset them whichever
                // way the upload ends.
                AttachmentController.setPending(this.context, attachment, true);

                //Notify for uploading attachment
                EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.PENDING_ATTACHMENT_UPLOAD, attachment));
            }

            // The conversation jid becomes the last path segment of the upload URL, under chat/.
            URL urlObject = new URL(this.baseUrl + "chat/" + conversationJid);
            connection = openMultipartConnection(urlObject, boundary);
            connection.connect();

            os = new DataOutputStream(connection.getOutputStream());

            // The text fields go first in one string: userJid, then threadJid for threads or
            // toUserJid for direct messages, then message, referenceId, client and checksum.
            String values = buildFormPart(boundary, "userJid", userJid);

            if (!threadJid.isEmpty()) {
                values += buildFormPart(boundary, "threadJid", threadJid);
            } else {
                values += buildFormPart(boundary, "toUserJid", toUserJid);
            }

            values += buildFormPart(boundary, "message", message);
            values += buildFormPart(boundary, "referenceId", referenceId);
            values += buildFormPart(boundary, "client", client);
            values += buildFormPart(boundary, "checksum", checksum);

            if (lifespan != null && lifespan.getTime() > 0) {
                values += buildFormPart(boundary, "expireAt", AppEnvironment.formatServerDate(lifespan));
            }

            if (location != null) {
                values += buildFormPart(boundary, "latitude", String.valueOf(location.getLatitude()));
                values += buildFormPart(boundary, "longitude", String.valueOf(location.getLongitude()));
            }

            ByteArrayInputStream bis = new ByteArrayInputStream(values.getBytes());
            AppEnvironment.copyStream(bis, os);
            bis.close();

            //Add attachments
            int index = 0;

            for (Attachment attachment : (List<Attachment>)attachments) {
                // Attachments whose file no longer exists are skipped without advancing index, so
                // part names stay contiguous: if the second file is missing, the third becomes
                // attachments[1].
                File file = new File(attachment.getPath());

                if (!file.exists()) {
                    //Continue if file does not exists
                    continue;
                }

                // The first file part starts with --boundary because the text parts already end
                // with a newline; later parts need a leading newline because file bytes do not end
                // with one.
                values = index == 0 ? "--" + boundary + "\n" : "\n--" + boundary + "\n";

                String mime = attachment.getMime();

                if (mime == null || mime.isEmpty()) {
                    mime = "application/octet-stream";
                }

                // The file name is escaped through AppEnvironment.escapeFileName, and a missing
                // MIME type falls back to application/octet-stream.
                values += "Content-Disposition: form-data; name=\"attachments[" + index + "]\"; filename=\"" +
                        AppEnvironment.escapeFileName(file.getName(), true) + "\"\n" +
                        "Content-Type: " + mime + "\n\n";

                bis = new ByteArrayInputStream(values.getBytes());

                AppEnvironment.copyStream(bis, os);
                bis.close();

                // AttachmentDownload wraps the file as the input stream, with its total size set,
                // and is registered with AttachmentController for the duration of the copy.
                AttachmentDownload download = new AttachmentDownload(file);
                download.setTotalBytes(file.length());
                AttachmentController.setDownload(this.context, attachment, download);

                // Pending is lifted for an attachment just before its bytes start, followed by
                // STARTED_ATTACHMENT_UPLOAD.
                AttachmentController.setPending(this.context, attachment, false);

                //Notify for started attachment upload
                EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.STARTED_ATTACHMENT_UPLOAD, attachment));

                try {
                    // The wrapper is closed even when copying fails; the IOException then reaches
                    // the outer catch.
                    AppEnvironment.copyStream(download, os);
                } finally {
                    download.close();
                }

                AttachmentController.setDownload(this.context, attachment, null);

                //Notify for uploaded attachment
                EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.COMPLETED_ATTACHMENT_UPLOAD, attachment));

                ++index;
            }

            // A non-empty list ends with the closing boundary on a fresh line. An empty list
            // writes one empty part before closing: --B, an empty line, then --B--.
            if (!attachments.isEmpty()) {
                values = "\n--" + boundary + "--\n";
            } else {
                //No attachments
                values = "--" + boundary + "\n\n--" + boundary + "--\n";
            }

            bis = new ByteArrayInputStream(values.getBytes());

            AppEnvironment.copyStream(bis, os);
            bis.close();

            // Closing the stream ends the chunked body, and getResponseCode then waits for the
            // server's reply.
            os.close();

            //Listen for update from the server
            connection.getResponseCode();

            // Read response
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
            AppEnvironment.copyStream(is, bos);
            is.close();
            String jsonValue = new String(bos.toByteArray());
            bos.close();

            // Gson parse errors are not caught here, unlike in sendRequest, and propagate as
            // unchecked exceptions.
            response = this.jsonMapper.fromJson(jsonValue, JsonRpcResponse.class);

            if (response == null) {
                return null;
            }

            if (response.getError() != null) {
                JsonRpcError error = response.getError();

                // A server error is thrown as MessageServerException; the finally block still runs
                // and reports every attachment as failed.
                throw new MessageServerException(error.getCode(), error);
            }

            Object result = response.getResult();

            if (result == null) {
                return null;
            }

            // A string result is treated as a rejection and raised as
            // UnsupportedOperationException. Because the response carries no error, the finally
            // block sends no FAILED events in this case.
            if (result instanceof String) {
                throw new UnsupportedOperationException("Message rejected by the server, exceeded attachment count limit");
            }

            Map messageMap = (Map)result;

            // The reply is parsed as owned, then marked in order and set as owned again when
            // parsing succeeds.
            MessageData message1 =  parseMessageOrNull(messageMap, userJid, true);

            if (message1 != null) {
                message1.setInOrder(true);
                message1.setOwner(true);
            }

            return message1;
        } catch (IOException | SecurityException | ServerErrorException ex) {
            // Transport, security and signing failures close the stream, disconnect and return
            // null. The FAILED events then come from the finally block, because response is still
            // null at these points.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                    //Ignore
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            return null;
        } finally {
            // Runs on every exit: attachments are unmarked as pending and detached from their
            // download wrapper, so none is left in an uploading state.
            for (Attachment attachment : (List<Attachment>)attachments) {
                AttachmentController.setPending(this.context, attachment, false);
                AttachmentController.setDownload(this.context, attachment, null);

                if (response == null || response.getError() != null) {
                    //Notify for failed attachment upload
                    EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.FAILED_ATTACHMENT_UPLOAD, attachment));
                }
            }
        }
    }

    /**
     * Get conversation by JID
     * @param account Parent account
     * @param userJid JID of user
     */
    public final Chat getConversationByJid(Account account, String userJid) throws MissingModelException {
        // createConversation true asks the server to create the conversation when needed. A reply
        // without a jid raises MissingModelException, while a server error or a null result gives
        // null.
        HashMap parameters = new HashMap<>();
        parameters.put("withJid", userJid);
        parameters.put("userJid", account.getJid());
        parameters.put("createConversation", true);
        parameters.put("messageCount", 0);

        Map map = null;

        try {
            Object result = sendRequest("chat", "getConversationByJid", parameters);
            map = toMap(result);
        } catch (MessageServerException ex) {
            //Ignore
        }

        if (map == null) {
            return null;
        }

        if (map.get("jid") == null) {
            throw new MissingModelException();
        }

        return parseChatOrNull(map, account);
    }

    /**
     * Validates login and returns the login code
     */
    public final String validateLogin(String state, String code, String sessionState) throws MessageServerException {
        // Sends state, code and session_state to the unsigned auth endpoint and returns the
        // LoginCode header from the result, or null when the result or its headers lack it.
        HashMap parameters = new HashMap<>();
        parameters.put("state", state);
        parameters.put("code", code);
        parameters.put("session_state", sessionState);

        Object object = sendRequest("auth", "validateLogin", parameters);
        Map map = toMap(object);

        if (map == null) {
            return null;
        }

        Map headers = (Map)map.get("headers");
        if (headers == null || headers.get("LoginCode") == null) {
            return null;
        }

        return headers.get("LoginCode").toString();
    }

    /**
     * Gets conversation messages based on given page
     * @param page The page that will be returned
     * @param conversationJid Conversation JID
     * @param userJid User JID
     * @return Returns an array list with messages
     */
    public final ArrayList getConversationMessages(int page, String conversationJid, String userJid) throws MessageServerException {
        // Message pages hold 20 items; the page number is passed through unchanged.
        HashMap parameters = new HashMap<>();
        parameters.put("conversation", conversationJid);
        parameters.put("userJid", userJid);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "getConversationMessages", parameters), userJid);
    }

    /**
     * Gets conversation messages around the given date with 3 items before and 3 items after
     * @param date The date to search on
     * @param conversationJid Conversation JID
     * @param userJid User JID
     * @return Returns an array list with messages
     */
    public final ArrayList getConversationMessagesAround(Date date, String conversationJid, String userJid) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("conversation", conversationJid);
        parameters.put("userJid", userJid);
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("itemsBefore", 3);
        parameters.put("itemsAfter", 3);

        return parseMessages(sendRequest("chat", "getConversationMessagesAround", parameters), userJid);
    }

    /**
     * Gets conversation messages modified given date
     * @param conversationJid Conversation JID
     * @param userJid User JID
     * @param date Last message received date
     * @param page The page that will be returned
     * @return Returns an array list of modified messages
     */
    public final ArrayList getConversationMessagesModified(String conversationJid, String userJid, Date date, int page) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("conversation", conversationJid);
        parameters.put("userJid", userJid);
        parameters.put("date", AppEnvironment.formatServerDate(date));
        // updateLastView is sent as false for this modified-since fetch, while the date is
        // formatted raw, without the offset.
        parameters.put("updateLastView", false);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "getConversationMessagesModified", parameters), userJid);
    }

    /**
     * Get all disclaimers for user
     * @param forJid Users JID
     * @param userJid User JID
     * @return Returns an array list of disclaimers
     */
    public final ArrayList getDisclaimers(String forJid, String userJid) {
        // The result is a list in every case; server errors and unexpected reply shapes give an
        // empty one.
        ArrayList disclaimerList = new ArrayList<>();

        HashMap parameters = new HashMap<>();
        parameters.put("for", forJid);
        parameters.put("userJid", userJid);

        Object object = null;

        try {
            object = sendRequest("chat", "getDisclaimer", parameters);
        } catch (MessageServerException ignore) {
            //Ignore
        }

        Map map1 = toMap(object);

        if (map1 == null) {
            return disclaimerList;
        }

        // The reply is either one disclaimer, with disclaimerId at the top level, or a map whose
        // values are disclaimers; both shapes are handled.
        if (map1.get("disclaimerId") != null) {
            DisclaimerData disclaimerData;

            Map map2 = toMap(map1);

            if (map2 == null) {
                disclaimerData = null;
            } else {
                try {
                    disclaimerData = parseDisclaimer(map2);
                } catch (ObjectParseException ex) {
                    disclaimerData = null;
                }
            }

            if (disclaimerData != null) {
                disclaimerList.add(disclaimerData);
            }
        } else {
            for (Object valueObject : map1.values()) {

                // In the map-of-disclaimers shape, every value must be a Map; other values throw
                // ClassCastException.
                Map map = (Map)valueObject;
                DisclaimerData disclaimerData;

                if (map.get("disclaimerId") == null) {
                    continue;
                }

                Map map2 = toMap(map);

                if (map2 == null) {
                    disclaimerData = null;
                } else {
                    try {
                        disclaimerData = parseDisclaimer(map2);
                    } catch (ObjectParseException ex) {
                        disclaimerData = null;
                    }
                }

                //check if disclaimer not already added
                if (disclaimerData != null && !disclaimerList.contains(disclaimerData)) {
                    // Duplicates are filtered with contains, which relies on
                    // DisclaimerData.equals.
                    disclaimerList.add(disclaimerData);
                }
            }
        }

        return disclaimerList;
    }

    /**
     * Gets all hidden chats and their last known status
     * @param account Parent account
     * @param page The page that will be returned
     * @return Returns an array list of chats
     */
    public final ArrayList getHiddenChats(Account account, int page) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("page", page);
        parameters.put("includeMemberJids", true);
        parameters.put("itemsPerPage", 20);

        return parseChats(sendRequest("chat", "getHidden", parameters), account);
    }

    /**
     * Get a list with all thread JIDs of the threads in which the user has been added or removed
     * Finds all threads the user is active(or inactive) in since the given date
     * @param userJid User JID
     * @param date Date to use
     * @return Returns an array list of thread JIDs
     */
    public final ArrayList getMembershipChangedThreadJids(String userJid, Date date) throws MessageServerException {
        // active is sent as false. The result is a list of jid strings, empty when sendRequest
        // returns null.
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", userJid);
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("active", false);

        return toStringList(sendRequest("chat", "getMembershipChangedThreadJids", parameters));
    }

    /**
     * Gets thread messages defined by given page
     * @param page The page that will be returned
     * @param threadJid Thread JID
     * @param userJid User JID
     * @return Returns an array list with messages
     */
    public final ArrayList getThreadMessages(int page, String threadJid, String userJid) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("threadJid", threadJid);
        parameters.put("userJid", userJid);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "getMessages", parameters), userJid);
    }

    /**
     * Gets thread messages around the given date with 3 items before and 3 items after
     * @param date The date to search on
     * @param threadJid Thread JID
     * @param userJid User JID
     * @return Returns an array list with messages
     */
    public final ArrayList getThreadMessagesAround(Date date, String threadJid, String userJid) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("threadJid", threadJid);
        parameters.put("userJid", userJid);
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("itemsBefore", 3);
        parameters.put("itemsAfter", 3);

        return parseMessages(sendRequest("chat", "getMessagesAround", parameters), userJid);
    }

    /**
     * Gets thread messages modified given date
     * @param threadJid Thread JID
     * @param userJid User JID
     * @param date Last message received date
     * @param page The page that will be returned
     * @return Returns an array list of modified messages
     */
    public final ArrayList getThreadMessagesModified(String threadJid, String userJid, Date date, int page) throws MessageServerException {
        HashMap parameters = new HashMap<>();
        parameters.put("threadJid", threadJid);
        parameters.put("userJid", userJid);
        parameters.put("date", AppEnvironment.formatServerDate(date));
        parameters.put("updateLastView", false);
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);

        return parseMessages(sendRequest("chat", "getMessagesModified", parameters), userJid);
    }

    /**
     * Opens a HttpsURLConnection and generates the headers needed for a multipart request
     * @param urlObject Url to open connection to
     * @param boundary Request boundary
     * @return Returns the opened HttpsURLConnection
     */
    public final HttpsURLConnection openMultipartConnection(URL urlObject, String boundary) throws IOException, ServerErrorException {
        // Always signed and HTTPS only; forced HTTPS asks for the https form of a plain http URL.
        if (AppConfig.getInstance().forceHttps && urlObject.getProtocol().equals("http")) {
            urlObject = new URL("https", urlObject.getHost(), urlObject.getPort(), urlObject.getFile());
        }
        // Without forceHttps, a plain HTTP URL makes this cast throw ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) urlObject.openConnection();
        connection.setSSLSocketFactory(this.sslSocketFactory);
        connection.setRequestMethod("POST");

        // buildOAuthHeader reloads the credentials when needed and throws ServerErrorException
        // when none are stored, which uploadMessageWithAttachments turns into a null result.
        connection.addRequestProperty("Authorization", buildOAuthHeader(urlObject, "POST"));

        connection.setRequestProperty("Connection", "Keep-Alive");
        // The boundary in this header must match the one used to write the parts.
        connection.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + boundary);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setChunkedStreamingMode(1024);

        return connection;
    }

    /**
     * Requests and returns server time offset
     * @return Server time offset in ms
     */
    public final long getServerTimeOffset() {
        // Cached after the first success. A failed or unparseable reply leaves the field null, so
        // the next call asks again and 0 is used in the meantime.
        if (serverTimeOffset == null) {
            String dateSt = null;

            try {
                // null params are sent as an empty string, and auth endpoints are unsigned, so
                // this request works before login.
                Object object = sendRequest("auth", "getServerTime", null);
                dateSt = toStringOrNull(object);
            } catch (MessageServerException ignore) {
                //Ignore
            }

            if (dateSt != null && !dateSt.isEmpty()) {
                Date serverDate = AppEnvironment.parseServerDate(dateSt);

                if (serverDate != null) {
                    // Offset is local now minus server time, ignoring request latency: a local
                    // time of 10:00:02 against a server time of 10:00:00 gives 2000.
                    serverTimeOffset = System.currentTimeMillis() - serverDate.getTime();
                }
            }
        }

        if (serverTimeOffset == null) {
            return 0L;
        }

        return serverTimeOffset;
    }

    /**
     * Get thread details for given thread-jid
     * @param threadJid Thread JID
     * @param account Parent account
     * @param members Get list of members
     * @param updateLastView Update the last view of the thread
     * @return Returns parsed Chat
     */
    public final Chat getThread(String threadJid, Account account, boolean members, boolean updateLastView) throws MissingModelException {
        // includeMembers controls whether members come back for parseChat's member list, and
        // updateLastView is forwarded as given. Error code -32110 maps to MissingModelException;
        // other errors give null.
        HashMap parameters = new HashMap<>();
        parameters.put("threadJid", threadJid);
        parameters.put("userJid", account.getJid());
        parameters.put("includeVCard", true);
        parameters.put("includeAvatar", false);
        parameters.put("includeMembers", members);
        parameters.put("updateLastView", updateLastView);
        parameters.put("messageCount", 0);

        Chat chat;

        try {
            chat = parseChatOrNull(sendRequest("chat", "getThread", parameters), account);
        } catch (MessageServerException ex) {
            if (ex.errorCode == -32110) {
                throw new MissingModelException();
            }

            return null;
        }

        return chat;
    }

    /**
     * Gets UserInfo for JID
     * @param account Parent account
     * @param jid User JID
     * @return Returns UserInfo for the given JID
     */
    public final UserInfo getUser(Account account, String jid) throws MissingModelException {
        // getJid names the user to look up, while userJid identifies the caller. A reply without a
        // jid raises MissingModelException; a server error or a null result gives null.
        HashMap parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("getJid", jid);
        parameters.put("includeVCard", true);
        parameters.put("includeAvatar", false);

        Map map = null;

        try {
            Object result = sendRequest("user", "getUserByJid", parameters);
            map = toMap(result);
        } catch (MessageServerException ex) {
            //Ignore
        }

        if (map == null) {
            return null;
        }

        if (map.get("jid") == null) {
            throw new MissingModelException();
        }

        return parseUserInfoOrNull(map, account);
    }

    //endregion

    //region Other names callers use

    public static Map asMap(Object object) {
        // These static helpers delegate to toMap, toList, toStringOrNull, parseUserInfoList and
        // buildFormPart and add no behavior of their own.
        return toMap(object);
    }

    public static Map parseMap(Object object) {
        return toMap(object);
    }

    public static List asList(Object object) {
        return toList(object);
    }

    public static String asString(Object object) {
        return toStringOrNull(object);
    }

    public static String toStringValue(Object object) {
        return toStringOrNull(object);
    }

    public static ArrayList parseUserList(Object object, Account account) {
        return parseUserInfoList(object, account);
    }

    public static ArrayList parseUserInfos(Object object, Account account) {
        return parseUserInfoList(object, account);
    }

    public static String formField(String boundary, String key, String value) {
        return buildFormPart(boundary, key, value);
    }

    /**
     * call, request and callApi are identical pass-throughs to sendRequest, with the same null and
     * exception behavior.
     */
    public final Object call(String file, String method, HashMap params) throws MessageServerException {
        return sendRequest(file, method, params);
    }

    public final Object request(String file, String method, HashMap params) throws MessageServerException {
        return sendRequest(file, method, params);
    }

    public final Object callApi(String file, String method, HashMap params) throws MessageServerException {
        return sendRequest(file, method, params);
    }

    /**
     * Pass-through to parseMessageOrNull, so it returns null for the same inputs.
     */
    public final MessageData parseMessageData(Object object, String userJid, boolean forceOwner) {
        return parseMessageOrNull(object, userJid, forceOwner);
    }

    public final String buildAuthorizationHeader(URL url, String httpMethod) throws ServerErrorException {
        return buildOAuthHeader(url, httpMethod);
    }

    public final HttpsURLConnection openConnection(URL urlObject, String boundary) throws IOException, ServerErrorException {
        return openMultipartConnection(urlObject, boundary);
    }

    /**
     * Like getServerTimeOffset, this can trigger a getServerTime request the first time it is
     * used.
     */
    public final long getTimeOffset() {
        return getServerTimeOffset();
    }

    /**
     * getChats and getChangedChats forward to getAllChats and getModifiedChats with their
     * parameters unchanged.
     */
    public final ArrayList getChats(Account account, int page) throws MessageServerException {
        return getAllChats(account, page);
    }

    public final ArrayList getChangedChats(Account account, Date date, int page) throws MessageServerException {
        return getModifiedChats(account, date, page);
    }

    /**
     * Forwards to getModifiedContacts, so co-workers are included only under the same account
     * rule.
     */
    public final ArrayList getChangedUsers(Account account, Date date, int page) throws MessageServerException {
        return getModifiedContacts(account, date, page);
    }

    /**
     * Forwards to getMembershipChangedThreadJids, which sends active as false.
     */
    public final ArrayList getRemovedChatJids(String userJid, Date date) throws MessageServerException {
        return getMembershipChangedThreadJids(userJid, date);
    }

    /**
     * Forwards to validateLogin, including its null result when no LoginCode comes back.
     */
    public final String submitWebRequest(String state, String code, String sessionState) throws MessageServerException {
        return validateLogin(state, code, sessionState);
    }

    // The SAML login: accept hands on the posted SAMLResponse, reject the SAMLart artifact.
    public final String accept(String uriParam, String loginId, String samlResponse) throws MessageServerException {
        return loginWithSamlResponse(uriParam, loginId, samlResponse);
    }

    public final String reject(String uriParam, String loginId, String samlArtifact) throws MessageServerException {
        return loginWithSamlArtifact(uriParam, loginId, samlArtifact);
    }

    //endregion
}
