package app.clicks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rensator.android.library.components.ProgressCircle;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.messenger.components.CustomTextView;

import java.util.List;

import app.chat.util2.ChatHelper;
import app.listeners.ItemSelectListener;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.LayoutResources;
import app.ui2.IdentityProviderView;
import app.ui2.IdentityProviderView2;

/**
 * A panel over a shade, either a progress overlay with a message (type 1, built from a string
 * resource) or a sheet of identity providers to pick from (type 0, its first number being the
 * count of columns). Picking an item stores it in identityProvider, sets shown and dismisses the
 * sheet, so the dismiss listener reads the choice.
 */
public final class ActionSheet extends BasePopup {

    // Shared progress callbacks, each built for the last sheet that needed one.
    public static ActionSheetDelegate defaultCallback;
    public static ActionSheetDelegate delegate;

    public final int type;
    public final int columns;
    public final PopupWindow dialog;
    public final PopupWindow popup;
    public final LinearLayout panel;
    public final ProgressCircle progressCircle;
    public final CustomTextView textView;
    public final CustomTextView messageText;
    public final CustomTextView messageView;

    public IdentityProvider identityProvider;
    public ItemSelectListener itemSelectListener;

    public ActionSheet(Context context, View anchor, int value, int type) {
        this(context, anchor, true, LayoutResources.progress_panel, value, type);
    }

    public ActionSheet(Context context, View anchor, boolean withBackground, int layoutResourceId) {
        this(context, anchor, withBackground, layoutResourceId, -1, 1);
        // This panel may be closed by a tap on the shade, which its dismiss listener sees as a cancel.
        this.dismissible = true;
    }

    private ActionSheet(Context context, View anchor, boolean withBackground, int layoutResourceId, int value, int type) {
        super(context, anchor, withBackground, layoutResourceId);
        this.type = type;
        this.columns = type == 0 ? Math.max(1, value) : 1;
        this.dialog = popupWindow;
        this.popup = popupWindow;

        this.panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_background));
        panel.setClickable(true);
        final int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
        panel.setPadding(padding, padding, padding, padding);
        final RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(maxWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(panel, panelParams);
        }

        if (type == 1) {
            this.progressCircle = new ProgressCircle(context);
            progressCircle.setMaximumSize(context.getResources().getDimensionPixelSize(DimenIds.progress_panel_progress_size));
            progressCircle.setIndeterminate(true);
            panel.addView(progressCircle);
            this.textView = new CustomTextView(context);
            textView.setGravity(Gravity.CENTER);
            if (value != -1) {
                textView.setText(value);
            }
            panel.addView(textView);
            // A progress overlay is closed by its owner, not by a tap on the shade.
            this.dismissible = false;
        } else {
            this.progressCircle = null;
            this.textView = null;
        }
        this.messageText = textView;
        this.messageView = textView;
    }

    /**
     * Fills a type 0 sheet with the identity providers, columns of them side by side in each row.
     */
    public void setItems(List items) {
        panel.removeAllViews();
        LinearLayout row = null;
        for (int index = 0; index < items.size(); index++) {
            if (index % columns == 0) {
                row = new LinearLayout(panel.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final IdentityProviderView view = new IdentityProviderView2(panel.getContext());
            view.setIdentityProvider((IdentityProvider) items.get(index));
            view.setOnClickListener(new ActionClickListener(2, this));
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    public void setMessage(String message) {
        if (textView != null) {
            textView.setText(message);
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
        setDismissListener(listener);
    }

    public void setListener(ItemSelectListener listener) {
        setItemSelectListener(listener);
    }

    @Override
    public void show() {
        identityProvider = null;
        super.show();
    }

    public void start() {
        show();
    }

    public void hide() {
        dismiss();
    }
}
