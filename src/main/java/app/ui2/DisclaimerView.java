/*
 * Shows a disclaimer as a message bubble with a bold heading and linkified text, and keeps it
 * current through the event dispatcher. init inflates the layout once and registers for disclaimer
 * update events. onEvent posts a TaskRunnable when an update equals the shown data.
 * setDisclaimerData builds the text but renders it only if init has already created textView. The
 * listener is removed on detach only when the owning Activity is finishing.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.chat.settings.TaskRunnable;
import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import app.ui.ColorIds;
import app.ui.LayoutResources;
import helpers.StringUtils;

import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.MessageLayout;

public final class DisclaimerView extends RelativeLayout implements DisclaimerUpdateMessage.DisclaimerUpdateListener {

	public Context context;
	
	public DisclaimerData disclaimerData;
	
	public CustomTextView textView;

	public DisclaimerView(Context context) {
		super(context);
	}
	
	public final void init(final Context context) {
		// textView serves as the initialised flag, so repeated init calls return here. If the
		// inflater is missing, textView stays null and a later init tries again.
		if(textView != null) {
			return;
		}
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if(inflater == null) {
			return;
		}
		
		inflater.inflate(LayoutResources.disclaimer_view, this);

		MessageLayout messageLayout = (MessageLayout) findViewById(app.ui.ResourceIds.disclaimer_view_message_layout);
		messageLayout.setStyle(ListPosition.NORMAL);
		messageLayout.setMessageColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.white_button_background));
		
		textView = (CustomTextView) findViewById(app.ui.ResourceIds.disclaimer_view_text);
		// Lets taps on the links added by Linkify be followed.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		EventDispatcher.getInstance().addListener(this, DisclaimerUpdateMessage.getType());
	}

	public DisclaimerData getDisclaimerData() {
		return disclaimerData;
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// A detach with a non-Activity context, or without a finishing Activity, keeps the
		// registration, so updates still reach this view after reattaching.
		if(context instanceof Activity) {
			if(((Activity) context).isFinishing()) {
				EventDispatcher.getInstance().removeListener(this, DisclaimerUpdateMessage.getType());
			}
		}
	}

	@Override
	public void onEvent(final DisclaimerUpdateMessage disclaimerUpdateMessage) {
		DisclaimerData data = disclaimerUpdateMessage.getDisclaimer();
		// Only an update equal to the current data is handled. post runs the task on the view's UI
		// thread.
		if(data != null && data.equals(disclaimerData)) {
			post(new TaskRunnable(21, this, data));
		}
	}
	
	public void setDisclaimerData(final DisclaimerData data) {
		// Data is stored even before init, but the text is built only once textView exists. data
		// and its company name must be non-null.
		disclaimerData = data;
		if(textView != null) {
			String companyText;
			String companyName = data.getCompanyName();
			if(companyName.isEmpty()) {
				// An empty company name gives a fixed resource heading plus ":\n\n". Otherwise the
				// heading is another resource string, a space, the name and ":\n\n".
				companyText = context.getResources().getString(ResourceIds.hash_624a3ae801601c96e377be1ff9b7f7e8) + ":\n\n";
			}else {
				companyText = context.getResources().getString(ResourceIds.hash_f1476ea65c4ad0eb4c3ab640fc4fa487) + " "
						+ companyName + ":\n\n";
			}
			String text = StringUtils.newBuilder(companyText).append(data.getDisclaimer()).toString();
			// The heading part is styled, the disclaimer text itself is not
			Spannable content = ChatHelper.applyStyleSpan(Spannable.Factory.getInstance().newSpannable(text),
					Typeface.BOLD, 0, companyText.length());
			textView.setText(content);
			try {
				// Any exception from Linkify is swallowed, leaving the styled text without links.
				Linkify.addLinks(textView, Linkify.ALL);
			}catch(Exception e) {}
		}
	}

}
