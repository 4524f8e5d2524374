/*
 * The same instance runs twice: first on loadThread, where results is null, it scans the stored
 * pages and posts itself to the view; then on the view's thread, with results set, it hands them
 * to the adapter. Each run scans from page 0 and skips the first offset matches, so later result
 * pages scan more stored pages.
 */
package chatview;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.ChatView;

import java.util.ArrayList;
import java.util.Locale;

import app.chat.settings.MessageListAdapter;

/**
 * Finds the chat's next 20 messages whose text holds the search string, ignoring case, after the
 * offset results already shown; run on loadThread, then posted to the view to show them.
 */
public final class SearchLoadTask implements Runnable {

    public final ChatView view;
    public final int offset;
    public final String searchString;
    public final long chatId;
    public final Chat chat;
    public ArrayList<MessageData> results;

    public SearchLoadTask(ChatView view, int offset, String searchString, long chatId, Chat chat) {
        this.view = view;
        this.offset = offset;
        this.searchString = searchString;
        this.chatId = chatId;
        this.chat = chat;
    }

    @Override
    public void run() {
        if (results == null) {
            final AccountManager client = view.client;
            // Both the search string and each message text are lowercased with the same default
            // locale, so the match ignores case.
            final String needle = searchString.toLowerCase(Locale.getDefault());
            final ArrayList<MessageData> found = new ArrayList<>();
            int skipped = 0;
            // Example: offset 20 skips the first 20 matching messages and collects the next
            // matches, up to 20. The loop ends when 20 are found or a page comes back null or
            // empty.
            for (int page = 0; found.size() < 20; page++) {
                final ArrayList<MessageData> messages = client.getMessagePage(chat, page);
                if (messages == null || messages.isEmpty()) break;
                for (MessageData message : messages) {
                    final String text = message.getMessage();
                    if (text == null || !text.toLowerCase(Locale.getDefault()).contains(needle)) continue;
                    if (skipped < offset) {
                        skipped++;
                        continue;
                    }
                    found.add(message);
                    // Breaks the inner loop; the outer condition then ends the page loop as well.
                    if (found.size() == 20) break;
                }
            }
            results = found;
            view.post(this);
            return;
        }

        // Cleared before the checks below, so a task whose chat or search was replaced still frees
        // the loader slot.
        view.loadThread = null;
        final MessageListAdapter adapter = view.messagesAdapter;
        if (adapter == null || view.chat == null || view.chat.getId() != chatId) return;
        // A newer search string replaced this one while it ran.
        if (!searchString.equals(adapter.searchString)) return;
        adapter.setProgressVisible(false);
        // Only a first search with no match marks the list as having no results; an empty later
        // page just adds nothing.
        if (results.isEmpty() && offset == 0) {
            adapter.noResults = true;
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.addMessages(results);
    }
}
