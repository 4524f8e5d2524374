package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.CustomTextView;

import app.chat.util2.ChatHelper;
import app.ui.ColorIds;
import app.ui.DimenIds;

import java.util.Date;

public final class SpecialMarkerView extends RelativeLayout {

    public final Context context;

    public Date date;

    public SpecialType specialType;

    public String markerText;

    public Date getDate() {
        return date;
    }

    public MessageData getMessageData() {
        return null;
    }

    public String getMarkerText() {
        return markerText;
    }

    public SpecialMarkerView(final Activity context, Date date) {
        super(context);

        this.context = context;
        this.date = date;

        final String dateText = app.chat.util.ChatHelper.formatShortRelativeDate(context.getResources(), date);
        addLabel(dateText);
    }

    public SpecialMarkerView(final Activity context, SpecialType specialType) {
        super(context);

        this.context = context;
        this.specialType = specialType;

        if (specialType == SpecialType.BEGINNING) {
            final String beginningText = context.getResources().getString(ResourceIds.hash_fa17bfcbb8d18a157e4a9066d03bf996);
            addLabel(beginningText);
        } else if (specialType == SpecialType.UNREAD) {
            final String beginningText = context.getResources().getString(ResourceIds.hash_380de5442644073df191827b0cf13604);
            addLabel(beginningText);
        } else if (specialType == SpecialType.NO_RESULTS) {
            final String beginningText = context.getResources().getString(ResourceIds.hash_c46095639ecee0b793817e7fa39b924b);
            addLabel(beginningText);
        }
    }

    public SpecialType getSpecialType() {
        return specialType;
    }

    public final void addLabel(String text) {
        if (text == null) {
            return;
        }

        markerText = text.replace('\r', '\n');

        float textSize = context.getResources().getDimension(DimenIds.description_text_size);
        int padding = context.getResources().getDimensionPixelSize(DimenIds.chat_marker_padding);

        CustomTextView textView = new CustomTextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setStyle(Typeface.ITALIC);
        textView.setTextColor(ChatHelper.getColorCompat(getResources(), ColorIds.label_description));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(padding, padding, padding, padding);
        textView.setId(View.generateViewId());

        addView(textView);
        {
            LayoutParams params = (LayoutParams) textView.getLayoutParams();
            params.addRule(CENTER_HORIZONTAL);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    
    @Override
    public final String toString() {
        return SpecialMarkerView.class.getSimpleName() + ": " + markerText;
    }
}
