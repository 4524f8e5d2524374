/*
 * Builds full-screen dimmed popups where a number and a time unit are picked, in three kinds fixed
 * by the constructor: kind 0 wraps a caller's view, kind 1 (mute) adds two toggle rows, and kind 2
 * (snooze) has an optional labeled toggle row. The two building constructors store their
 * container, pickers and the instance itself in static fields, so later code reads results from
 * those statics rather than from an instance. Showing a popup clears its kind's enabled flag. On
 * dismiss, if that flag was set true in the meantime, the picked number is scaled by the unit into
 * milliseconds and stored in the kind's static millis field.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;
import config.ThemeColor;
import app.ui.ArrayRes;
import app.ui.BaseActivity;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import com.rensator.android.library.ResourceIds;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.CustomTextView;
import com.rensator.messenger.components.ToggleButton;

public final class DurationPopup extends PopupWindow {
	
	/**
	 * Selects which static group showAtLocation and dismiss act on: 0 for the timer fields, 1 for
	 * mute and 2 for snooze; set once by the constructor used.
	 */
	public final int kind;

	// Timer data
	public static DurationPopup timerPopup;
	public static LinearLayout durationContainer;
	public static ValuePicker durationValuePicker;
	public static ValuePicker durationUnitPicker;
	/**
	 * Cleared on every show; dismiss converts the picked value only if this is true when it runs.
	 */
	public static boolean durationEnabled;
	/**
	 * Written by dismiss only when durationEnabled is true; otherwise the earlier value stays.
	 */
	public static long durationMillis;

	// Mute data
	public static DurationPopup mutePopup;
	public static LinearLayout muteContainer;
	public static ValuePicker muteValuePicker;
	public static ValuePicker muteUnitPicker;
	public static ToggleButton muteStartToggle;
	public static ToggleButton muteEndToggle;
	/**
	 * Cleared on every show; while false, dismiss stores 0 in muteMillis.
	 */
	public static boolean muteEnabled;
	/**
	 * Written on every kind-1 dismiss: 0 when disabled, when the value is -1, or when the unit
	 * text is empty or unmatched.
	 */
	public static long muteMillis;
	/**
	 * Reset to false, with muteDefaultFlag reset to true, each time the mute constructor runs.
	 */
	public static boolean muteInitialized;
	public static boolean muteDefaultFlag;

	// Snooze data
	public static DurationPopup snoozePopup;
	public static LinearLayout snoozeContainer;
	public static ValuePicker snoozeValuePicker;
	public static ValuePicker snoozeUnitPicker;
	public static ToggleButton snoozeToggle;
	/**
	 * Top row of the snooze panel; it stays empty and unpadded until addLabeledToggle fills it.
	 */
	public static RelativeLayout snoozeLayout;
	public static boolean snoozeEnabled;
	/**
	 * Written on every kind-2 dismiss, with the same zero cases as muteMillis.
	 */
	public static long snoozeMillis;
	/**
	 * False after the snooze constructor, true once addLabeledToggle has added the toggle.
	 */
	public static boolean snoozeInitialized;

	/**
	 * Set by the two building constructors; dismiss uses it to load the unit strings that the
	 * picker text is compared against.
	 */
	public Context context;

	/**
	 * Wraps a caller-supplied view as a kind-0 popup; it builds no UI and assigns none of the
	 * timer statics.
	 */
	public DurationPopup(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		kind = 0;
	}

	/**
	 * Moves the snooze pickers to the given indexes and skips any argument equal to -1, e.g. (-1,
	 * 3) moves only the unit picker; the snooze constructor must have run first so both statics
	 * are set.
	 */
	public static void setPickerIndexes(int hour, int minute){
		if(hour!=-1)
		snoozeValuePicker.setCurrentIndex(hour);

		if(minute!=-1){
		snoozeUnitPicker.setCurrentIndex(minute);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Shows the window first, then clears this kind's enabled flag, so dismiss converts a
		// value only if the flag is set true after the popup appears.
		super.showAtLocation(parent, gravity, x, y);
		switch (kind){
		case 0:this.durationEnabled = false;break;
		case 1:
		this.muteEnabled = false;break;
		case 2:
		this.snoozeEnabled = false;break;
		}
	}

	@Override
	public void dismiss() {
		// Converts this kind's picker choice to milliseconds, then hides the container and closes
		// the window; the unit is found by exact comparison of the unit picker's current text with
		// resource strings, so unit items must match those strings.
		switch (kind){
		case 0:
			// Calculate duration millis
			if(durationEnabled) {
				// Starts from the raw number; if the unit text matches none of the three strings,
				// the raw value stays as the result. Example: 3 with the unit whose factor is
				// 60*60*1000 gives 10,800,000.
				durationMillis = durationValuePicker.getValue();
				String timeScaleString = durationUnitPicker.getCurrentText();
				if (timeScaleString.equals(context.getResources().getString(ResourceIds.hash_85c90d39583c9f0b32552951b3386535))) {
					durationMillis = durationMillis * 60L * 1000L;
				} else if (durationUnitPicker.getCurrentText().equals(context.getResources().getString(ResourceIds.hash_86b007574ca2780dfb88611d72d28e2f))) {
					durationMillis = durationMillis * 60L * 60L * 1000L;
				} else if (durationUnitPicker.getCurrentText().equals(context.getResources().getString(ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729))) {
					durationMillis = durationMillis * 60L * 60L * 24L * 1000L;
				}
			}

			// Each branch hides its container before calling super.dismiss.
			AppEnvironment.hide(durationContainer);
			super.dismiss();
			break;
		case 1:
			if(muteEnabled) {
				int tmpTime = muteValuePicker.getValue();
				String tmpTimeUnit = muteUnitPicker.getCurrentText();
				// A value of -1 or an empty unit text gives 0 rather than a scaled value.
				if (tmpTime == -1 || tmpTimeUnit.isEmpty()) {
					muteMillis = 0L;
				} else {
					if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_85c90d39583c9f0b32552951b3386535))) {
						// The long literals keep the product in long arithmetic; e.g.
						// 25*60*60*24*1000 = 2,160,000,000 exceeds int's maximum and still stays
						// exact.
						muteMillis = tmpTime * 60L * 1000L;
					} else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_86b007574ca2780dfb88611d72d28e2f))) {
						muteMillis = tmpTime * 60L * 60L * 1000L;
					} else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729))) {
						muteMillis = tmpTime * 60L * 60L * 24L * 1000L;
					} else {
						// Unit text that matches no known string counts as 0.
						muteMillis = 0L;
					}
				}
			} else {
				// A disabled popup overwrites any earlier result with 0.
				muteMillis = 0L;
			}

			AppEnvironment.hide(muteContainer);
			super.dismiss();
			break;
					case 2:
						// Works like the mute branch with two more units: one whose value is taken
						// as-is and one that is multiplied by 1000.
						if(snoozeEnabled) {
							int tmpTime = snoozeValuePicker.getValue();
							String tmpTimeUnit = snoozeUnitPicker.getCurrentText();
							if (tmpTime == -1 || tmpTimeUnit.isEmpty()) {
								snoozeMillis = 0L;
							} else {
								if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_e5dd06816caf9966be6a1f0410b084e7))) {
									// The value is used unscaled, so 50 stays 50.
									snoozeMillis = tmpTime;
								} else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_885643b3a12734372967529a288530c3))) {
									snoozeMillis = tmpTime * 1000L;
								}
								else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_85c90d39583c9f0b32552951b3386535))) {
									snoozeMillis = tmpTime * 60L * 1000L;
								} else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_86b007574ca2780dfb88611d72d28e2f))) {
									snoozeMillis = tmpTime * 60L * 60L * 1000L;
								} else if (tmpTimeUnit.equals(context.getResources().getString(ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729))) {
									snoozeMillis = tmpTime * 60L * 60L * 24L * 1000L;
								} else {
									snoozeMillis = 0L;
								}
							}
						} else {
							snoozeMillis = 0L;
						}

						// The snooze container is hidden before the window closes, as in the other
						// branches.
						AppEnvironment.hide(snoozeContainer);
						super.dismiss();
						break;
		}
		
	}

	/**
	 * Builds the kind-1 layout: a dimmed full-screen vertical container that centers a panel with
	 * a start toggle row, an end toggle row below it and a row of two pickers below that, plus a
	 * save button under the panel. The window is created non-focusable.
	 */
	public DurationPopup(final ChatHostActivity context) {
		// The container is created and stored in the static before the superclass receives it, so
		// the rest of the constructor can fill the window's content view through that field.
		super(muteContainer = new LinearLayout(context), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
		kind = 1;
		// Initiate container
		muteContainer.setOrientation(LinearLayout.VERTICAL);
		muteContainer.setGravity(Gravity.CENTER);
		muteContainer.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_shade));
		// Taps on the shade outside the panel go to ClickDispatcher code 10; the panel is
		// clickable, so taps inside it are consumed and don't reach this listener.
		muteContainer.setOnClickListener(new ClickDispatcher(10));

		int pickerHeight = context.getResources().getDimensionPixelSize(DimenIds.custom_number_picker_height);
		int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
		int doublePadding = context.getResources().getDimensionPixelSize(DimenIds.double_default_padding);
		// The panel width is the smaller of the max-width dimension and the screen width, e.g. 400
		// px and 360 px gives 360.
		int width = Math.min(context.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width), context.getResources().getDisplayMetrics().widthPixels);

		RelativeLayout innerContainer = new RelativeLayout(context);
		innerContainer.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_background));
		innerContainer.setClickable(true);
		innerContainer.setPadding(0, 0, 0, doublePadding);
		muteContainer.addView(innerContainer);
		// Layout params exist only once the view has been added, so each child is added first and
		// its params are changed afterwards.
		LinearLayout.LayoutParams innerLayoutParams = (LinearLayout.LayoutParams) innerContainer.getLayoutParams();
		innerLayoutParams.width = width;
		innerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		RelativeLayout startContainer = new RelativeLayout(context);
		startContainer.setPadding(doublePadding, doublePadding, doublePadding, doublePadding);
		startContainer.setId(View.generateViewId());
		innerContainer.addView(startContainer);
		RelativeLayout.LayoutParams startContainerLayoutParams = (RelativeLayout.LayoutParams) startContainer.getLayoutParams();
		startContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		startContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		startContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Initiate ui
		RelativeLayout endContainer = new RelativeLayout(context);
		endContainer.setPadding(doublePadding, 0, doublePadding, doublePadding);
		endContainer.setId(View.generateViewId());
		innerContainer.addView(endContainer);
		RelativeLayout.LayoutParams endContainerLayoutParams = (RelativeLayout.LayoutParams) endContainer.getLayoutParams();
		// Placing the row below another needs that sibling's generated id, so ids are set before
		// the BELOW rules are added.
		endContainerLayoutParams.addRule(RelativeLayout.BELOW, startContainer.getId());
		endContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		endContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		LinearLayout pickerContainer = new LinearLayout(context);
		pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
		pickerContainer.setId(View.generateViewId());
		innerContainer.addView(pickerContainer);
		RelativeLayout.LayoutParams pickerContainerLayoutParams = (RelativeLayout.LayoutParams) pickerContainer.getLayoutParams();
		pickerContainerLayoutParams.addRule(RelativeLayout.BELOW, endContainer.getId());
		pickerContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		pickerContainerLayoutParams.height = pickerHeight;

		muteValuePicker = new ValuePicker(context);
		muteValuePicker.setRange(1, 25);
		muteValuePicker.setCurrentIndex(4);

		// Both mute pickers start disabled, and nothing in this constructor enables them.
		muteValuePicker.setEnabled(false);
		pickerContainer.addView(muteValuePicker);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) muteValuePicker.getLayoutParams();
		layoutParams.weight = 1;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = pickerHeight;

		// Unit items come from the shared time-scale array, the same list the snooze popup uses
		// when no single unit is forced.
		String[] units = context.getResources().getStringArray(ArrayRes.time_scale_items);
		muteUnitPicker = new ValuePicker(context);
		muteUnitPicker.setItems(units);
		muteUnitPicker.setCurrentIndex(2);

		muteUnitPicker.setEnabled(false);
		pickerContainer.addView(muteUnitPicker);
		LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) muteUnitPicker.getLayoutParams();
		nextLayoutParams.weight = 1;
		nextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		nextLayoutParams.height = pickerHeight;

		int toggleWidth = context.getResources().getDimensionPixelSize(DimenIds.toggle_button_width);
		int toggleHeight = context.getResources().getDimensionPixelSize(DimenIds.toggle_button_height);

		muteStartToggle = new ToggleButton(context);
		// The start toggle begins off and the end toggle begins on; their taps go to codes 12 and
		// 13.
		muteStartToggle.setOn(false);
		muteStartToggle.setOnClickListener(new ClickDispatcher(12));
		muteStartToggle.setId(View.generateViewId());
		startContainer.addView(muteStartToggle);
		RelativeLayout.LayoutParams startSwitchLayoutParams = (RelativeLayout.LayoutParams) muteStartToggle.getLayoutParams();
		startSwitchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startSwitchLayoutParams.width = toggleWidth;
		startSwitchLayoutParams.height = toggleHeight;

		CustomTextView startLabel = new CustomTextView(context);
		startLabel.setText(ResourceIds.hash_e3e4365c735309f4240a7986bd12640b);
		startLabel.setSingleLine();
		startLabel.setEllipsize(TextUtils.TruncateAt.END);
		startLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
		startLabel.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
		startLabel.setPadding(0, padding, 0, 0);
		startLabel.setId(View.generateViewId());
		startContainer.addView(startLabel);
		RelativeLayout.LayoutParams startLabelLayoutParams = (RelativeLayout.LayoutParams) startLabel.getLayoutParams();
		startLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The label fills the space left of its toggle, and single-line ellipsizing cuts long text
		// at the end.
		startLabelLayoutParams.addRule(RelativeLayout.LEFT_OF, muteStartToggle.getId());

		muteEndToggle = new ToggleButton(context);
		muteEndToggle.setOn(true);
		muteEndToggle.setOnClickListener(new ClickDispatcher(13));
		muteEndToggle.setId(View.generateViewId());
		endContainer.addView(muteEndToggle);
		RelativeLayout.LayoutParams endSwitchLayoutParams = (RelativeLayout.LayoutParams) muteEndToggle.getLayoutParams();
		endSwitchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		endSwitchLayoutParams.width = toggleWidth;
		endSwitchLayoutParams.height = toggleHeight;

		CustomTextView endLabel = new CustomTextView(context);
		endLabel.setText(ResourceIds.hash_98e4692584006f8076670737e5b20e0a);
		endLabel.setSingleLine();
		endLabel.setEllipsize(TextUtils.TruncateAt.END);
		endLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
		endLabel.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
		endLabel.setPadding(0, padding, 0, 0);
		endLabel.setId(View.generateViewId());
		endContainer.addView(endLabel);
		RelativeLayout.LayoutParams endLabelLayoutParams = (RelativeLayout.LayoutParams) endLabel.getLayoutParams();
		endLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		endLabelLayoutParams.addRule(RelativeLayout.LEFT_OF, muteEndToggle.getId());

		ActionButton saveButton = new ActionButton(context);
		saveButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
		saveButton.setText(context.getResources().getString(ResourceIds.hash_533d33b04e4b9c4bcb01fd095fc402e1));
		// A tap on save goes to code 11.
		saveButton.setOnClickListener(new ClickDispatcher(11));
		saveButton.setId(View.generateViewId());
		muteContainer.addView(saveButton);
		LinearLayout.LayoutParams saveButtonLayoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
		saveButtonLayoutParams.width = width;
		saveButtonLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		this.context = context;
		// Publishes this instance and resets the mute results; building another mute popup
		// replaces these statics.
		mutePopup = this;
		muteMillis = 0L;
		muteInitialized = false;
		muteDefaultFlag = true;
	}


	/**
	 * Builds the kind-2 layout like the mute one, but with an empty top row and no toggles; id can
	 * limit the unit picker to a single unit string.
	 */
	public DurationPopup(final BaseActivity context, int id){
		super(snoozeContainer = new LinearLayout(context), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
		kind = 2;
		// Initiate container
		snoozeContainer.setOrientation(LinearLayout.VERTICAL);
		snoozeContainer.setGravity(Gravity.CENTER);
		snoozeContainer.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_shade));
		// Taps on the shade go to code 19.
		snoozeContainer.setOnClickListener(new ClickDispatcher(19));

		int pickerHeight = context.getResources().getDimensionPixelSize(DimenIds.custom_number_picker_height);
		int doublePadding = context.getResources().getDimensionPixelSize(DimenIds.double_default_padding);
		int width = Math.min(context.getResources().getDimensionPixelSize(DimenIds.popup_window_max_width), context.getResources().getDisplayMetrics().widthPixels);

		RelativeLayout innerContainer = new RelativeLayout(context);
		innerContainer.setBackgroundColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.panel_background));
		innerContainer.setClickable(true);
		innerContainer.setPadding(0, 0, 0, doublePadding);
		snoozeContainer.addView(innerContainer);
		LinearLayout.LayoutParams innerLayoutParams = (LinearLayout.LayoutParams) innerContainer.getLayoutParams();
		innerLayoutParams.width = width;
		innerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		snoozeLayout = new RelativeLayout(context);
		snoozeLayout.setId(View.generateViewId());
		innerContainer.addView(snoozeLayout);
		RelativeLayout.LayoutParams startContainerLayoutParams = (RelativeLayout.LayoutParams) snoozeLayout.getLayoutParams();
		startContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		startContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		startContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		LinearLayout pickerContainer = new LinearLayout(context);
		pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
		pickerContainer.setId(View.generateViewId());
		innerContainer.addView(pickerContainer);
		RelativeLayout.LayoutParams pickerContainerLayoutParams = (RelativeLayout.LayoutParams) pickerContainer.getLayoutParams();
		pickerContainerLayoutParams.addRule(RelativeLayout.BELOW, snoozeLayout.getId());
		pickerContainerLayoutParams.addRule(RelativeLayout.ABOVE, pickerContainer.getId());
		pickerContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		pickerContainerLayoutParams.height = pickerHeight;

		snoozeValuePicker = new ValuePicker(context);
		// Range 1 to 100, and unlike the mute pickers these are left enabled.
		snoozeValuePicker.setRange(1, 100);
		pickerContainer.addView(snoozeValuePicker);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) snoozeValuePicker.getLayoutParams();
		layoutParams.weight = 1;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = pickerHeight;

		// Items are set only near the end of the constructor, once id has decided the list.
		String[] units;
		snoozeUnitPicker = new ValuePicker(context);
		pickerContainer.addView(snoozeUnitPicker);
		LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) snoozeUnitPicker.getLayoutParams();
		nextLayoutParams.weight = 1;
		nextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		nextLayoutParams.height = pickerHeight;

		ActionButton saveButton = new ActionButton(context);
		saveButton.setStyles(ThemeColor.BUTTON, ThemeColor.BUTTON_ACTIVE);
		saveButton.setText(context.getResources().getString(ResourceIds.hash_533d33b04e4b9c4bcb01fd095fc402e1));
		// A tap on save goes to code 20.
		saveButton.setOnClickListener(new ClickDispatcher(20));
		saveButton.setId(View.generateViewId());
		snoozeContainer.addView(saveButton);
		LinearLayout.LayoutParams saveButtonLayoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
		saveButtonLayoutParams.width = width;
		saveButtonLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// The full list is used when id is -1 or any id other than the three accepted ones, so the
		// ids for the unscaled unit and the 60*1000 unit also fall back to it. Otherwise the
		// picker gets a one-item list, and dismiss scales by that unit.
		if(id == -1||(id !=ResourceIds.hash_885643b3a12734372967529a288530c3
				&&id !=ResourceIds.hash_86b007574ca2780dfb88611d72d28e2f
				&&id !=ResourceIds.hash_fd33f987f3ba99001d3ed1fa98a3e729)){
		units = context.getResources().getStringArray(ArrayRes.time_scale_items);
		snoozeUnitPicker.setItems(units);}else{
			units = new String[1];
			units[0] = context.getResources().getString(id);
			snoozeUnitPicker.setItems(units);
		}

		this.context = context;
		// Publishes this instance and resets the snooze results; building another snooze popup
		// replaces these statics.
		snoozePopup = this;
		snoozeMillis = 0L;
		snoozeInitialized = false;
	}

	/**
	 * Fills the snooze top row with a toggle that starts on and a label from string resource str,
	 * then enables both pickers. The snooze constructor must run first, because this uses context
	 * and snoozeLayout. Calling it twice adds a second toggle and label and replaces snoozeToggle.
	 */
	public void addLabeledToggle(int str){
		int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);
		int doublePadding = context.getResources().getDimensionPixelSize(DimenIds.double_default_padding);
		// Padding is applied only here, so without this call the empty top row takes up no space.
		snoozeLayout.setPadding(doublePadding, doublePadding, doublePadding, doublePadding);

		int toggleWidth = context.getResources().getDimensionPixelSize(DimenIds.toggle_button_width);
		int toggleHeight = context.getResources().getDimensionPixelSize(DimenIds.toggle_button_height);

		snoozeToggle = new ToggleButton(context);
		snoozeToggle.setOn(true);
		// Taps on the toggle go to code 21.
		snoozeToggle.setOnClickListener(new ClickDispatcher(21));
		snoozeToggle.setId(View.generateViewId());
		snoozeLayout.addView(snoozeToggle);
		RelativeLayout.LayoutParams startSwitchLayoutParams = (RelativeLayout.LayoutParams) snoozeToggle.getLayoutParams();
		startSwitchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startSwitchLayoutParams.width = toggleWidth;
		startSwitchLayoutParams.height = toggleHeight;

		CustomTextView startLabel = new CustomTextView(context);
		startLabel.setText(str);
		startLabel.setSingleLine();
		startLabel.setEllipsize(TextUtils.TruncateAt.END);
		startLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.label_text_size));
		startLabel.setTextColor(ChatHelper.getColorCompat(context.getResources(), ColorIds.label_title));
		startLabel.setPadding(0, padding, 0, 0);
		startLabel.setId(View.generateViewId());
		snoozeLayout.addView(startLabel);
		RelativeLayout.LayoutParams startLabelLayoutParams = (RelativeLayout.LayoutParams) startLabel.getLayoutParams();
		startLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		startLabelLayoutParams.addRule(RelativeLayout.LEFT_OF, snoozeToggle.getId());

		// The flag is set before the pickers are enabled, so the unit picker receives true; the
		// null checks cover pickers that are not yet built.
		snoozeInitialized = true;
		if(snoozeValuePicker != null) {
			snoozeValuePicker.setEnabled(true);
		}
		if(snoozeUnitPicker != null) {
			snoozeUnitPicker.setEnabled(snoozeInitialized);
		}
	}
}
