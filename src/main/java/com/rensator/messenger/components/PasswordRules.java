/*
 * Shows a checklist of five password rules (lowercase letter, uppercase letter, digit, special
 * character and minimum length), each as a check icon beside a description. The constructor builds
 * the five rows in a RelativeLayout, each icon below the previous icon and each text to its right.
 * As a TextWatcher, onTextChanged tests the whole current text against the rules on every edit and
 * shows or hides each icon, so nothing updates until an instance is added as a watcher on an input
 * field. The static passwordPattern combines the four character rules for callers that check a
 * password in one step.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;

import java.util.regex.Pattern;

import app.chat.util2.ChatHelper;

import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;

public class PasswordRules extends RelativeLayout implements TextWatcher
{
    /**
     * Four lookaheads at the starting position, each needing one character of its class somewhere
     * in the text, so with find() "abC1!" matches and "abc1!" does not. It consumes no characters,
     * so matches() never succeeds, and it checks no length.
     */
    public static final Pattern passwordPattern = Pattern.compile("(?=.*[a-z]+)(?=.*[A-Z]+)(?=.*[0-9]+)(?=.*[^a-zA-Z0-9]+)");
    /**
     * These single-class patterns are used with find(), so one character anywhere is enough; only
     * ASCII letters count, so "é" meets neither letter rule.
     */
    public static final Pattern lowercasePattern = Pattern.compile("[a-z]+");
    public static final Pattern uppercasePattern = Pattern.compile("[A-Z]+");
    public static final Pattern digitPattern = Pattern.compile("[0-9]+");
    /**
     * A fixed list of ASCII punctuation, unlike the [^a-zA-Z0-9] class in passwordPattern: a space
     * or "é" meets passwordPattern's fourth rule but leaves this icon hidden.
     */
    public static final Pattern specialCharPattern = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~\\-.,\\\\/:;^'\"`]+");

    /**
     * One check icon per rule, toggled by onTextChanged; the description texts are not kept as
     * fields because they never change.
     */
    public ImageView lowercaseIcon;
    public ImageView uppercaseIcon;
    public ImageView digitIcon;
    public ImageView specialCharIcon;
    public ImageView lengthIcon;

    public PasswordRules(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(this.lowercaseIcon != null) return;

        // All rows share this text size, colour, icon size and padding, read once.
        float textSize = context.getResources().getDimension(DimenIds.small_text_size);

        int imageSize = context.getResources().getDimensionPixelSize(DimenIds.password_rules_image_size);
        int halfPadding = context.getResources().getDimensionPixelSize(DimenIds.half_default_padding);

        int descriptionColor = ChatHelper.getColorCompat(context.getResources(), ColorIds.label_description);

        this.lowercaseIcon = new ImageView(context);
        this.lowercaseIcon.setImageResource(DrawableIds.icon_check_enabled);
        // Icons start INVISIBLE rather than GONE so they keep their size and the texts stay in one
        // aligned column.
        this.lowercaseIcon.setVisibility(View.INVISIBLE);
        this.lowercaseIcon.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        this.lowercaseIcon.setId(View.generateViewId());
        this.addView(this.lowercaseIcon);
        LayoutParams lowercaseIconParams = (LayoutParams) this.lowercaseIcon.getLayoutParams();
        lowercaseIconParams.width = imageSize;
        lowercaseIconParams.height = imageSize;

        CustomTextView lowercaseText = new CustomTextView(context);
        lowercaseText.setText(R.string.hash_f8b607df93e3ad1bc45c20ebc4cfa80a);
        lowercaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        lowercaseText.setTextColor(descriptionColor);
        lowercaseText.setGravity(Gravity.CENTER_VERTICAL);
        lowercaseText.setId(View.generateViewId());
        this.addView(lowercaseText);
        LayoutParams lowercaseTextParams = (LayoutParams) lowercaseText.getLayoutParams();
        // Each text sits right of its icon with the icon's height and centred gravity, so it lines
        // up with its check; the first row has no BELOW rule and sits at the top.
        lowercaseTextParams.addRule(RelativeLayout.RIGHT_OF, this.lowercaseIcon.getId());
        lowercaseTextParams.width = LayoutParams.MATCH_PARENT;
        lowercaseTextParams.height = imageSize;

        this.uppercaseIcon = new ImageView(context);
        this.uppercaseIcon.setImageResource(DrawableIds.icon_check_enabled);
        this.uppercaseIcon.setVisibility(View.INVISIBLE);
        this.uppercaseIcon.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        this.uppercaseIcon.setId(View.generateViewId());
        this.addView(this.uppercaseIcon);
        LayoutParams uppercaseIconParams = (LayoutParams) this.uppercaseIcon.getLayoutParams();
        // Each later icon and its text go below the previous row's icon, chaining the five rows
        // into a column.
        uppercaseIconParams.addRule(RelativeLayout.BELOW, this.lowercaseIcon.getId());
        uppercaseIconParams.width = imageSize;
        uppercaseIconParams.height = imageSize;

        CustomTextView uppercaseText = new CustomTextView(context);
        uppercaseText.setText(R.string.hash_bad753d35bad8a3f97afa4e77e2d712f);
        uppercaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        uppercaseText.setTextColor(descriptionColor);
        uppercaseText.setGravity(Gravity.CENTER_VERTICAL);
        uppercaseText.setId(View.generateViewId());
        this.addView(uppercaseText);
        LayoutParams uppercaseTextParams = (LayoutParams) uppercaseText.getLayoutParams();
        uppercaseTextParams.addRule(RelativeLayout.RIGHT_OF, this.uppercaseIcon.getId());
        uppercaseTextParams.addRule(RelativeLayout.BELOW, this.lowercaseIcon.getId());
        uppercaseTextParams.width = LayoutParams.MATCH_PARENT;
        uppercaseTextParams.height = imageSize;

        this.digitIcon = new ImageView(context);
        this.digitIcon.setVisibility(View.INVISIBLE);
        this.digitIcon.setImageResource(DrawableIds.icon_check_enabled);
        this.digitIcon.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        this.digitIcon.setId(View.generateViewId());
        this.addView(this.digitIcon);
        LayoutParams digitIconParams = (LayoutParams) this.digitIcon.getLayoutParams();
        digitIconParams.addRule(RelativeLayout.BELOW, this.uppercaseIcon.getId());
        digitIconParams.width = imageSize;
        digitIconParams.height = imageSize;

        CustomTextView digitText = new CustomTextView(context);
        digitText.setText(R.string.hash_6de072ea4c758b09cd328b807fc2c320);
        digitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        digitText.setTextColor(descriptionColor);
        digitText.setGravity(Gravity.CENTER_VERTICAL);
        digitText.setId(View.generateViewId());
        this.addView(digitText);
        LayoutParams digitTextParams = (LayoutParams) digitText.getLayoutParams();
        digitTextParams.addRule(RelativeLayout.RIGHT_OF, this.digitIcon.getId());
        digitTextParams.addRule(RelativeLayout.BELOW, this.uppercaseIcon.getId());
        digitTextParams.width = LayoutParams.MATCH_PARENT;
        digitTextParams.height = imageSize;

        this.specialCharIcon = new ImageView(context);
        this.specialCharIcon.setVisibility(View.INVISIBLE);
        this.specialCharIcon.setImageResource(DrawableIds.icon_check_enabled);
        this.specialCharIcon.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        this.specialCharIcon.setId(View.generateViewId());
        this.addView(this.specialCharIcon);
        LayoutParams specialCharIconParams = (LayoutParams) this.specialCharIcon.getLayoutParams();
        specialCharIconParams.addRule(RelativeLayout.BELOW, this.digitIcon.getId());
        specialCharIconParams.width = imageSize;
        specialCharIconParams.height = imageSize;

        CustomTextView specialCharText = new CustomTextView(context);
        specialCharText.setText(R.string.hash_c6fe64a63349d53c22328d00b476b3dc);
        specialCharText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        specialCharText.setTextColor(descriptionColor);
        specialCharText.setGravity(Gravity.CENTER_VERTICAL);
        specialCharText.setId(View.generateViewId());
        this.addView(specialCharText);
        LayoutParams specialCharTextParams = (LayoutParams) specialCharText.getLayoutParams();
        specialCharTextParams.addRule(RelativeLayout.RIGHT_OF, this.specialCharIcon.getId());
        specialCharTextParams.addRule(RelativeLayout.BELOW, this.digitIcon.getId());
        specialCharTextParams.width = LayoutParams.MATCH_PARENT;
        specialCharTextParams.height = imageSize;

        this.lengthIcon = new ImageView(context);
        this.lengthIcon.setVisibility(View.INVISIBLE);
        this.lengthIcon.setImageResource(DrawableIds.icon_check_enabled);
        this.lengthIcon.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        this.lengthIcon.setId(View.generateViewId());
        this.addView(this.lengthIcon);
        LayoutParams lengthIconParams = (LayoutParams) this.lengthIcon.getLayoutParams();
        lengthIconParams.addRule(RelativeLayout.BELOW, this.specialCharIcon.getId());
        lengthIconParams.width = imageSize;
        lengthIconParams.height = imageSize;

        CustomTextView lengthText = new CustomTextView(context);
        lengthText.setText(context.getResources().getString(R.string.hash_574f65b7af9b997b752fb50071f58964));
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        lengthText.setTextColor(descriptionColor);
        lengthText.setGravity(Gravity.CENTER_VERTICAL);
        lengthText.setId(View.generateViewId());
        this.addView(lengthText);
        LayoutParams lengthTextParams = (LayoutParams) lengthText.getLayoutParams();
        lengthTextParams.addRule(RelativeLayout.RIGHT_OF, this.lengthIcon.getId());
        lengthTextParams.addRule(RelativeLayout.BELOW, this.specialCharIcon.getId());
        lengthTextParams.width = LayoutParams.MATCH_PARENT;
        lengthTextParams.height = imageSize;
    }

    /**
     * Static accessor for the combined pattern; it uses no instance state.
     */
    public static Pattern getPasswordPattern()
    {
        return passwordPattern;
    }

    /**
     * Required by TextWatcher; all updates happen in onTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Not implemented
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Empty text hides every icon; otherwise each rule is tested on its own against the full
        // text, not just the changed range.
        if(s.length() > 0)
        {
            // Example: typing "abC1" shows the lowercase, uppercase and digit icons; reaching
            // "abC1!xyz" also shows the special-character and length icons.
            if(lowercasePattern.matcher(s).find())
            {
                this.lowercaseIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                this.lowercaseIcon.setVisibility(View.INVISIBLE);
            }
            if(uppercasePattern.matcher(s).find())
            {
                this.uppercaseIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                this.uppercaseIcon.setVisibility(View.INVISIBLE);
            }
            if(digitPattern.matcher(s).find())
            {
                this.digitIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                this.digitIcon.setVisibility(View.INVISIBLE);
            }
            if(specialCharPattern.matcher(s).find())
            {
                this.specialCharIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                this.specialCharIcon.setVisibility(View.INVISIBLE);
            }
            // Length counts UTF-16 units, so a character outside the Basic Multilingual Plane
            // counts as two toward the minimum of 8.
            if(s.length() >= 8)
            {
                this.lengthIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                this.lengthIcon.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Resets every icon, so clearing the field also clears the checklist.
            this.lowercaseIcon.setVisibility(View.INVISIBLE);
            this.uppercaseIcon.setVisibility(View.INVISIBLE);
            this.digitIcon.setVisibility(View.INVISIBLE);
            this.specialCharIcon.setVisibility(View.INVISIBLE);
            this.lengthIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also left empty; onTextChanged already receives the full new text.
     */
    @Override
    public final void afterTextChanged(Editable s)
    {
        // Not implemented
    }
}
