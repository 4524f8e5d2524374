/*
 * Pairs a userId string with a sessionId string in one ObjectBox row under a long id; the
 * accessors neither check nor change either value, so both may be null.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

/**
 * The encryption session id kept for a user.
 */
@Entity
public class CryptoSessionId {
    private long id;
    private String userId;
    private String sessionId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
