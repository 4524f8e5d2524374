/*
 * Applies a stream update to a call window: kind 0 sets the stream itself, and any other kind
 * looks up and sets the user info for it.
 */
package app.conference;

import app.chat.util2.CallStream;

public final class StreamTask implements Runnable {
    /* VARIABLES */
    public final CallWindowView owner;
    public final CallStream stream;
    public final int kind;

    /* CONSTRUCTORS */
    public StreamTask(CallWindowView owner, CallStream stream, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.stream = stream;
    }

    /* RUNNABLES */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.setStream(this.stream);
                break;

            default:
                // The user info is looked up by the stream's id through the window's manager.
                this.owner.setUserInfo(this.owner.config.getUserInfo(this.stream.getId()));
                break;
        }
    }
}
