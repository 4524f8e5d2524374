package results;

/**
 * What a SAML or identity provider login step answers: the login id to go on with, and where the
 * login continues (redirectUri, location or serverUrl, as the step gives it).
 */
public final class SamlLoginResult {

    public final int type;
    public String loginId;
    public String redirectUri;
    public String location;
    public String serverUrl;

    public SamlLoginResult(final int type) {
        this.type = type;
    }
}
