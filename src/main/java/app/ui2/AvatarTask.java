/*
 * Runnable that points an avatar's image at a URL, calling setUrl only when the URL differs from
 * the image's current one; kind 0 first refreshes the verification icons.
 */
package app.ui2;

import com.rensator.messenger.components.Avatar;

public final class AvatarTask implements Runnable {
	
	public final int kind;
	public final Avatar avatar;
	public final String url;
	
	public AvatarTask(final Avatar avatar, final String url, final int kind) {
		this.kind = kind;
		this.avatar = avatar;
		this.url = url;
	}

	@Override
	public void run() {
		switch(kind) {
			case 0: {
				avatar.updateVerificationIcons();

				// url must be non-null, since equals is called on it.
				if(!url.equals(avatar.avatarImage.getUrl())) {
					avatar.avatarImage.setUrl(url);
				}
				break;
			}
			default:
				if(!url.equals(avatar.avatarImage.getUrl())) {
					avatar.avatarImage.setUrl(url);
				}
				break;
		}
	}
}
