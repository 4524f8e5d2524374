/*
 * ArrayAdapter whose item and dropdown rows are TextViews drawn in the typeface from TaskUtils.
 * Collapsed rows also take the adjustable gravity, which defaults to right-aligned and vertically
 * centered.
 */
package app.chat.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fonts.TaskUtils;

public final class TypefaceArrayAdapter extends ArrayAdapter {

    public final Context context;
    public int gravity;

    public TypefaceArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
    }

    @NonNull
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The row resource must be a TextView, since the superclass view is cast directly.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if(view != null) {
            view.setTypeface(TaskUtils.getTypeface(context));
        }
        return view;
    }

    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(TaskUtils.getTypeface(context));
        // Gravity is applied only to the collapsed view; dropdown rows keep the layout's own
        // gravity.
        textView.setGravity(gravity);
        return textView;
    }
}
