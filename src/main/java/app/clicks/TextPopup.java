/*
 * Concrete BasePopup that adds a text view field, which stays null until it is assigned from
 * outside.
 */
package app.clicks;

import android.content.Context;
import android.view.View;

import com.rensator.messenger.components.CustomTextView;

public final class TextPopup extends BasePopup {

    public CustomTextView text;

    public TextPopup(Context context, View anchor, boolean withBackground, int layoutResourceId) {
        super(context, anchor, withBackground, layoutResourceId);
    }
}
