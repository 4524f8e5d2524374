/*
 * Stores one company disclaimer as an ObjectBox row: a long store id, companyId and disclaimerId
 * strings, a modified date, the text, and the company name. It extends BaseModel but overrides
 * nothing from it here, and every accessor returns or assigns its field as is, with no null
 * checks.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

import java.util.Date;

/**
 * A disclaimer text of a company, shown in the chats it is linked to through ChatDisclaimer.
 */
@Entity
public class DisclaimerData extends BaseModel {
    /**
     * Local store id, kept apart from disclaimerId, which is a separate string key stored
     * alongside it.
     */
    private long id;
    private String companyId;
    private String disclaimerId;
    private Date modified;
    private String disclaimer;
    private String companyName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDisclaimerId() {
        return disclaimerId;
    }

    public void setDisclaimerId(String disclaimerId) {
        this.disclaimerId = disclaimerId;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
