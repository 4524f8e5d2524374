/*
 * Each constant lists the one or two Android permissions its feature needs, and all of them are
 * requested together under one request code. Because that code is the ordinal, inserting or
 * reordering constants changes the codes. A result that arrives for a code issued before such a
 * change would then map to the wrong feature.
 */
package types;

import android.Manifest;

/**
 * What a runtime permission request is for. The ordinal is the request code handed to
 * requestPermissions, and BaseActivity.onRequestPermissionsResult maps the code back through
 * values().
 */
public enum PermissionRequestType {
    TAKE_PHOTO_ATTACHMENT(Manifest.permission.CAMERA),
    TAKE_VIDEO_ATTACHMENT(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
    PICK_GALLERY_ATTACHMENT(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
    PICK_FILE_ATTACHMENT(Manifest.permission.READ_EXTERNAL_STORAGE),
    PICK_PROFILE_PHOTO(Manifest.permission.READ_MEDIA_IMAGES),
    SHARE_ATTACHMENT(Manifest.permission.READ_EXTERNAL_STORAGE),
    DOWNLOAD_CHAT(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    DOWNLOAD_ATTACHMENT(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    DECRYPT_ATTACHMENT(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
    NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
    VOICE_RECORDER(Manifest.permission.RECORD_AUDIO),
    START_CALL(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
    FINGERPRINT(Manifest.permission.USE_FINGERPRINT),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS);

    /**
     * The varargs array is stored exactly as it was passed, without a copy.
     */
    public final String[] permissions;

    PermissionRequestType(final String... permissions) {
        this.permissions = permissions;
    }
}
