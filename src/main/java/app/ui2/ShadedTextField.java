/*
 * Attachment view that, after the superclass loads preview text, shows its shade view when the
 * preview text is non-empty.
 */
package app.ui2;

import android.content.Context;

import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ShadeView;

public final class ShadedTextField extends AttachmentView {

    public ShadeView shadeView;

    public ShadedTextField(Context context){
        super(context);
    }

    @Override
    public final void loadPreviewText(String text) {
        super.loadPreviewText(text);
        if(shadeView != null) {
            CustomTextView previewText = this.previewText;
            // The shade is only shown here, never hidden, so empty text leaves its previous
            // visibility.
            if(previewText != null && !previewText.getStringText().isEmpty()){
                shadeView.setVisibility(VISIBLE);
            }
        }
    }
}
