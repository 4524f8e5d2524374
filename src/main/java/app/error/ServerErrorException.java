/*
 * Classifies server failures into small integer types, each with a readable message. One
 * constructor takes the type directly and derives the message from it. The other takes a
 * MessageServerException, keeps it as the cause, and derives the type from its error code.
 */
package app.error;

import app.chat.util2.AppEnvironment;

public final class ServerErrorException extends Exception {
    /**
     * This type is also what any unmapped error code yields in the second constructor.
     */
    public static final int DEFAULT_TYPE = 0;

    public final int type;

    public ServerErrorException(int type) {
        // Values outside 1 to 11, including 0, all give "Unknown"; the type is stored unchanged,
        // so for example 42 stays 42.
        super(
                type == 1 ? "Session is expired" : // -32498
                        type == 2 ? "OAuth is invalid" : // -32115, -32107
                                type == 3 ? "OAuth tokens are missing" :
                                        type == 4 ? "Company settings were changed" :
                                                type == 5 ? "Client is blocked" : // -32182
                                                        type == 6 ? "Client is deprecated" : // -32180
                                                                type == 7 ? "Account is deactivated" : // -32160
                                                                        type == 8 ? "Company is deactivated" : // -32151
                                                                                type == 9 ? "Cache checksum is invalid" :
                                                                                        type == 10 ? "Server certificate error" :
                                                                                                type == 11 ? "Network error" :
                                                                                                        "Unknown"
        );
        this.type = type;
    }

    public ServerErrorException(MessageServerException exception) {
        super("MSRV Exception: " + AppEnvironment.describeError(exception, true), exception);
        // This mapping never yields types 3, 4, 9 or 10, which only the int constructor can set.
        switch (exception.errorCode) {
            case -32498:
                this.type = 1; break; // Session expired.
            case -32115:
            case -32107:
                this.type = 2; break; // Invalid OAuth tokens.
            case -32160:
                this.type = 7; break; // Account deactivated.
            case -32151:
                this.type = 8; break; // Company deactivated.
            case -32182:
                this.type = 5; break; // Client blocked.
            case -32180:
                this.type = 6; break; // Client deprecated.
            // Code 403 is grouped with -43201 under type 11 ("Network error").
            case 403:
            case -43201:
                this.type = 11; break; // Network error
            default:
                this.type = DEFAULT_TYPE; break;
        }
    }
}
