/*
 * Builds, once per class load, a sorted nine-character table from two literal arrays. configure
 * installs a lazily created shared instance as the stringprep provider of the default
 * StringprepConfig.
 */
package xmpp.stringprep;

import xmpp.builder.StringprepConfigBuilder;
import xmpp.config.StringprepConfig;
import xmpp.provider.StringprepProvider;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class JidCharsetConfig implements StringprepProvider {
    public static final char[] forbiddenChars;
    public static JidCharsetConfig instance;

    static {
        char[] cArr = {'\"', '&', '\'', '/', ':', '<', '>', '@'};
        char[] cArr2 = {' '};
        Arrays.sort(cArr);
        
        if (!cArr.getClass().isArray() || !cArr2.getClass().isArray()) {
            throw new IllegalArgumentException();
        }
        
        int length = Array.getLength(cArr);
        int length2 = Array.getLength(cArr2);
        
        // The two arrays are joined through java.lang.reflect.Array into one char array of length
        // 8 + 1 = 9.
        Object newInstance = Array.newInstance(cArr.getClass().getComponentType(), length + length2);
        
        System.arraycopy(cArr, 0, newInstance, 0, length);
        System.arraycopy(cArr2, 0, newInstance, length, length2);
        
        forbiddenChars = (char[]) newInstance;
        // The final sort puts the space first, since ' ' orders below every other listed
        // character.
        Arrays.sort(forbiddenChars);
    }

    public static void configure() {
        if (instance == null) {
            instance = new JidCharsetConfig();
        }
        JidCharsetConfig stringprep = instance;
        if (stringprep == null) {
            throw new IllegalArgumentException("Argument 'defaultXmppStringprep' must not be null");
        }
        StringprepConfigBuilder builder = new StringprepConfigBuilder();
        builder.enabled = true;
        builder.stringprep = stringprep;
        // Each call replaces StringprepConfig.defaultConfig with a new config around the same
        // instance.
        StringprepConfig.defaultConfig = new StringprepConfig(builder);
    }
}
