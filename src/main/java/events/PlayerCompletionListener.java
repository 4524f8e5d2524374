/*
 * When playback completes, drops the player's entry from AudioAttachment's active players and
 * hands the completion on to each attachment registered for that player.
 */
package events;

import android.media.MediaPlayer;

import com.rensator.messenger.components.AudioAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Completion listener of a shared audio player (kind 2): the player's entry is dropped and every
 * AudioAttachment that shows it stops its playback.
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final int kind;
    public final String playerKey;

    public PlayerCompletionListener(int kind, String playerKey) {
        this.kind = kind;
        this.playerKey = playerKey;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The entry is removed only while it still maps to this player, so a newer player stored
        // under the same key is kept.
        if (AudioAttachment.activePlayers != null && AudioAttachment.activePlayers.get(playerKey) == mediaPlayer) {
            AudioAttachment.activePlayers.remove(playerKey);
        }
        if (AudioAttachment.playerAttachments == null) {
            return;
        }
        final List attachments = (List) AudioAttachment.playerAttachments.remove(mediaPlayer);
        if (attachments == null) {
            return;
        }
        // Iterates over a copy, so an attachment that changes the list during its own onCompletion
        // does not break the loop.
        for (Object attachment : new ArrayList(attachments)) {
            ((AudioAttachment) attachment).onCompletion(mediaPlayer);
        }
    }
}
