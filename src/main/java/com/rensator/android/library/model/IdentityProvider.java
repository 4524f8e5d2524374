/*
 * Describes one identity provider as an ObjectBox entity. It has string identity and display
 * fields, four boolean flags for what it may be used for, and two image paths, all read and
 * written through plain accessors. verificationDate is the one exception: it is marked transient,
 * so the store ignores it, and its getter passes it through getSafeDate. clearTemporaryValues
 * resets only that field.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Transient;

import java.util.Date;

/**
 * An identity provider that can verify users or companies, and that may be offered for login.
 */
@Entity
public class IdentityProvider extends BaseModel {
    private long id;
    private String idpId;
    private Date modified;
    private String name;
    private String title;
    private String helpUrl;
    /**
     * The two capability flags use get-prefixed getters, while showOnLogin and useExternalBrowser
     * use is-prefixed ones; renaming either style changes the accessor names that other code
     * calls.
     */
    private boolean canVerifyUser;
    private boolean canVerifyCompany;
    private boolean showOnLogin;
    /**
     * As primitives, all four flags read false until they are set; there is no unset state
     * separate from false.
     */
    private boolean useExternalBrowser;
    private String imageSmallPath;
    private String imageLargePath;
    /**
     * The date the server reports this provider verified the user or company. It is not stored,
     * and clearTemporaryValues drops it once the verification has been built.
     */
    @Transient
    private Date verificationDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdpId() {
        return idpId;
    }

    public void setIdpId(String idpId) {
        this.idpId = idpId;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public boolean getCanVerifyUser() {
        return canVerifyUser;
    }

    public void setCanVerifyUser(boolean canVerifyUser) {
        this.canVerifyUser = canVerifyUser;
    }

    public boolean getCanVerifyCompany() {
        return canVerifyCompany;
    }

    public void setCanVerifyCompany(boolean canVerifyCompany) {
        this.canVerifyCompany = canVerifyCompany;
    }

    public boolean isShowOnLogin() {
        return showOnLogin;
    }

    public void setShowOnLogin(boolean showOnLogin) {
        this.showOnLogin = showOnLogin;
    }

    public boolean isUseExternalBrowser() {
        return useExternalBrowser;
    }

    public void setUseExternalBrowser(boolean useExternalBrowser) {
        this.useExternalBrowser = useExternalBrowser;
    }

    public String getImageSmallPath() {
        return imageSmallPath;
    }

    public void setImageSmallPath(String imageSmallPath) {
        this.imageSmallPath = imageSmallPath;
    }

    public String getImageLargePath() {
        return imageLargePath;
    }

    public void setImageLargePath(String imageLargePath) {
        this.imageLargePath = imageLargePath;
    }

    /**
     * Returns getSafeDate(verificationDate), not the raw field, so the result for an unset or
     * cleared date is whatever getSafeDate yields for null.
     */
    public Date getVerificationDate() {
        return getSafeDate(verificationDate);
    }

    public void setVerificationDate(Date verificationDate) {
        this.verificationDate = verificationDate;
    }

    /**
     * Resets only the transient field; every stored field keeps its value, so calling this before
     * or after a put does not change what the store holds.
     */
    public void clearTemporaryValues() {
        verificationDate = null;
    }
}
