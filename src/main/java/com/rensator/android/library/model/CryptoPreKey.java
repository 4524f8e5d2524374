/*
 * Holds one pre-key row for ObjectBox as a long id plus regId, publicKey, privateKey and signature
 * strings, with no checks in its accessors. CryptoPreKeyCursor.put hands each non-null string to
 * its own EncryptionConverter before the write, sends null strings unconverted, and copies the id
 * the store returns back into id.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

/**
 * A one-time pre-key of the own device for end-to-end encryption.
 */
@Entity
public class CryptoPreKey {
    private long id;
    private String regId;
    private String publicKey;
    private String privateKey;
    private String signature;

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

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
