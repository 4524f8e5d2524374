package app.ui2;

/**
 * A later step of an account switch, posted to the main view's queue by the switch step: kind 0
 * hides the progress and may show the newsletter popup, any other kind refreshes the views for
 * the account.
 */
public final class MainViewRefreshStep implements Runnable {

    public final MainViewRefresh refresh;
    public final int kind;

    public MainViewRefreshStep(MainViewRefresh refresh, int kind) {
        this.refresh = refresh;
        this.kind = kind;
    }

    @Override
    public void run() {
        new MainViewRefresh(this.refresh.view, this.refresh.account, this.kind == 0 ? 1 : 2).run();
    }
}
