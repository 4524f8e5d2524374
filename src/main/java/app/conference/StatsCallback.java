/*
 * Handles results for two kinds of owner. For kind 0 the owner is a call window: each stats report
 * is turned into video and audio byte rates, an audio level and codec names, and the poll is
 * scheduled again, after 100 ms on success and 5000 ms on failure. For other kinds the owner is a
 * join request: success logs the join and posts a task that opens the user's own stream, and
 * failure logs the error and leaves the room.
 */
package app.conference;

import app.clicks.AudioLevelTask;

import app.emoji.AnalyticsTracker;
import app.emoji.ConferenceCallManager;
import app.emoji.JoinRequest;
import app.emoji.OpenStreamTask;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.conference.ConferenceInfo;

public final class StatsCallback implements ActionCallback {
    public final int kind;
    public final Object owner;
    /**
     * Audio byte count from the previous sample, paired with the window's lastStatsTime, which
     * holds the previous video byte count.
     */
    private long lastAudioBytesSent;

    public StatsCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(OwtError error) {
        switch (this.kind) {
            case 0:
                ((CallWindowView) owner).postDelayed(CallWindowView.connectionStatsRunnableOf((CallWindowView) owner), 5000);
                break;

            default:
                // Wraps the error through the manager for the tracker before leaving the room.
                Exception exception = ConferenceCallManager.createException(((JoinRequest) owner).manager, error);
                AnalyticsTracker.instance.log("v".concat(".joinRoom() Unable to join room"));
                AnalyticsTracker.instance.onException(exception);
                ((JoinRequest) owner).manager.leaveRoom();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                RTCStatsReport rtcStatsReport = (RTCStatsReport) result;
                Map<String, RTCStats> statsMap = rtcStatsReport.getStatsMap();

                if (statsMap == null) {
                    ((CallWindowView) owner).postDelayed(CallWindowView.connectionStatsRunnableOf((CallWindowView) owner), 5000);

                } else {
                    long videoBytesSent = -1;
                    long audioBytesSent = -1;
                    double audioLevel = -1;
                    String audioCodec = null;
                    String videoCodec = null;

                    Iterator<String> iterator = statsMap.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        RTCStats rtcStats = statsMap.get(key);

                        // Byte counts come from transport and RTP entries, sorted into video or
                        // audio by the entry key. Within one entry, bytesReceived is read after
                        // bytesSent, so it replaces it.
                        if (key.startsWith("RTCTransport") || key.startsWith("RTCOutboundRTP") || key.startsWith("RTCInboundRTP")) {
                            Map<String, Object> members = rtcStats.getMembers();
                            Object bytesSent = members.get("bytesSent");
                            if (bytesSent instanceof BigInteger) {
                                BigInteger result2 = (BigInteger) bytesSent;
                                if (key.contains("Video")) {
                                    videoBytesSent = result2.longValue();

                                } else if (key.contains("Audio")) {
                                    audioBytesSent = result2.longValue();
                                }
                            }

                            Object bytesReceived = members.get("bytesReceived");
                            if (bytesReceived instanceof BigInteger) {
                                BigInteger result1 = (BigInteger) bytesReceived;
                                if (key.contains("Video")) {
                                    videoBytesSent = result1.longValue();

                                } else if (key.contains("Audio")) {
                                    audioBytesSent = result1.longValue();
                                }
                            }

                            Object framesEncoded = members.get("framesEncoded");
                            if (framesEncoded instanceof Long)
                                ((Long) framesEncoded).longValue();

                        } else if (key.startsWith("RTCCodec")) {
                            Object mimeType = rtcStats.getMembers().get("mimeType");
                            if (mimeType != null) {
                                String mimeTypeName = mimeType.toString();

                                // Names ending red, ulpfec, CN or telephone-event are skipped, so
                                // only media codecs are kept; the last matching entry wins.
                                if (mimeTypeName.contains("video") && !mimeTypeName.equals("video/red") && !mimeTypeName.equals("video/ulpfec")) {
                                    if ((videoCodec == null) || !videoCodec.equals(mimeType))
                                        videoCodec = mimeType.toString();

                                } else if (mimeTypeName.contains("audio") && !mimeTypeName.equals("audio/CN") && !mimeTypeName.equals("audio/telephone-event")) {
                                    if ((audioCodec == null) || !audioCodec.equals(mimeType))
                                        audioCodec = mimeType.toString();
                                }
                            }

                        } else if (key.startsWith("RTCMediaStreamTrack")) {
                            Object audioLevelValue = rtcStats.getMembers().get("audioLevel");
                            if (audioLevelValue instanceof Double)
                                audioLevel = (double) ((Double) audioLevelValue);
                        }
                    }

                    if (audioLevel != -1)
                        ((CallWindowView) owner).post(new AudioLevelTask(this, (float) audioLevel, 1));

                    long videoRate;
                    long audioRate;

                    // Without any byte count the baselines are not updated.
                    if ((videoBytesSent == -1) && (audioBytesSent == -1)) {
                        videoRate = -1;
                        audioRate = -1;

                    } else {
                        long currentTime = System.currentTimeMillis();
                        long lastFrameTime = ((CallWindowView) owner).lastFrameTime;

                        if (lastFrameTime > 0) {
                            long elapsedTime = currentTime - lastFrameTime;

                            // Bytes per second = 1000 / elapsed ms * byte delta: 500 ms and a
                            // video count going from 10000 to 60000 give 2.0 * 50000 = 100000.
                            videoRate = videoBytesSent != -1
                                    ? (long) (1000.0f / elapsedTime * (videoBytesSent - ((CallWindowView) owner).lastStatsTime))
                                    : -1;

                            if (audioBytesSent != -1)
                                audioRate = (long) (1000.0f / elapsedTime * (audioBytesSent - lastAudioBytesSent));
                            else
                                audioRate = -1;

                        } else {
                            // The first sample has no earlier time, so it only records baselines.
                            videoRate = -1;
                            audioRate = -1;
                        }

                        ((CallWindowView) owner).lastFrameTime = currentTime;
                        ((CallWindowView) owner).lastStatsTime = videoBytesSent;
                        lastAudioBytesSent = audioBytesSent;
                    }

                    // Only positive rates are posted: video as StatsSampleTask kind 0, audio as
                    // kind 1.
                    if (videoRate > 0)
                        ((CallWindowView) owner).post(new StatsSampleTask(this, videoRate, 0));

                    if (audioRate > 0)
                        ((CallWindowView) owner).post(new StatsSampleTask(this, audioRate, 1));

                    if (((CallWindowView) owner).stream != null)
                        ((CallWindowView) owner).stream.updateStats();

                    ((CallWindowView) owner).postDelayed(CallWindowView.connectionStatsRunnableOf((CallWindowView) owner), 100);
                }
                break;

            default:
                // Opening the own stream is posted while holding the manager's lock.
                ConferenceInfo conferenceInfo = (ConferenceInfo) result;
                AnalyticsTracker.instance.log("v".concat(".joinRoom() Joined room"));

                ConferenceCallManager config = ((JoinRequest) owner).manager;
                synchronized (config) {
                    AnalyticsTracker.instance.log("v".concat(".openOwnStream() Start"));
                    config.handler.post(new OpenStreamTask(config));
                }
        }
    }
}
