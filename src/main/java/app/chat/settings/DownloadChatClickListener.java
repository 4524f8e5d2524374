/*
 * Starts the permission flow for downloading a chat: a tap registers a
 * DownloadChatPermissionListener and then asks for the DOWNLOAD_CHAT permission.
 */
package app.chat.settings;

import android.view.View;

import com.rensator.android.library.messages.PermissionMessage;

import app.permissions.PermissionRequester;
import app.emoji.EventDispatcher;
import types.PermissionRequestType;

public final class DownloadChatClickListener implements View.OnClickListener
{
    public final ChatSettingsPagerAdapter settingsHolder;
    // The dispatcher holds listeners weakly; this keeps the one waiting for the permission's result.
    public DownloadChatPermissionListener permissionListener;

    public DownloadChatClickListener(final ChatSettingsPagerAdapter settingsHolder)
    {
        this.settingsHolder = settingsHolder;
    }

    @Override
    public final void onClick(final View v)
    {
        // Registration comes before the request so the listener is in place when the result
        // message arrives; each tap replaces the stored listener with a new one.
        EventDispatcher.getInstance().addListener(
                this.permissionListener = new DownloadChatPermissionListener(this),
                PermissionMessage.getType());
        PermissionRequester.requestPermission(this.settingsHolder.activity, PermissionRequestType.DOWNLOAD_CHAT);
    }
}
