/*
 * Watches a ChatView text field. In mode 0 this is the message input and in any other mode the
 * search field. Before a deletion in the input, beforeTextChanged widens the cut so a whole
 * bracketed tag or a whole multi-code-point emoji goes at once, or it returns removed user tags to
 * the mention list. After a change, onTextChanged sends the composing state and pulls out
 * multi-character insertions that land inside an "@" word and end with a space. It also refreshes
 * mentions. The search field restarts a delayed search. Each setText here fires this watcher again
 * on the same field.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import adapters.UserDropDownAdapter;
import adapters.DropDownItem;
import app.chat.util2.AppEnvironment;
import app.emoji.EmojiDatabase;
import helpers.StringUtils;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.ChatView;

import java.util.regex.Matcher;

/**
 * Watches a text field of a {@link ChatView}: mode 0 the message input, any other mode the search field.
 */
public final class ChatViewTextWatcher implements TextWatcher {

    public final int mode;
    public final ChatView view;

    public ChatViewTextWatcher(ChatView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0: {
                // Only deletions, where more characters are replaced than inserted, are handled.
                if (count > after) {
                    String text = charSequence.toString();
                    int length = text.length();
                    ChatView v = this.view;
                    // The removed range is measured back from the cursor. With "ab[x]", the cursor
                    // at 5 and one character deleted, removeStart is 4, removeEnd is 5 and removed
                    // is "]".
                    int selectionStart = v.chatTextInput.getSelectionStart();
                    // -1 means there is no selection, which is treated as the start of the text.
                    if (selectionStart == -1) {
                        selectionStart = 0;
                    }
                    int removeStart = selectionStart - (count - after);
                    if (removeStart < 0) {
                        removeStart = 0;
                    }
                    int removeEnd = removeStart + (count - after);
                    if (removeEnd > length) {
                        removeEnd = length;
                    }
                    String removed = text.substring(removeStart, removeEnd);
                    int tagStart = 0;
                    boolean afterBracket = start > 0 && text.charAt(start + (-1)) == ']';
                    // Matches a cut that ends with "]" or "] ", or a lone space right after "]". A
                    // cut that already holds "[" is left as it is.
                    if ((removed.endsWith("]") || removed.endsWith("] ") || (removed.equals(" ") && afterBracket))
                            && !removed.contains("[")) {
                        // Deleting the end of a tag removes the whole tag
                        int closeIndex = text.indexOf("]", start - 1);
                        int tagEnd = closeIndex + 1;
                        // tagEnd above 1 means a "]" was found past index 0; otherwise the tag is
                        // taken to start at 0.
                        if (tagEnd > 1) {
                            int openIndex = 0;
                            // Finds the last "[" before tagEnd. With "[a] [b]" and tagEnd 7, the
                            // loop passes "[" at 0, moves to 4, finds none after it, and the tag
                            // becomes "[b]".
                            while (tagStart < tagEnd) {
                                int nextOpen = text.indexOf("[", tagStart);
                                if (nextOpen == -1 || nextOpen >= tagEnd) {
                                    break;
                                }
                                if (nextOpen < tagEnd && openIndex != nextOpen) {
                                    tagStart = nextOpen;
                                    openIndex = nextOpen;
                                }
                                tagStart++;
                            }
                            tagStart = openIndex;
                        }
                        // The trailing space is cut too when the deletion ended with "] ".
                        String tag = text.substring(tagStart, removed.endsWith("] ") ? closeIndex + 2 : tagEnd);
                        // Text with no opening bracket is not treated as a tag, and the plain
                        // deletion goes ahead.
                        if (tag.contains("[")) {
                            // Only this occurrence of the tag text is dropped, and a
                            // whitespace-only result is emptied.
                            String replace = text.substring(0, tagStart) + text.substring(tagStart + tag.length());
                            if (replace.matches("\\s+")) {
                                replace = "";
                            }
                            v.chatTextInput.setText(replace);
                            // The cursor goes back to where the tag began if that position still
                            // exists, and otherwise to the end.
                            if (replace.length() > 0 && replace.length() > tagStart) {
                                v.chatTextInput.setSelection(tagStart);
                            } else {
                                v.chatTextInput.setSelection(replace.length());
                            }
                        }
                    } else if (removed.codePointCount(0, removed.length()) == 1) {
                        // Deleting one code point of an emoji made of several removes the whole emoji
                        for (int index = removeStart - 1; index > -1; index--) {
                            if (text.charAt(index) == ' ' || index == 0) {
                                removed = text.substring(text.charAt(index) == ' ' ? index + 1 : index, removeEnd);
                                break;
                            }
                        }
                        EmojiDatabase emojiDatabase = v.emojiHelper;
                        String key = "";
                        int offset = 0;
                        while (offset < removed.length()) {
                            int codePointAt = removed.codePointAt(offset);
                            offset += Character.charCount(codePointAt);
                            // Each code point becomes lowercase hex padded to hexWidth and
                            // joined with "_". With a hexWidth of 4, code points 0x41 and
                            // 0x263a give "0041_263a".
                            String hexString = Integer.toHexString(codePointAt);
                            // Pads each code point's hex to the database's width before joining.
                            while (hexString.length() < emojiDatabase.hexWidth) {
                                hexString = "0".concat(hexString);
                            }
                            key = key.isEmpty() ? key.concat(hexString) : StringUtils.concat(key, "_", hexString);
                        }
                        // Keeps only the last rowLength characters, which may cut into a part.
                        if (key.length() > emojiDatabase.rowLength) {
                            key = key.substring(key.length() - emojiDatabase.rowLength);
                        }
                        String emoji;
                        // Tries the key, then drops its leading code point and tries again until
                        // one matches. "0041_263a" falls back to "263a", and when a key with no
                        // "_" fails, emoji becomes null.
                        while (true) {
                            if (!key.isEmpty()) {
                                // The code index is built on first use.
                                if (emojiDatabase.codeIndex == null) {
                                    emojiDatabase.initCodeIndex();
                                }
                                if (emojiDatabase.codeIndex.get(key) != null) {
                                    emoji = EmojiDatabase.hexToEmoji(key);
                                    break;
                                }
                                int separatorIndex = key.indexOf("_");
                                if (separatorIndex != -1) {
                                    key = key.substring(separatorIndex + 1);
                                    continue;
                                }
                            }
                            emoji = null;
                            break;
                        }
                        // Only emojis of several code points get the whole-emoji removal; a single
                        // code point deletes normally.
                        if (emoji != null && emoji.codePointCount(0, emoji.length()) > 1) {
                            // The emoji is taken to end where the deletion ends.
                            int emojiStart = removeEnd - emoji.length();
                            String before = text.substring(0, emojiStart);
                            String rest = text.substring(removeEnd);
                            StringBuilder sb = new StringBuilder(before);
                            sb.append(rest);
                            String newText = sb.toString();
                            v.chatTextInput.setText(newText);
                            if (emojiStart >= 0) {
                                v.chatTextInput.setSelection(emojiStart);
                                return;
                            } else {
                                v.chatTextInput.setSelection(newText.length());
                                return;
                            }
                        }
                    } else if (removed.length() > 1) {
                        // A cut that contains the all-users tag resets every mention at once.
                        if (AppEnvironment.ALL_TAG_PATTERN.matcher(removed).find()) {
                            v.resetMentions();
                            return;
                        }
                        // Removed user tags make their users available for mentioning again
                        Matcher matcher = AppEnvironment.USER_TAG_PATTERN.matcher(removed);
                        while (matcher.find()) {
                            // Takes the user's jid from the tag text: "[tag=abc]" gives "abc".
                            String jid = removed.substring(matcher.start(), matcher.end()).replace("[tag=", "").replace("]", "");
                            // The break right after the removal keeps the loop from going on over
                            // the list it has just changed.
                            for (DropDownItem mentionItem : v.taggedUsers) {
                                if (mentionItem != null) {
                                    UserInfo userInfo = mentionItem.user;
                                    if (userInfo != null && userInfo.getJid().equals(jid)) {
                                        v.userDropDownAdapter.addItem(mentionItem);
                                        v.taggedUsers.remove(mentionItem);
                                        // Once no user is tagged in a group chat, the "all" item
                                        // is offered again, and it is created the first time it is
                                        // needed.
                                        if (v.taggedUsers.isEmpty() && v.chat.isMultiUserChat()) {
                                            UserDropDownAdapter mentionAdapter = v.userDropDownAdapter;
                                            if (mentionAdapter.allMentionItem == null) {
                                                mentionAdapter.allMentionItem = new DropDownItem(mentionAdapter);
                                            }
                                            mentionAdapter.addItem(mentionAdapter.allMentionItem);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    private void handleTextChange(int start, int before, int count, CharSequence charSequence) {
    }

    private void handleEditable(Editable editable) {
    }

    private void handleEditableAlt(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0: {
                ChatView v = view;
                // The first non-empty text sends composing true. Each change moves the cancel to 5
                // seconds after the latest keystroke. Emptying the field sends false at once.
                if (v.chat != null) {
                    if (charSequence.length() > 0) {
                        if (!v.typing) {
                            v.typing = true;
                            v.client.sendComposing(v.chat, true);
                        }
                        v.removeCallbacks(ChatView.composingCancelRunnableOf(v));
                        v.postDelayed(ChatView.composingCancelRunnableOf(v), 5000L);
                    } else if (v.typing && charSequence.length() == 0) {
                        v.typing = false;
                        v.client.sendComposing(v.chat, false);
                    }
                }
                if (count > before) {
                    // The new text spans start to start+count, and past the replaced length it
                    // begins at start+before. Autocorrect turning "teh" into "the " at 0 gives the
                    // range 3 to 4, which is " ".
                    int insertStart = before + start;
                    int insertEnd = count + start;
                    String text = charSequence.toString();
                    String inserted = charSequence.toString().substring(insertStart, insertEnd);
                    // Only insertions of two or more characters, such as pastes or suggestions,
                    // are checked here.
                    if (inserted.length() > 1) {
                        boolean inMention = false;
                        if (inserted.startsWith("@")) {
                            inMention = true;
                        } else if (insertStart > 0) {
                            int index = insertStart - 1;
                            while (true) {
                                if (index <= -1) {
                                    break;
                                }
                                char charAt = text.charAt(index);
                                if (charAt == ' ') {
                                    break;
                                } else if (charAt == '@') {
                                    inMention = true;
                                    break;
                                } else {
                                    index--;
                                }
                            }
                        }
                        // The whole span from start to insertEnd is cut again, including any text
                        // it replaced.
                        if (inMention && inserted.endsWith(" ")) {
                            String newText = StringUtils.builderOf(text.substring(0, start)).append(text.substring(insertEnd)).toString();
                            v.chatTextInput.setText(newText);
                            if (newText.length() > 0 && newText.length() > start) {
                                v.chatTextInput.setSelection(start);
                            } else {
                                v.chatTextInput.setSelection(newText.length());
                            }
                        }
                        ChatView.refreshMentions(v);
                    }
                    v.activity.onUserInteraction();
                } else if (before - count > 1) {
                    ChatView.refreshMentions(v);
                }
                return;
            }
            default: {
                ChatView v = view;
                // Search runs only while the view is in mode 2.
                if (v.mode == 2) {
                    Runnable searchTask = ChatView.messageSearchRunnableOf(v);
                    if (searchTask != null) {
                        // Any pending search is cancelled on each change, so the search runs 500
                        // ms after the last one.
                        v.removeCallbacks(searchTask);
                    }
                    // At least 3 characters are needed, and text equal to the current search
                    // string does not restart it. Shorter text just clears the results.
                    if (charSequence.length() > 2) {
                        String searchText = v.messagesAdapter.searchString;
                        if (!charSequence.toString().equals(searchText)) {
                            v.messagesAdapter.clearItems();
                            v.messagesAdapter.setProgressVisible(true);
                            v.postDelayed(ChatView.messageSearchRunnableOf(v), 500L);
                            return;
                        }
                        return;
                    }
                    v.messagesAdapter.clearItems();
                }
                return;
            }
        }
    }
}
