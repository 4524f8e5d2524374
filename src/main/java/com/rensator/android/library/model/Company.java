package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

/**
 * A company an account or user belongs to, by its server id and name.
 */
@Entity
public class Company extends BaseModel {
    private long id;
    private String companyId;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
