/*
 * States of a recorder, from ready to record through playback.
 */
package app.ui2;

public enum RecordState {
	READY_TO_RECORD, RECORDING, READY_TO_PLAY, PLAYING
}
