/*
 * Holds the keys kept for another device as an ObjectBox row: a long id and five independent
 * String fields, read and written through plain accessors.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

/**
 * The keys received from another device to encrypt for it.
 */
@Entity
public class CryptoReceiverKeyBundle {
    private long id;
    /**
     * Nothing here requires any String field to be set, so callers must handle null from every
     * getter, including regId and remoteRegId.
     */
    private String regId;
    private String remoteRegId;
    private String identityKey;
    private String ratchetKey;
    private String oneTimePreKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getRemoteRegId() {
        return remoteRegId;
    }

    public void setRemoteRegId(String remoteRegId) {
        this.remoteRegId = remoteRegId;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public String getRatchetKey() {
        return ratchetKey;
    }

    public void setRatchetKey(String ratchetKey) {
        this.ratchetKey = ratchetKey;
    }

    public String getOneTimePreKey() {
        return oneTimePreKey;
    }

    public void setOneTimePreKey(String oneTimePreKey) {
        this.oneTimePreKey = oneTimePreKey;
    }
}
