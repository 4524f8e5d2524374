/*
 * A text view type that only passes its context to CustomTextView.
 */
package app.ui2;

import android.content.Context;

import com.rensator.messenger.components.CustomTextView;

public final class LabelTextView extends CustomTextView {

    public LabelTextView(Context context) {
        super(context);
    }
}
