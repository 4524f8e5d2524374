/*
 * Records one verification of a user or a company by an identity provider, stored as an ObjectBox
 * entity with three to-one relations plus a date and a type. Related models are read through
 * getModel, which can throw MissingModelException, and equals catches that while comparing by id
 * first and then by the related provider and the user or company.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

import java.util.Date;

import types.VerificationType;

import app.error.MissingModelException;

@Entity
public class Verification extends BaseModel {

    private static final String TAG = "Verification";

    transient BoxStore __boxStore;

    private long id;

    private Date verificationDate;

    private VerificationType verificationType;

    // Model data
    private ToOne<IdentityProvider> providerData;
    private ToOne<UserInfo> userData;
    private ToOne<Company> companyData;

    /**
     * All three relation holders are created here with the Verification_ relation info, so
     * setUser, setCompany and setIdentityProvider work on a new object.
     */
    public Verification() {
        providerData = new ToOne<>(this, Verification_.providerData);
        userData = new ToOne<>(this, Verification_.userData);
        companyData = new ToOne<>(this, Verification_.companyData);
    }

    @Override
    public boolean equals(final Object obj) {
        if(!(obj instanceof Verification)) return false;

        final Verification verification = (Verification) obj;
        final long verificationId = verification.getId();
        // Two stored rows, both ids positive, compare by id only; an id of 0 on either side falls
        // through to the relation checks.
        if(id > 0 && verificationId > 0) return id == verificationId;

        IdentityProvider verificationProvider = null;

        try {
            // A failed lookup leaves the provider null, which makes the result false.
            verificationProvider = verification.getIdentityProvider();
        } catch (final MissingModelException e) {}

        if(providerData == null || verificationProvider == null || !providerData.equals(verificationProvider)) return false;

        // The constructor always creates userData, so the company branch is reached only after
        // setUserData(null).
        if(userData != null) {
            UserInfo userInfo = null;
            try {
                userInfo = verification.getUser();
            } catch (final MissingModelException e) {}
            return userData.equals(userInfo);
        } else if(companyData != null) {
            Company company = null;
            try {
                company = verification.getCompany();
            } catch (final MissingModelException e) {}
            return companyData.equals(company);
        }
        // Both holders null gives false.
        return false;
    }

    public Company getCompany() throws MissingModelException {
        return getModel(companyData.getTarget());
    }

    public ToOne<Company> getCompanyData() {
        return this.companyData;
    }

    public long getId() {
        return this.id;
    }

    public IdentityProvider getIdentityProvider() throws MissingModelException {
        return getModel(providerData.getTarget());
    }

    public ToOne<IdentityProvider> getProviderData() {
        return this.providerData;
    }

    public UserInfo getUser() throws MissingModelException {
        return getModel(userData.getTarget());
    }

    public ToOne<UserInfo> getUserData() {
        return this.userData;
    }

    /**
     * Passes the stored date through getSafeDate; unlike UserInfo, no date is set at construction.
     */
    public Date getVerificationDate() {
        return getSafeDate(this.verificationDate);
    }

    public VerificationType getVerificationType() {
        return this.verificationType;
    }

    /**
     * Changes the target of the existing holder; setCompanyData replaces the holder itself, as
     * setProviderData and setUserData do for theirs.
     */
    public void setCompany(final Company company) {
        companyData.setTarget(company);
    }

    public void setCompanyData(final ToOne<Company> companyData) {
        this.companyData = companyData;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setIdentityProvider(final IdentityProvider identityProvider) {
        providerData.setTarget(identityProvider);
    }

    public void setProviderData(final ToOne<IdentityProvider> providerData) {
        this.providerData = providerData;
    }

    public void setUser(final UserInfo user) {
        userData.setTarget(user);
    }

    public void setUserData(final ToOne<UserInfo> userData) {
        this.userData = userData;
    }

    public void setVerificationDate(final Date verificationDate) {
        this.verificationDate = verificationDate;
    }

    public void setVerificationType(final VerificationType verificationType) {
        this.verificationType = verificationType;
    }
}
