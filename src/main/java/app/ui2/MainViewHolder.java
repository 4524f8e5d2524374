package app.ui2;

import com.rensator.messenger.components.MainView;

/**
 * The main view a page of server search results is applied to (DispatchTask's default kind).
 */
public final class MainViewHolder {
    public final MainView mainView;

    public MainViewHolder(final MainView mainView) {
        this.mainView = mainView;
    }
}
