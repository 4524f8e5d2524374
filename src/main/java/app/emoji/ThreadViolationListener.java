/*
 * Reports each StrictMode thread-policy violation to the given AnalyticsTracker as text built by
 * AppEnvironment.describeThrowable. Untagged-socket violations are dropped without a report.
 */
package app.emoji;

import android.os.StrictMode;
import android.os.strictmode.UntaggedSocketViolation;
import android.os.strictmode.Violation;

import app.chat.util2.AppEnvironment;

public final class ThreadViolationListener implements StrictMode.OnThreadViolationListener {
	
    public final AnalyticsTracker reporter;
	
    public ThreadViolationListener(AnalyticsTracker reporter) {
        this.reporter = reporter;
    }
	
	@Override
	public void onThreadViolation(Violation threadPolicyViolation) {
        if (!(threadPolicyViolation instanceof UntaggedSocketViolation)) {
            reporter.report(AppEnvironment.describeThrowable(threadPolicyViolation, false));
        }
	}
}
