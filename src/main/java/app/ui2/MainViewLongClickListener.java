package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.rensator.android.library.model.Chat;
import com.rensator.messenger.components.MainView;

/**
 * A long press on a chat of the main view's list shows the chat's popup.
 */
public final class MainViewLongClickListener implements AdapterView.OnItemLongClickListener {

    public final MainView mainView;

    public MainViewLongClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Chat)) return false;
        mainView.parentActivity.showChatPopup((Chat) item);
        return true;
    }
}
