/*
 * Holds an account theme as an ObjectBox entity: themeId and name strings, a modified date, a logo
 * URL, nine colour values as primitive ints, and one nullable Boolean flag. Every accessor returns
 * or assigns its field as is, with no conversion, range check or validation.
 */
package com.rensator.android.library.model;

import io.objectbox.annotation.Entity;

import java.util.Date;

/**
 * The custom theme of an account: its logo and colours.
 */
@Entity
public class ThemeData extends BaseModel {
    /**
     * Local store id, separate from the themeId string that is kept next to it.
     */
    private long id;
    private String themeId;
    private Date modified;
    private String name;
    private String topBarLogoUrl;
    /**
     * Colours are primitive ints, so a colour that was never set reads as 0, the same value as a
     * colour explicitly set to 0.
     */
    private int avatarBackgroundColor;
    private int buttonColor;
    private int buttonActiveColor;
    private int linkColor;
    private int mainColor;
    private int mainActiveColor;
    private int topColor;
    private int topActiveColor;
    private int topMenuActiveColor;
    /**
     * A boxed Boolean, unlike the colour ints, so it has three states: true, false, or null when
     * never set. Callers that unbox it must check for null first, or the unboxing throws a
     * NullPointerException.
     */
    private Boolean logoActionBarTransparency;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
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

    public String getTopBarLogoUrl() {
        return topBarLogoUrl;
    }

    public void setTopBarLogoUrl(String topBarLogoUrl) {
        this.topBarLogoUrl = topBarLogoUrl;
    }

    public int getAvatarBackgroundColor() {
        return avatarBackgroundColor;
    }

    public void setAvatarBackgroundColor(int avatarBackgroundColor) {
        this.avatarBackgroundColor = avatarBackgroundColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getButtonActiveColor() {
        return buttonActiveColor;
    }

    public void setButtonActiveColor(int buttonActiveColor) {
        this.buttonActiveColor = buttonActiveColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public int getMainActiveColor() {
        return mainActiveColor;
    }

    public void setMainActiveColor(int mainActiveColor) {
        this.mainActiveColor = mainActiveColor;
    }

    public int getTopColor() {
        return topColor;
    }

    public void setTopColor(int topColor) {
        this.topColor = topColor;
    }

    public int getTopActiveColor() {
        return topActiveColor;
    }

    public void setTopActiveColor(int topActiveColor) {
        this.topActiveColor = topActiveColor;
    }

    public int getTopMenuActiveColor() {
        return topMenuActiveColor;
    }

    public void setTopMenuActiveColor(int topMenuActiveColor) {
        this.topMenuActiveColor = topMenuActiveColor;
    }

    /**
     * Returns the boxed value itself, so a null field passes straight through to the caller.
     */
    public Boolean getLogoActionBarTransparency() {
        return logoActionBarTransparency;
    }

    public void setLogoActionBarTransparency(Boolean logoActionBarTransparency) {
        this.logoActionBarTransparency = logoActionBarTransparency;
    }
}
