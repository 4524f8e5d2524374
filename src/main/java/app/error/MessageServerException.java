/*
 * Carries a numeric error code from the message server and turns it into text. getMessage maps
 * known codes to fixed phrases, builds a detailed string for -43201 from the cause, and falls back
 * to an "Unknown error" line for anything else. isAuthFailure groups the codes counted as
 * authentication failures, and ServerErrorException maps six of those eight codes to its own
 * non-default types.
 */
package app.error;

public final class MessageServerException extends Exception {
    /**
     * Zero when built with no arguments; otherwise whatever the caller passed, with no range
     * check.
     */
    public final int errorCode;

    /**
     * getMessage is overridden and has no case for 0, so this instance reports "Unknown error with
     * code 0" rather than the text given to super.
     */
    public MessageServerException() {
        super("Message Server Exception.");
        this.errorCode = 0;
    }

    /**
     * super(cause) keeps the cause for getCause, which getMessage reads for -43201 and for unknown
     * codes.
     */
    public MessageServerException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns true for exactly eight codes; -32498, -32160, -32182 and -32180 among them have no
     * case in getMessage and so fall to the default text.
     */
    public final boolean isAuthFailure() {
        final int i = this.errorCode;
        return i == -32403 || i == -32107 || i == -32127 || i == -32498
                || i == -32160 || i == -32151
                || i == -32182 || i == -32180;
    }

    /**
     * Throwable.getLocalizedMessage and toString go through this method, so they show these
     * code-based texts too.
     */
    @Override
    public final String getMessage() {
        switch (this.errorCode) {
            case -43200:
                return "Invalid credentials";
            case -43201:
                // For -43201 the result reads "Network Error (-43201): " followed by the cause's
                // message, or "no message" when there is no cause; a cause with a null message
                // appends "null".
                StringBuilder s = new StringBuilder();
                s.append("Network Error (").append(this.errorCode).append("): ");

                if (this.getCause() != null)
                    s.append(this.getCause().getMessage());
                else
                    s.append("no message");

                return s.toString();

            case -32146:
                return "Non Unique Reference ID";
            case -32170:
                return "Limit thread members reached";
            case -32169:
                return "User visibility is invisible";
            case -32168:
                return "Not allowed by owner company";
            case -32167:
                return "Not allowed by company setting";
            case -32162:
                return "Not allowed by subscription";
            case -32159:
                return "Account temporarily blocked";
            case -32156:
                return "Conversation does not match jid";
            case -32154:
                return "Conversation does not exist";
            case -32151:
                return "Company deactivated";
            case -32143:
                return "User is not validated";
            case -32131:
                return "Thread closed";
            case -32130:
                return "Invalid password";
            case -32129:
                return "No event found";
            case -32128:
                return "No language configured";
            case -32127:
                return "Unknown consumer key";
            case -32126:
                return "Chat user unavailable";
            case -32125:
                return "Error resizing image";
            case -32124:
                return "Validate incorrect number";
            case -32123:
                return "Number already in use";
            case -32122:
                return "Email not found";
            case -32121:
                return "Unknown email";
            case -32120:
                return "Already validated email";
            case -32119:
                return "Incorrect code";
            case -32118:
                return "Validate email incorrect user";
            case -32117:
                return "Invalid user email event";
            case -32116:
                return "Invalid user";
            case -32115:
                return "Invalid auth token";
            case -32114:
                return "No Auth token";
            case -32113:
                return "No members to be removed";
            case -32112:
                return "No members to be added or removed";
            case -32111:
                return "No members to be added";
            case -32110:
                return "Thread not found";
            case -32109:
                return "Number not found";
            case -32108:
                return "Number not found or already validated";
            case -32107:
                return "Invalid consumerKey";
            case -32106:
                return "Unknown XMPP host";
            case -32105:
                return "User not found";
            case -32104:
                return "Unknown user";
            case -32103:
                return "User already in company";
            case -32102:
                return "Email is already in use";
            case -32101:
                return "Domain blacklisted";
            case -32100:
                return "Invalid Jid";
            case -32601:
                return "Method not found";
            case -32403:
                return "Invalid OAuth token";
            // The 200, 403 and 500 texts end in " - " with nothing appended after them here.
            case 200:
                return "OK - ";
            case 403:
                return "Forbidden - ";
            case 500:
                return "Internal Server Error - ";
            // Any unlisted code, such as 7 with a cause whose message is "x", gives "Unknown error
            // with code 7: x".
            default:
                if (this.getCause() != null)
                    return "Unknown error with code " + this.errorCode + ": " + this.getCause().getMessage();
                else
                    return "Unknown error with code " + this.errorCode;
        }
    }
}
