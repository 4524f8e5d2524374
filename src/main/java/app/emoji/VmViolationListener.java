/*
 * Reports each StrictMode VM-policy violation to the given AnalyticsTracker as text built by
 * AppEnvironment.describeThrowable. Violations of the untagged-socket kind are skipped and never
 * reach the tracker.
 */
package app.emoji;

import android.os.StrictMode;
import android.os.strictmode.UntaggedSocketViolation;
import android.os.strictmode.Violation;

import app.chat.util2.AppEnvironment;

public final class VmViolationListener implements StrictMode.OnVmViolationListener {
	
    public final AnalyticsTracker reporter;
	
    public VmViolationListener(AnalyticsTracker reporter) {
        this.reporter = reporter;
    }
	
	@Override
	public void onVmViolation(Violation vmPolicyViolation) {
        if (!(vmPolicyViolation instanceof UntaggedSocketViolation)) {
            reporter.report(AppEnvironment.describeThrowable(vmPolicyViolation, false));
        }
	}
}
