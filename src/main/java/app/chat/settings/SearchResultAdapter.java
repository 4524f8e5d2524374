/*
 * Backs a list of search results that mixes section headers, a loading row and result rows.
 * results holds the models; sort orders them with ResultComparator, and rebuildItems turns them
 * into the display list items by inserting header Strings and ResultItemType markers between the
 * models. getView then renders each entry by its runtime type. Because the two lists are separate,
 * a change to results shows nothing until sort, removeModel or showProgress rebuilds items.
 * selected, searchString and highlightedView carry state between getView calls, to mark the chosen
 * result and pass on search text, and clear resets both lists and the selection.
 */
package app.chat.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.rensator.android.library.R;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.BaseModel;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.messenger.components.Avatar;
import com.rensator.messenger.components.CustomTextView;

import app.chat.util2.ChatHelper;
import app.clicks.ClickHandler;
import config.AppConfig;
import app.error.MissingModelException;
import app.sorting.ResultComparator;
import types.AccessType;
import types.ChatType;
import types.SortOrder;
import types.UserType;
import app.ui.ChatHostActivity;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui2.AttachmentView;
import app.ui2.AttachmentView2;
import app.ui2.ProgressBarView;
import app.ui2.SearchResultView;
import app.ui2.SectionHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class SearchResultAdapter extends BaseAdapter {

    public final Activity activity;

    // Models of search results
    public final ArrayList results;
    // Strings, models, ResultItemType's
    public final ArrayList items;

    /**
     * Both orders are fixed at construction, to RESULT_TYPE and DATE_DESCENDING. sortOrder also
     * picks the grouping branch in rebuildItems.
     */
    public final SortOrder sortOrder;
    public final SortOrder fallbackSort;
    public String searchString;
    /**
     * getView compares this with equals to choose the highlighted row, while removeModel compares
     * it by identity.
     */
    public Object selected;
    public Account account;
    public final boolean groupingEnabled;
    public final boolean highlightSelection;

    /**
     * progressShown and progressAtTop tell rebuildItems where to put the loading row: at the top
     * followed by a divider, or at the bottom on its own.
     */
    public boolean progressShown;
    public boolean progressAtTop;

    /**
     * The most recent view that getView found showing the selected result; clear resets it.
     */
    public SearchResultView highlightedView;
    /**
     * Assigned to each newly built SearchResultView. Rows built while it is null get no click
     * listener.
     */
    public View.OnClickListener itemClickListener;

    public SearchResultAdapter(final ChatHostActivity chatHostActivity, Account account, final boolean highlightSelection) {
        this.activity = chatHostActivity;
        this.account = account;
        this.highlightSelection = highlightSelection;

        items = new ArrayList();
        results = new ArrayList();

        sortOrder = SortOrder.RESULT_TYPE;
        fallbackSort = SortOrder.DATE_DESCENDING;
        searchString = "";
        groupingEnabled = true;

        progressShown = false;
        progressAtTop = false;

        highlightedView = null;
    }

    /**
     * Emptying both lists drops getCount to zero at once. Dropping the selection and the
     * highlighted view keeps a stale row from staying marked.
     */
    public void clear() {
        items.clear();
        results.clear();
        selected = null;
        highlightedView = null;
        notifyDataSetChanged();
    }

//S: Rebuild items

    public void rebuildItems() {
        // items is rebuilt from scratch out of results and the progress flags on every call, so it
        // never keeps entries from an earlier pass.
        items.clear();
        if (progressShown && progressAtTop) {
            items.add(ResultItemType.PROGRESS_BAR);
            items.add(ResultItemType.DIVIDER);
        }

        if (groupingEnabled) {
            if (sortOrder == SortOrder.NAME_ASCENDING) {
                // '0' is a sentinel that is neither A–Z nor '#', so the first non-empty name
                // always gets a header.
                char lastChar = '0';
                for (final Object object : results) {
                    String s = "";
                    if (object instanceof Chat) {
                        final Chat chat = (Chat) object;
                        // Only chat subjects are upper-cased here; other names are used as given,
                        // so a name starting with a lowercase letter counts as '#'.
                        s = chat.getSubject().toUpperCase(Locale.FRENCH);
                    }
                    else if (object instanceof UserInfo) {
                        final UserInfo user = (UserInfo) object;
                        s = ChatHelper.getUserName(activity, user);
                    }
                    else if (object instanceof MessageData) {
                        final MessageData message = (MessageData) object;
                        UserInfo user = null;
                        try {
                            user = message.getUser();
                        } catch (final MissingModelException e) {
                            // Ignore
                        }
                        if (user != null)
                            s = ChatHelper.getUserName(activity, user);
                    }
                    else if (object instanceof Attachment) {
                        final Attachment attachment = (Attachment) object;
                        s = attachment.getName();
                    }

                    // An empty name adds no header, and the model goes under the current header; a
                    // message with no resolvable user ends up here.
                    if (s.length() > 0) {
                        char firstChar = s.charAt(0);

                        // Every character outside A–Z is grouped under '#'.
                        if (firstChar < 'A' || firstChar > 'Z')
                            firstChar = '#';

                        // A '#' header is added only when it would be the first header; otherwise
                        // those entries stay under the preceding letter. Example: subjects APPLE,
                        // BOB, 1ST give headers A and B, and 1ST sits under B. A letter gets a new
                        // header whenever it differs from the last header.
                        if (firstChar != lastChar &&
                                (lastChar == '0' || firstChar != '#')) {
                            lastChar = firstChar;
                            items.add(String.valueOf(firstChar));
                        }
                    }
                    items.add(object);
                }
            }
            else if (sortOrder == SortOrder.NAME_DESCENDING) {
                char lastChar = '0';
                for (final Object object : results) {
                    String s = "";
                    if (object instanceof Chat) {
                        final Chat chat = (Chat) object;
                        s = chat.getSubject().toUpperCase(Locale.FRENCH);
                    }
                    else if (object instanceof UserInfo) {
                        final UserInfo user = (UserInfo) object;
                        s = ChatHelper.getUserName(activity, user);
                    }
                    else if (object instanceof MessageData) {
                        final MessageData message = (MessageData) object;
                        UserInfo user = null;
                        try {
                            user = message.getUser();
                        } catch (final MissingModelException e) {
                            // Ignore
                        }
                        if (user != null)
                            s = ChatHelper.getUserName(activity, user);
                    }
                    else if (object instanceof Attachment) {
                        final Attachment attachment = (Attachment) object;
                        s = attachment.getName();
                    }

                    if (s.length() > 0) {
                        char firstChar = s.charAt(0);

                        // Here a letter header is added whenever the letter changes, and a single
                        // '#' header opens each run of non-letters. Example: names ZOE, ANN, 42
                        // give headers Z, A and #, and a letter that follows the # run starts a
                        // new header.
                        if (firstChar != lastChar &&
                                firstChar >= 'A' && firstChar <= 'Z') {
                            lastChar = firstChar;
                            items.add(String.valueOf(firstChar));
                        } else if (firstChar < 'A' || firstChar > 'Z') {
                            if (lastChar != '#') {
                                lastChar = '#';
                                items.add("#");
                            }
                        }
                    }
                    items.add(object);
                }
            }
            else if (sortOrder == SortOrder.RESULT_TYPE) {
                // Models are grouped by AccessType, and a header is added each time the type
                // differs from the previous model's. Example: two PRIVATE chats followed by a
                // MessageData give the private title, both chats, the messages title and then the
                // message.
                AccessType lastChatType = null;
                for (final Object object : results) {
                    AccessType chatAccessType = null;
                    if (object instanceof Chat) {
                        final Chat chat = (Chat) object;
                        // Chat types other than COWORKER, CONTACT and PRIVATE all fall under
                        // THREAD.
                        if (chat.getType() == ChatType.COWORKER)
                            chatAccessType = AccessType.COWORKER;
                        else if (chat.getType() == ChatType.CONTACT)
                            chatAccessType = AccessType.CONTACT;
                        else if (chat.getType() == ChatType.PRIVATE)
                            chatAccessType = AccessType.PRIVATE;
                        else
                            chatAccessType = AccessType.THREAD;
                    }
                    else if (object instanceof UserInfo) {
                        final UserInfo user = (UserInfo) object;
                        // User types other than COWORKER and PRIVATE count as CONTACT.
                        if (user.getType() == UserType.COWORKER)
                            chatAccessType = AccessType.COWORKER;
                        else if (user.getType() == UserType.PRIVATE)
                            chatAccessType = AccessType.PRIVATE;
                        else
                            chatAccessType = AccessType.CONTACT;
                    }
                    else if (object instanceof MessageData) {
                        chatAccessType = AccessType.MESSAGE;
                    }
                    else if (object instanceof Attachment) {
                        chatAccessType = AccessType.ATTACHMENT;
                    }
                    // An object of any other class gets no header and sets lastChatType to null
                    // below, so the next typed model opens a new header even if its type matches
                    // the one before.
                    if (chatAccessType != null && !chatAccessType.equals(lastChatType)) {
                        if (chatAccessType == AccessType.THREAD) {
                            items.add(activity.getResources().getString(AppConfig.getResources().thread_title_plural));
                        } else if (chatAccessType == AccessType.PRIVATE) {
                            items.add(activity.getResources().getString(AppConfig.getResources().private_title_plural));
                        } else if (chatAccessType == AccessType.CONTACT) {
                            items.add(activity.getResources().getString(AppConfig.getResources().contacts_title_plural));
                        } else if (chatAccessType == AccessType.COWORKER) {
                            items.add(activity.getResources().getString(AppConfig.getResources().coworkers_title_plural));
                        } else if (chatAccessType == AccessType.MESSAGE) {
                            items.add(activity.getString(R.string.search_messages_title));
                        } else {
                            items.add(activity.getString(R.string.search_files_title));
                        }
                    }
                    items.add(object);
                    lastChatType = chatAccessType;
                }
            }
            else {
                // With any other sort order, the results are listed flat, without headers.
                items.addAll(results);
            }
        }
        else {
            items.addAll(results);
        }
        // Unlike the top position, the bottom loading row gets no divider.
        if (progressShown && !progressAtTop) {
            items.add(ResultItemType.PROGRESS_BAR);
        }
    }

//E: Rebuild items

    public void removeModel(final BaseModel baseModel) {
        // List removal matches with equals, but the selection is cleared only when it is the same
        // instance. sort then rebuilds items and notifies the list.
        results.remove(baseModel);
        if (selected == baseModel)
            selected = null;
        sort();
    }

    public void showProgress(final boolean atTop) {
        // Only a change in visibility or position rebuilds the list, so repeated calls with the
        // same argument do nothing.
        if (!progressShown || progressAtTop != atTop) {
            progressShown = true;
            progressAtTop = atTop;
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    public void sort() {
        // ResultComparator receives both sortOrder and fallbackSort. rebuildItems has to follow,
        // because the headers depend on the new order.
        if (!results.isEmpty())
            Collections.sort(results, new ResultComparator(sortOrder, fallbackSort));
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every display entry, including headers and progress rows, not just the results.
        return items.size();
    }

    @Override
    public Object getItem(final int i) {
        return null;
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;
        // A position outside items gets an empty placeholder view instead of an exception.
        if (position < 0 || position >= items.size()) {
            view = new View(activity);
            view.setId(View.generateViewId());
            return view;
        }
        final Object object = items.get(position);
        // Strings in items are always headers, so this check comes before the model checks. A
        // header view is built anew on each call.
        if (object instanceof String) {
            final String header = (String) object;
            view = new SectionHeaderView(activity, header);
            view.setId(View.generateViewId());
            return view;
        }
        else if (object instanceof ResultItemType) {
            final ResultItemType itemType = (ResultItemType) object;
            if (itemType == ResultItemType.PROGRESS_BAR) {
                // Reuses a recycled progress bar when one is offered and builds a new one
                // otherwise.
                if (!(convertView instanceof ProgressBarView)) {
                    final int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
                    // The height leaves room for two dividers inside the loading indicator height.
                    // Example: an indicator height of 48 px and a 1 px divider give a 46 px bar.
                    final int indicatorHeight = activity.getResources().getDimensionPixelSize(DimenIds.list_loading_indicator_height) - (dividerSize * 2);
                    ProgressBarView loadingProgressBar = new ProgressBarView(activity, null, android.R.attr.progressBarStyleHorizontal);
                    loadingProgressBar.init(activity);
                    loadingProgressBar.setDrawOffColor(false);
                    loadingProgressBar.setIndeterminate(true);
                    loadingProgressBar.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight));
                    loadingProgressBar.setId(View.generateViewId());
                    view = loadingProgressBar;
                }
                else {
                    view = convertView;
                }
            }
            else if (itemType == ResultItemType.DIVIDER) {
                final int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
                final View divider = new View(activity);
                final int dividerColor = ChatHelper.getColorCompat(activity.getResources(), ColorIds.divider);
                divider.setBackgroundColor(dividerColor);
                divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerSize));
                divider.setId(View.generateViewId());
                view = divider;
            }
            else {
                // Any other marker renders as an empty view.
                view = new View(activity);
                view.setId(View.generateViewId());
            }
            return view;
        }
        else if (object instanceof Attachment) {
            // A recycled attachment view is reused only when it already holds an equal attachment.
            // It then takes the current search string and updates its views.
            if (convertView instanceof AttachmentView &&
                    object.equals(((AttachmentView) convertView).getAttachment())) {
                final AttachmentView attachmentView = (AttachmentView) convertView;
                // An empty search string is not passed on, so the view keeps whatever string it
                // had before.
                if (searchString != null && !searchString.isEmpty())
                    attachmentView.setLatestSearchString(searchString);
                attachmentView.updateViews();
                return attachmentView;
            }
            final Attachment attachment = (Attachment) object;
            // A new attachment row gets a ClickHandler that holds this adapter and the view, and
            // it is registered for the context menu.
            final AttachmentView2 attachmentView = new AttachmentView2(activity, 2);
            attachmentView.setAttachment(attachment);
            if (searchString != null && !searchString.isEmpty())
                attachmentView.setLatestSearchString(searchString);
            attachmentView.setOnClickListener(new ClickHandler(8,
                    this, attachmentView));

            final int itemHeight = activity.getResources().getDimensionPixelSize(DimenIds.main_view_item_height);
            attachmentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            attachmentView.setId(View.generateViewId());
            view = attachmentView;

            activity.registerForContextMenu(view);

            return view;
        }
        else {
            // Set when a second refresh is needed after the search string or the highlight has
            // been applied.
            boolean refreshView = false;
            if (convertView instanceof SearchResultView &&
                    object.equals(((SearchResultView) convertView).getData())) {
                final SearchResultView searchResultView = (SearchResultView) convertView;
                // The highlight is updated only while highlightSelection is on and something is
                // selected. The view that matches selected becomes highlightedView.
                if (highlightSelection && selected != null) {
                    final boolean selection = object.equals(selected);
                    if (selection) {
                        highlightedView = searchResultView;
                    }
                    searchResultView.setHighlighted(selection);
                }
                if (searchString != null && !searchString.isEmpty())
                    searchResultView.setLatestSearchString(searchString);
                searchResultView.refresh();
                return searchResultView;
            }
            // Fields are assigned directly. chat and user are filled only for Chat, UserInfo and
            // MessageData entries, and a missing user or chat on a message leaves that field null.
            final SearchResultView searchResultView = new SearchResultView(activity);
            searchResultView.activity = activity;
            searchResultView.data = object;
            searchResultView.account = account;
            // The view starts with no search string and no highlight; both are applied further
            // down only when needed.
            searchResultView.searchString = "";
            searchResultView.highlighted = false;
            if (object instanceof Chat) {
                searchResultView.chat = (Chat) object;
            }
            else if (object instanceof UserInfo) {
                searchResultView.user = (UserInfo) object;
            }
            else if (object instanceof MessageData) {
                searchResultView.message = (MessageData) object;
                try {
                    searchResultView.user = searchResultView.message.getUser();
                } catch (final MissingModelException e) {
                    // Ignore
                }
                try {
                    searchResultView.chat = searchResultView.message.getChat();
                } catch (final MissingModelException e) {
                    // Ignore
                }
            }
            final int backgroundColor = ChatHelper.getColorCompat(activity.getResources(), ColorIds.result_button_background);
            searchResultView.setClickable(true);
            searchResultView.setLongClickable(true);
            searchResultView.setBackgroundColor(backgroundColor);

            final float labelTextSize = activity.getResources().getDimension(DimenIds.label_text_size);
            final int halfDefaultPadding = activity.getResources().getDimensionPixelSize(DimenIds.half_default_padding);

            searchResultView.contentLayout = new RelativeLayout(activity);
            searchResultView.contentLayout.setPadding(halfDefaultPadding, halfDefaultPadding, halfDefaultPadding, halfDefaultPadding);
            searchResultView.contentLayout.setId(View.generateViewId());
            // Params are read after addView, because the child carries layout params from its
            // parent only once it has been added.
            searchResultView.addView(searchResultView.contentLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchResultView.contentLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            searchResultView.avatar = new Avatar(activity);
            searchResultView.avatar.setShowStatus(true);
            // A chat takes precedence over a user, so a message row that has both shows the chat's
            // avatar.
            if (searchResultView.chat != null)
                searchResultView.avatar.setChat(searchResultView.chat);
            else if (searchResultView.user != null)
                searchResultView.avatar.setUser(searchResultView.user);
            searchResultView.avatar.setDefaultColor(backgroundColor);
            // The avatar's id has to be set before the title and description refer to it in their
            // RIGHT_OF rules.
            searchResultView.avatar.setId(View.generateViewId());
            searchResultView.contentLayout.addView(searchResultView.avatar);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) searchResultView.avatar.getLayoutParams();
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            final int avatarWidth = activity.getResources().getDimensionPixelSize(DimenIds.avatar_width);
            avatarParams.width = avatarWidth;
            final int avatarHeight = activity.getResources().getDimensionPixelSize(DimenIds.avatar_height);
            avatarParams.height = avatarHeight;

            searchResultView.titleView = new CustomTextView(activity);
            searchResultView.titleView.setSingleLine();
            searchResultView.titleView.setEllipsize(TextUtils.TruncateAt.END);
            searchResultView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            searchResultView.titleView.setTextColor(ChatHelper.getColorCompat(searchResultView.getResources(), ColorIds.label_title));
            searchResultView.titleView.setPadding(halfDefaultPadding, 0, halfDefaultPadding, halfDefaultPadding);
            searchResultView.titleView.setId(View.generateViewId());
            searchResultView.contentLayout.addView(searchResultView.titleView);
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) searchResultView.titleView.getLayoutParams();
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The title sits at the top, to the right of the avatar; the description goes below
            // the title, also right of the avatar.
            labelParams.addRule(RelativeLayout.RIGHT_OF, searchResultView.avatar.getId());

            searchResultView.descriptionView = new CustomTextView(activity);
            searchResultView.descriptionView.setLines(2);
            searchResultView.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            final float descriptionTextSize = activity.getResources().getDimension(DimenIds.description_text_size);
            searchResultView.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
            searchResultView.descriptionView.setPadding(halfDefaultPadding, 0, halfDefaultPadding, 0);
            searchResultView.descriptionView.setId(View.generateViewId());
            searchResultView.contentLayout.addView(searchResultView.descriptionView);
            RelativeLayout.LayoutParams descriptionParams = (RelativeLayout.LayoutParams) searchResultView.descriptionView.getLayoutParams();
            descriptionParams.addRule(RelativeLayout.BELOW, searchResultView.titleView.getId());
            descriptionParams.addRule(RelativeLayout.RIGHT_OF, searchResultView.avatar.getId());
            descriptionParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            descriptionParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            final View divider = new View(activity);
            final int dividerColor = ChatHelper.getColorCompat(searchResultView.getResources(), ColorIds.divider);
            divider.setBackgroundColor(dividerColor);
            divider.setId(View.generateViewId());
            // The divider is a direct child of the row rather than of the content layout, and it
            // is pinned to the bottom.
            searchResultView.addView(divider);
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            final int dividerSize = activity.getResources().getDimensionPixelSize(DimenIds.divider_size);
            dividerParams.height = dividerSize;
            dividerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Keeps the content layout above the divider. The rule needs the divider's id, so it
            // can be added only once the divider exists.
            layoutParams.addRule(RelativeLayout.ABOVE, divider.getId());

            boolean selection = false;
            // Message rows use their own description colour, while chat and user rows use the
            // plain description colour.
            if (searchResultView.message != null) {
                final int msgSubtextColor = ChatHelper.getColorCompat(searchResultView.getResources(), ColorIds.result_button_description_message);
                searchResultView.descriptionView.setTextColor(msgSubtextColor);
            }
            else if (searchResultView.chat != null) {
                final int subtextColor = ChatHelper.getColorCompat(searchResultView.getResources(), ColorIds.label_description);
                searchResultView.descriptionView.setTextColor(subtextColor);
            }
            else if (searchResultView.user != null) {
                searchResultView.descriptionView.setStyle(2);
                final int subtextColor = ChatHelper.getColorCompat(searchResultView.getResources(), ColorIds.label_description);
                searchResultView.descriptionView.setTextColor(subtextColor);
            }
            // The first refresh draws the row from its data. The second refresh below runs only
            // when a search string or a highlight has been applied after it.
            searchResultView.refresh();
            if (highlightSelection && selected != null) {
                selection = object.equals(selected);
                if (selection) {
                    highlightedView = searchResultView;
                    searchResultView.setHighlighted(true);
                }
            }
            // Example: with searchString "ann" and nothing selected, the string is passed on and
            // refreshView makes the row redraw.
            if (searchString != null && !searchString.isEmpty()) {
                searchResultView.setLatestSearchString(searchString);
                refreshView = true;
            }
            else if (selection) {
                refreshView = true;
            }
            if (refreshView)
                searchResultView.refresh();
            // Only newly built rows get itemClickListener; a reused row keeps the listener it was
            // built with.
            searchResultView.setOnClickListener(itemClickListener);

            // Register each result view for the context menu
            activity.registerForContextMenu(searchResultView);

            // Every new result row gets the same fixed height from main_view_item_height, as
            // attachment rows do.
            final int itemHeight = activity.getResources().getDimensionPixelSize(DimenIds.main_view_item_height);
            searchResultView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            searchResultView.setId(View.generateViewId());
            return searchResultView;
        }
    }
}
