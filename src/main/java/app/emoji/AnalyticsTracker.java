package app.emoji;

import android.content.Context;

import config.AppConfig;

import io.sentry.Sentry;

/**
 * Hands log lines, events, violations and exceptions to Sentry, but only while statistics are
 * enabled in the app configuration and the user has given reporting consent.
 */
public final class AnalyticsTracker {

    public static AnalyticsTracker instance;
    /** The same tracker as instance, under the names the log and event callers use. */
    public static AnalyticsTracker logger;
    public static AnalyticsTracker tracker;

    public final Context context;
    /**
     * The ".report_consent" choice: 0 means no consent, any other value means consent given.
     */
    public int consent;
    public final boolean enabled;

    public AnalyticsTracker(Context context) {
        this.context = context;
        consent = PreferenceStore.getInstance(context).getInt(0, ".report_consent");
        enabled = AppConfig.getInstance().statisticsEnabled;
        logger = this;
        tracker = this;
    }

    public boolean isReporting() {
        return enabled && consent != 0;
    }

    public void log(String message) {
        if (isReporting()) {
            Sentry.addBreadcrumb(message);
        }
    }

    public void debug(String message) {
        log(message);
    }

    public void track(String event) {
        if (isReporting()) {
            Sentry.addBreadcrumb(event, "event");
        }
    }

    public void logEvent(String event) {
        track(event);
    }

    public void report(String description) {
        if (isReporting()) {
            Sentry.captureMessage(description);
        }
    }

    public void onException(Throwable throwable) {
        if (isReporting()) {
            Sentry.captureException(throwable);
        }
    }

    public void logException(Throwable throwable) {
        onException(throwable);
    }
}
