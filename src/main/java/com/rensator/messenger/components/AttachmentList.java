/*
 * A RelativeLayout that shows attachments in a GridView or CustomListView backed by one
 * AttachmentAdapter, and swaps in a loading indicator or a ListPlaceholder as needed. setup must
 * run first: it creates the adapter and picks a sourceType from whichever argument field is set.
 * reloadAttachments clears the adapter and refills it. Explicit ids and directory listings are
 * filled at once, while chat and all-attachments sources go through loadMore, which runs a
 * TaskRunnable on its own thread. Scrolling to the end calls loadMore again for those paged
 * sources. The sort, view, group, filter and search setters store their value and push it into the
 * adapter, which then rebuilds its rows or filter.
 */
package com.rensator.messenger.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.chat.settings.AttachmentAdapter;
import app.chat.settings.TaskRunnable;
import app.chat.util2.ChatHelper;
import app.store.DatabaseCache;
import app.ui.ColorIds;
import app.ui.DimenIds;
import app.ui.DrawableIds;
import app.ui.FilterType;
import app.ui.GroupType;
import app.ui.ViewType;
import app.ui2.ProgressBarView;

import com.rensator.android.library.ChatManager2;
import com.rensator.android.library.ResourceIds;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import types.SortOrder;

public class AttachmentList extends RelativeLayout implements AbsListView.OnScrollListener {

    public final Context context;

    // Arguments
    public long[] attachmentIds;
    public Chat chat;

    /**
     * Ids that start out selected when the list is built from attachmentIds and selection is
     * enabled.
     */
    public long[] selectedIds;

    // Directory mode: the files of currentPath, never above primaryPath
    public String primaryPath;
    public String currentPath;
    public boolean showDirectories;
    /**
     * Absolute paths that start out selected in directory mode when selection is enabled.
     */
    public String[] selectedPaths;

    public boolean selectionEnabled;

    public SortOrder sortType;
    public ViewType viewType;
    public GroupType groupType;

    /**
     * Derived in updateColumns as available width divided by thumbnailWidth, never below 1.
     */
    public int columns;
    public int thumbnailWidth;

    // Instance objects
    public AttachmentAdapter adapter;
    public ProgressBarView loadingIndicator;
    public ListPlaceholder placeholder;
    public AbsListView listView;

    public ChatManager2 accountManager;

    /**
     * Set once in setup: 1 = explicit ids, 2 = chat, 3 = all attachments, 4 = directory. Only 2
     * and 3 load in pages through loadMore.
     */
    public int sourceType;
    /**
     * Paging position; 0 means the first page, which makes loadMore place the loading indicator at
     * the top.
     */
    public int offset;
    public boolean loadDisabled;
    public boolean exhausted;
    /**
     * While non-null, loadMore refuses to start another load; setFilterType also uses it to tell
     * whether loading is idle.
     */
    public Thread loadThread;

    public String searchString;
    public FilterType filterType;
    /**
     * Remembers that the end of the list was already seen, so onScroll loads once on arriving
     * there rather than on every scroll callback.
     */
    public boolean bottomReached;

    public AttachmentList(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public final void setup(int size) {
        // setup runs only once; after the first call accountManager is set and later calls return
        // here.
        if (accountManager != null) return;

        Context context = this.context;
        this.accountManager = ChatManager2.getInstance(context);

        this.adapter = new AttachmentAdapter(context);
        // Values set through the setters before setup are copied into the new adapter here.
        if (adapter.sortOrder != sortType) {
            adapter.sortOrder = sortType;
            adapter.updateList();
        }
        adapter.viewType = viewType;
        adapter.updateRows();
        adapter.notifyDataSetChanged();

        if (adapter.selectionEnabled != selectionEnabled) {
            adapter.selectionEnabled = selectionEnabled;
            adapter.notifyDataSetChanged();
        }

        if (adapter.columns != columns) {
            adapter.columns = columns;
            if (adapter.viewType == ViewType.GRID && adapter.groupBy != GroupType.NONE) {
                adapter.updateRows();
                adapter.notifyDataSetChanged();
            }
        }

        new ArrayList<>();

        // Start with clear search string and all filter
        this.searchString = "";
        this.filterType = FilterType.ALL;

        this.groupType = GroupType.NONE;

        // Reset the bottom reached boolean
        this.bottomReached = false;

        this.loadDisabled = false;
        this.exhausted = false;

        // Check if there are attachment ids
        if (attachmentIds != null)
            sourceType = 1;

            // Check if there is a chat
        else if (chat != null)
            sourceType = 2;

            // Check if there is a directory
        else if (currentPath != null)
            sourceType = 4;

            // Load all attachments
        else
            sourceType = 3;

        // thumbnailWidth has to be set before updateColumns, because it is the divisor for the
        // column count.
        this.thumbnailWidth = context.getResources().getDimensionPixelSize(DimenIds.attachment_thumbnail_target_width);

        updateColumns(size);
    }

    /**
     * Detaches the loading indicator and stretches the list from parent top to bottom again. The
     * list is only stretched when an indicator exists and the list is attached.
     */
    public static void layoutList(AttachmentList list) {

        final View loadingIndicator = list.loadingIndicator;

        if (loadingIndicator != null) {
            if (loadingIndicator.getParent() == list)
                list.removeView(list.loadingIndicator);

            final View listView = list.listView;
            if (listView != null) {
                if (listView.getParent() == list) {
                    LayoutParams layoutParams = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    list.listView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public final void reloadAttachments() {
        // Check if context is set
        if (context == null) return;

        // Check if adapter is set
        if (adapter == null) return;

        // Create the list view or use the exisiting one
        createListView();
        showList();

        // The selection is cleared as well, so it is rebuilt only from selectedIds or
        // selectedPaths below.
        adapter.rows.clear();
        adapter.items.clear();
        adapter.otherItems.clear();
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();

        // Select loading method based on the list source type
        if (sourceType == 1) {
            // Ids missing from the DatabaseCache are skipped, and a repeated id adds its
            // attachment only once. The filter is reapplied after each addition.
            for (long id : attachmentIds) {
                final Attachment attachment = DatabaseCache.getInstance().getAttachment(id);

                if (attachment != null) {
                    if (!adapter.items.contains(attachment)) {
                        adapter.items.add(attachment);
                        adapter.applyFilter();
                    }

                    if (selectionEnabled && selectedIds != null) {
                        for (final long selectedId : selectedIds) {
                            // Matching stops at the first selected id that equals this
                            // attachment's id.
                            if (attachment.getId() == selectedId) {
                                if (!adapter.selectedItems.contains(attachment))
                                    adapter.selectedItems.add(attachment);
                                break;
                            }
                        }
                    }
                }
            }

        } else if (sourceType == 2) {
            // Chat and all-attachments sources restart paging from the first page and hand the
            // actual loading to loadMore.
            offset = 0;
            loadDisabled = false;
            exhausted = false;

            loadMore();

        } else if (sourceType == 3) {
            offset = 0;
            loadDisabled = false;
            exhausted = false;

            loadMore();

        } else if (sourceType == 4) {
            // File.listFiles returns null when the path is not a readable directory, which leaves
            // the list empty.
            final File[] files = new File(currentPath).listFiles();
            if (files != null) {
                for (final File file : files) {
                    // Hidden entries are always skipped; subdirectories are listed only when
                    // showDirectories is true.
                    if (file.isHidden() || (file.isDirectory() && !showDirectories)) continue;

                    final Attachment attachment = new Attachment();
                    attachment.setPath(file.getAbsolutePath());
                    attachment.setName(file.getName());
                    attachment.setSize(file.isDirectory() ? 0L : file.length());
                    // The type comes from the name's extension. For example, "report.pdf" gives
                    // "pdf" and then "application/pdf". Directories get "inode/directory", and an
                    // extension with no known type falls back to "application/octet-stream".
                    final String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                    final String mime = file.isDirectory() ? "inode/directory" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    attachment.setMime(mime != null ? mime : "application/octet-stream");
                    adapter.items.add(attachment);

                    // Files picked before keep their selection.
                    if (selectionEnabled && selectedPaths != null) {
                        for (final String selectedPath : selectedPaths) {
                            if (attachment.getPath().equals(selectedPath)) {
                                adapter.selectedItems.add(attachment);
                                break;
                            }
                        }
                    }
                }
            }
            // Unlike the id source, the directory source applies the filter once after all files
            // are added.
            adapter.applyFilter();
        }
    }

    /**
     * Directory mode: opens a directory of currentPath by name, or with ".." the one above it, but
     * never above primaryPath.
     */
    public final void openDirectory(final String name) {
        if (currentPath == null) return;

        final File current = new File(currentPath);
        final File target;
        if ("..".equals(name)) {
            // The upward stop uses exact string equality, so primaryPath must be in the same
            // absolute-path form that currentPath takes after navigation.
            if (currentPath.equals(primaryPath)) return;
            target = current.getParentFile();
        } else {
            target = new File(current, name);
        }
        // A null parent, which happens at the filesystem root, or a name that is not a directory
        // leaves currentPath unchanged.
        if (target == null || !target.isDirectory()) return;

        currentPath = target.getAbsolutePath();
        reloadAttachments();
    }

    public final void loadMore() {
        // Check if load is disabled
        if (loadDisabled) return;

        // Check if thread is already running
        if (loadThread != null) return;

        // Check if account manager is set
        if (accountManager == null) return;

        // Check if last used account is set
        final Account lastUsedAccount = accountManager.getLastUsedAccount();
        if (lastUsedAccount == null) return;

        // When the last used account's company is inactive, nothing loads and the placeholder is
        // shown instead.
        if (!lastUsedAccount.getCompanyActive()) {
            updatePlaceholder();
            return;
        }

        // Check if adapter is set
        if (adapter == null) return;

        // Check if top list is empty
        final boolean topList = (offset == 0);

        // Create the loading indicator
        if (loadingIndicator == null) {
            loadingIndicator = new ProgressBarView(context);
            loadingIndicator.setDrawOffColor(false);
            loadingIndicator.setIndeterminate(true);

            // The generated id is needed because the list's BELOW and ABOVE rules refer to the
            // indicator by id.
            loadingIndicator.setId(View.generateViewId());
        }

        // Add the loading indicator view from the parent
        int height = context.getResources().getDimensionPixelSize(DimenIds.list_loading_indicator_height);
        // The indicator is added only once; later calls only move it by replacing its layout
        // params.
        if (loadingIndicator.getParent() != this)
            this.addView(loadingIndicator);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (topList)
            layoutParams.addRule(ALIGN_PARENT_TOP);
        else
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        loadingIndicator.setLayoutParams(layoutParams);

        // Set the alignment for the list depending on the loading indicator position
        if (listView != null && listView.getParent() == this) {
            layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (topList) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.BELOW, loadingIndicator.getId());
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ABOVE, loadingIndicator.getId());
            }
            listView.setLayoutParams(layoutParams);
        }

        // Start a new load thread
        loadThread = new Thread(new TaskRunnable(9, this, lastUsedAccount));
        loadThread.start();
    }

    public final void createListView() {
        if (adapter == null) return;

        if (viewType == null) return;

        // Set the old list view
        final AbsListView oldListView = listView;

        // Parse the list view style and check if another type is necessary
        boolean setListView = false;
        if (viewType == ViewType.GRID) {
            if (oldListView == null || !(oldListView instanceof GridView))
                setListView = true;
        } else if (viewType == ViewType.LIST) {
            if (oldListView == null || !(oldListView instanceof CustomListView))
                setListView = true;
        } else
            setListView = true;

        if (setListView) {
            if (viewType == ViewType.GRID) {
                final int padding = context.getResources().getDimensionPixelSize(DimenIds.default_padding);

                GridView gridView = new GridView(context);

                gridView.setNumColumns(columns);
                gridView.setAdapter(adapter);
                gridView.setPadding(padding, padding, padding, padding);
                gridView.setOnScrollListener(this);

                listView = gridView;

            } else if (viewType == ViewType.LIST) {
                CustomListView customListView = new CustomListView(context);

                customListView.setHorizontalFadingEdgeEnabled(false);
                customListView.setVerticalFadingEdgeEnabled(false);

                customListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                customListView.setCacheColorHint(ChatHelper.getColorCompat(context.getResources(), ColorIds.list_background));
                customListView.setDividerHeight(0);

                customListView.setAdapter(adapter);
                customListView.setOnScrollListener(this);

                listView = customListView;
            }

            // Set an id
            listView.setId(View.generateViewId());

            if (oldListView != null) {
                // Remove the view
                this.removeView(oldListView);
            }

            // Add the now list view
            this.addView(listView);

            // Check if the loading indicator is shown
            boolean topList = (loadingIndicator != null && loadingIndicator.getParent() == this);

            // Update the view alignment based on the loading indicator
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (topList) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.BELOW, loadingIndicator.getId());
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            listView.setLayoutParams(layoutParams);
        }
    }

    public final void updatePlaceholder() {
        if (adapter == null) return;

        // Any visible item means the list is shown; the placeholder appears only for an empty
        // result.
        if (!adapter.items.isEmpty())
            showList();

        else {
            // Because items is already empty here, this is true only when otherItems is empty too.
            // It selects between the two placeholder texts.
            final boolean noAttachments = (adapter.items.isEmpty() && adapter.otherItems.isEmpty());

            // Without an account manager or last used account, the company counts as active and
            // the normal placeholder is shown.
            boolean companyActive = true;
            if (accountManager != null) {
                final Account lastUsedAccount = accountManager.getLastUsedAccount();
                if (lastUsedAccount != null)
                    companyActive = lastUsedAccount.getCompanyActive();
            }

            // The placeholder is created lazily once and then reused with new image and text.
            if (placeholder == null) {
                placeholder = new ListPlaceholder(context);
                placeholder.setId(View.generateViewId());
            }

            if (companyActive) {
                placeholder.setImage(DrawableIds.placeholder_document);

                if (noAttachments)
                    placeholder.setText(ResourceIds.hash_bbe3e58fe992284963be5fbcf69b198d);
                else
                    placeholder.setText(ResourceIds.hash_cfe38e2c10f67570961a436cfe13dd9a);

                placeholder.setButton(-1);

            } else {
                placeholder.setImage(-1);

                placeholder.setText(ResourceIds.hash_1dd0d64a964d60d2c69b7a72ccf1ccb0);

                placeholder.setButton(-1);
            }


            // addView gives the placeholder RelativeLayout default params, which the cast relies
            // on. They are widened to fill the parent only when it is first attached.
            if (placeholder.getParent() != this) {
                this.addView(placeholder);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholder.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // The list is detached while the placeholder is shown; showList puts it back.
            if (listView != null && listView.getParent() == this)
                this.removeView(listView);
        }
    }

    public final void showList() {
        if (placeholder != null && placeholder.getParent() == this)
            this.removeView(placeholder);

        // listView must already exist here, which reloadAttachments ensures by calling
        // createListView first.
        if (listView.getParent() != this)
            this.addView(listView);
    }

    public int getFirstVisiblePosition() {
        if (listView != null)
            return listView.getFirstVisiblePosition();

        // -1 signals that no list view has been created yet.
        return -1;
    }

    /**
     * This offset parameter is a pixel distance from the top and is not the paging offset field.
     */
    public final void scrollToPosition(final int position, final int offset) {
        if (listView != null) {
            if (listView instanceof CustomListView)
                ((CustomListView) listView).scrollToPositionWithOffset(position, offset);

            else if (listView instanceof GridView)
                ((GridView) listView).setSelectionFromTop(position, offset);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is visible when the last visible index reaches the total. Example: first 10 plus
        // 5 visible equals 15 items. An empty list with 0 + 0 == 0 also counts.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!bottomReached) {
                bottomReached = true;

                if (sourceType == 2 || sourceType == 3)
                    loadMore();

            } else if (firstVisibleItem == 0) {
                if (sourceType == 2 || sourceType == 3)
                    loadMore();
            }

        } else if (bottomReached)
            bottomReached = false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public final void updateColumns(int size) {
        // Set columns
        columns = (size / thumbnailWidth);
        if (columns < 1)
            columns = 1;

        if (adapter != null && adapter.columns != columns) {
            adapter.columns = columns;
            // Rows are rebuilt only for a grouped grid, where a row depends on the column count.
            if (adapter.viewType == ViewType.GRID && adapter.groupBy != GroupType.NONE) {
                adapter.updateRows();
                adapter.notifyDataSetChanged();
            }
        }

        if (listView != null && listView instanceof GridView) {
            GridView gridView = (GridView) listView;
            gridView.setNumColumns(columns);
            gridView.invalidateViews();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The column count follows the view's width, not its height.
        updateColumns(w);
    }

    public final void removeByReference(String messageReferenceId) {
        if (adapter == null) return;

        // Matches are collected first and removed afterwards so the lists aren't changed while
        // being iterated. messageReferenceId must be non-null because equals is called on it.
        final ArrayList<Attachment> removeList = new ArrayList<>();
        for (Attachment attachment : adapter.items) {
            if (messageReferenceId.equals(attachment.getMessageReferenceId()) &&
                    !removeList.contains(attachment))
                removeList.add(attachment);
        }

        for (Attachment attachment : removeList)
            adapter.items.remove(attachment);

        removeList.clear();
        for (Attachment attachment : adapter.otherItems) {
            if (messageReferenceId.equals(attachment.getMessageReferenceId()) &&
                    !removeList.contains(attachment))
                removeList.add(attachment);
        }
        for (Attachment attachment : removeList)
            adapter.otherItems.remove(attachment);

        // Both lists are trimmed before the adapter rebuilds, and the placeholder then reflects
        // whether anything remains.
        adapter.updateList();

        updatePlaceholder();
    }

    public long[] getAttachmentIds() {
        // The result is null, not an empty array, when there is no adapter or no items.
        long[] attachmentIds = null;

        if (adapter != null && !adapter.items.isEmpty()) {
            attachmentIds = new long[adapter.items.size()];

            int index = 0;
            for (final Attachment attachment : adapter.items)
                attachmentIds[index++] = attachment.getId();
        }

        return attachmentIds;
    }

    public List<Attachment> getSelectedAttachments() {
        // A new list is returned each time, so callers can change it without touching the
        // adapter's selection.
        final List<Attachment> list = new ArrayList<>();

        if (adapter != null)
            list.addAll(adapter.selectedItems);

        return list;
    }

    public void setSortType(SortOrder sortType) {
        // Check for changes, maybe return
        if (this.sortType == sortType) return;

        // The value is stored even before setup so that setup can hand it to the adapter.
        this.sortType = sortType;

        if (adapter == null) return;

        if (adapter.sortOrder != sortType) {
            adapter.sortOrder = sortType;
            adapter.updateList();
        }

        // Check if loading is enabled, maybe reload
        if ((sourceType == 2 || sourceType == 3) && !loadDisabled)
            reloadAttachments();
    }

    public void setViewType(ViewType viewType) {
        // Check for changes, maybe return
        if (this.viewType == viewType) return;

        this.viewType = viewType;

        // The list view is swapped before the adapter learns the new type, because createListView
        // reads only the field.
        createListView();

        if (adapter == null) return;

        adapter.viewType = viewType;
        adapter.updateRows();
        adapter.notifyDataSetChanged();

        updatePlaceholder();
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setGroupType(GroupType groupType) {
        // Check for changes, maybe return
        if (this.groupType == groupType) return;

        this.groupType = groupType;

        if (adapter == null) return;

        if (adapter.groupBy != groupType) {
            adapter.groupBy = groupType;
            adapter.updateRows();
            adapter.notifyDataSetChanged();
        }
    }

    public void setFilterType(final FilterType filterType) {
        // Check for changes, maybe return
        if (this.filterType == filterType) return;

        this.filterType = filterType;

        if (adapter == null) return;

        if (adapter.filterType != filterType) {
            adapter.filterType = filterType;
            adapter.applyFilter();
        }

        // Check if loading is enabled and idle, maybe reload
        if ((sourceType == 2 || sourceType == 3) &&
                !loadDisabled && loadThread == null) {
            reloadAttachments();

        } else
            updatePlaceholder();
    }

    public void setLatestSearchString(String searchString) {
        // Check for changes, maybe return
        if (this.searchString != null && this.searchString.equals(searchString)) return;

        this.searchString = searchString;

        if (adapter == null) return;

        // Parse the given search query to the adapter
        if (adapter.searchQuery == null || !adapter.searchQuery.equals(searchString)) {
            adapter.searchQuery = searchString;
            adapter.applyFilter();
        }

        updatePlaceholder();
    }
}
