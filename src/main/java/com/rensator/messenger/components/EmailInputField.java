/*
 * Collects one e-mail address from a row holding the input, a domain button and a validator. With
 * allowed domains set, the typed text is joined to selectedDomain, picked from a popup, before it
 * is checked; without them the input is the whole address. Each edit and each domain pick runs
 * afterTextChanged, which hands the joined address to validationView. setEmail splits an address
 * back into input and domain, and getEmail joins them again, returning null unless the result is
 * valid.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.rensator.messenger.R;

import app.clicks.ActionClickListener;
import app.ui2.InputType;

/**
 * E-mail address input. With allowed domains, only the part before the @ is typed and the
 * domain is picked from the list behind actionButton; without, the whole address is typed.
 */
public class EmailInputField extends LinearLayout implements TextWatcher {

    public CustomEditText inputField;
    /**
     * Points to the same view as inputField.
     */
    public CustomEditText editText;
    public CustomTextView actionButton;
    public EditTextValidator validationView;

    public final List<String> domains;
    /**
     * Null while no domains are set; otherwise always one of domains.
     */
    public String selectedDomain;
    /**
     * Read only by setEmail, to decide whether a null address is accepted.
     */
    public boolean required;

    public EmailInputField(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.domains = new ArrayList<>();
        setOrientation(HORIZONTAL);

        inputField = new CustomEditText(context);
        inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputField.setSingleLine(true);
        addView(inputField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        editText = inputField;

        actionButton = new CustomTextView(context);
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(view -> showDomains());
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The validator checks the whole address, domain included, so it follows this field
        // rather than the input.
        validationView = new EditTextValidator(context, InputType.EMAIL);
        addView(validationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputField.addTextChangedListener(this);

        setOnClickListener(new ActionClickListener(17, this));
    }

    public void setDomains(List<String> domains) {
        // Replaces the list rather than adding to it; null clears it.
        this.domains.clear();
        if (domains != null) this.domains.addAll(domains);

        // The first domain becomes the default; an empty list hides the button and returns to
        // typing whole addresses. The current input is not revalidated here.
        selectedDomain = this.domains.isEmpty() ? null : this.domains.get(0);
        actionButton.setVisibility(selectedDomain != null ? VISIBLE : GONE);
        actionButton.setText(selectedDomain != null ? "@" + selectedDomain : "");
    }

    public final void showDomains() {
        if (domains.isEmpty()) return;

        final PopupMenu popupMenu = new PopupMenu(getContext(), actionButton);
        // Item ids are list indexes, which the click handler uses to look the domain back up.
        for (int index = 0; index < domains.size(); index++)
            popupMenu.getMenu().add(Menu.NONE, index, index, "@" + domains.get(index));
        popupMenu.setOnMenuItemClickListener(item -> {
            selectedDomain = domains.get(item.getItemId());
            actionButton.setText("@" + selectedDomain);
            // Revalidates the unchanged input against the new domain, since picking a domain fires
            // no text change.
            afterTextChanged(inputField.getText());
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputField.setEnabled(enabled);
        actionButton.setEnabled(enabled);
    }

    /**
     * Marks the field as holding no usable address, or clears the mark.
     */
    public void setShowInvalid(boolean showInvalid) {
        // Writes only the validator's error line, leaving its state and icon as they are; the next
        // edit's validate overwrites it.
        if (showInvalid) validationView.errorText.setText(R.string.invalid_email);
        else validationView.errorText.setText("");
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Shows the address. With allowed domains, an address of another domain is refused and the
     * field is left as it was.
     */
    public boolean setEmail(String email) {
        // No address clears the input and counts as accepted only when the field is not required.
        if (email == null) {
            inputField.setText("");
            return !required;
        }

        if (domains.isEmpty()) {
            inputField.setText(email);
            // Without domains the address is shown either way, and the result only tells whether
            // it is valid.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        final int at = email.lastIndexOf('@');
        if (at < 0) {
            inputField.setText(email);
            // Text without any @ is shown as typed but reported as not accepted.
            return false;
        }

        // Domains compare ignoring case; the list's own spelling is what the button shows.
        final String domain = email.substring(at + 1).toLowerCase(Locale.ROOT);
        for (String allowed : domains) {
            if (allowed.toLowerCase(Locale.ROOT).equals(domain)) {
                selectedDomain = allowed;
                actionButton.setText("@" + allowed);
                // Only the part before the @ goes into the input, while the domain moves to the
                // button.
                inputField.setText(email.substring(0, at));
                return true;
            }
        }
        // A domain outside the list leaves the input and the selection unchanged.
        return false;
    }

    /**
     * The whole address, or null while the input is not a valid address.
     */
    public String getEmail() {
        final String input = inputField.getStringText().trim();
        if (input.isEmpty()) return null;

        final String email = selectedDomain != null && !input.contains("@") ? input + "@" + selectedDomain : input;
        return EditTextValidator.check(InputType.EMAIL, email) ? email : null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String input = editable.toString().trim();
        // Same joining rule as getEmail, but an invalid address still reaches the validator so it
        // can show the cross; empty input stays empty and shows nothing.
        validationView.text = selectedDomain != null && !input.isEmpty() && !input.contains("@")
                ? input + "@" + selectedDomain : input;
        validationView.validate();
    }
}
