/*
 * Describes one reply field of a notification action, with its label, choices, free-form flag,
 * extras and allowed data types. toRemoteInput copies these into a RemoteInput.
 */
package notifications;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

import java.util.Set;

/**
 * A text or choice reply typed into a notification, delivered under resultKey.
 */
public final class ReplyInput {

    public final String resultKey;
    public final CharSequence label;
    public final CharSequence[] choices;
    public final boolean allowFreeForm;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public ReplyInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeForm,
                      Bundle extras, Set<String> allowedDataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.allowFreeForm = allowFreeForm;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    /**
     * Extras are added only when present. Each allowed data type is enabled one by one, and a null
     * set enables none.
     */
    public RemoteInput toRemoteInput() {
        final RemoteInput.Builder builder = new RemoteInput.Builder(resultKey)
                .setLabel(label)
                .setChoices(choices)
                .setAllowFreeFormInput(allowFreeForm);
        if (extras != null) {
            builder.addExtras(extras);
        }
        if (allowedDataTypes != null) {
            for (String type : allowedDataTypes) {
                builder.setAllowDataType(type, true);
            }
        }
        return builder.build();
    }
}
