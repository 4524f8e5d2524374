package app.disclaimer;

import com.rensator.android.library.model.DisclaimerData;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the disclaimers of a chat: the one of the given company (the account's own) first, the
 * others by company name. The kind names the order the caller asks for; 2, by company, is the
 * only one.
 */
public final class DisclaimerComparator implements Comparator<DisclaimerData> {

    public final int kind;
    public final String companyId;

    public DisclaimerComparator(final int kind, final String companyId) {
        this.kind = kind;
        this.companyId = companyId;
    }

    @Override
    public int compare(final DisclaimerData first, final DisclaimerData second) {
        final boolean firstOwn = this.companyId != null && this.companyId.equals(first.getCompanyId());
        final boolean secondOwn = this.companyId != null && this.companyId.equals(second.getCompanyId());
        if (firstOwn != secondOwn) {
            return firstOwn ? -1 : 1;
        }
        return nameOf(first).compareTo(nameOf(second));
    }

    private static String nameOf(final DisclaimerData disclaimer) {
        final String name = disclaimer.getCompanyName();
        return name == null ? "" : name.toUpperCase(Locale.FRENCH);
    }
}
