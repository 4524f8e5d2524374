package picker;

import android.widget.AdapterView;
import android.view.View;

import adapters.DropDownItem;
import adapters.UserDropDownAdapter;

import com.rensator.messenger.components.ChatView;

/**
 * Picks an entry of the chat input's mention drop-down: the entry leaves the drop-down and is kept
 * as tagged, and the tags in the input are shown as names. Picking "all" tags every member, so no
 * entry stays offered.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final ChatView view;
    public final int kind;

    public ItemClickListener(ChatView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
        final ChatView view = this.view;
        final Object item = parent.getItemAtPosition(position);
        if (!(item instanceof DropDownItem)) return;
        final DropDownItem dropDownItem = (DropDownItem) item;
        final UserDropDownAdapter adapter = view.userDropDownAdapter;
        if (!view.taggedUsers.contains(dropDownItem)) {
            view.taggedUsers.add(dropDownItem);
        }
        if (dropDownItem.user != null) {
            view.pendingUsers.add(dropDownItem.user);
            adapter.removeItem(dropDownItem);
            // With one member tagged, "all" is no longer offered.
            if (adapter.allMentionItem != null) {
                adapter.removeItem(adapter.allMentionItem);
            }
        } else {
            adapter.clear();
        }
        adapter.notifyDataSetChanged();
        ChatView.applyMentionSpans(view);
    }
}
