package config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A person invited by e-mail into a group chat, passed between screens until the invite is sent.
 * type is the invite type: 1 co-worker, 2 contact, 3 private.
 */
public final class ParcelableEntity implements Parcelable {

    public String id;
    public int type;
    public String email;
    public String nickname;
    public String firstName;
    public String lastName;

    public ParcelableEntity() {
    }

    public ParcelableEntity(final Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.email = in.readString();
        this.nickname = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    /**
     * First and last name, or the e-mail address when neither is given.
     */
    public String getDisplayName() {
        final String name = ((this.firstName != null ? this.firstName : "") + " "
                + (this.lastName != null ? this.lastName : "")).trim();
        return name.isEmpty() ? this.email : name;
    }

    /**
     * One entry of the inviteMembers list of chat.inviteAndChangeMember.
     */
    public HashMap<String, Object> toParams() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("email", this.email);
        params.put("firstname", this.firstName);
        params.put("lastname", this.lastName);
        params.put("type", this.type == 1 ? "coworker" : this.type == 2 ? "contact" : "private");
        return params;
    }

    /**
     * The same person: invites are told apart by e-mail address.
     */
    @Override
    public boolean equals(final Object other) {
        if(!(other instanceof ParcelableEntity)) return false;
        final String otherEmail = ((ParcelableEntity) other).email;
        return this.email == null ? otherEmail == null : this.email.equalsIgnoreCase(otherEmail);
    }

    @Override
    public int hashCode() {
        return this.email == null ? 0 : this.email.toLowerCase().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(this.id);
        out.writeInt(this.type);
        out.writeString(this.email);
        out.writeString(this.nickname);
        out.writeString(this.firstName);
        out.writeString(this.lastName);
    }

    public static final Creator<ParcelableEntity> CREATOR = new Creator<ParcelableEntity>() {
        @Override
        public ParcelableEntity createFromParcel(final Parcel in) {
            return new ParcelableEntity(in);
        }

        @Override
        public ParcelableEntity[] newArray(final int size) {
            return new ParcelableEntity[size];
        }
    };
}
