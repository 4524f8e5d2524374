/*
 * Supplies the pages of a ViewPager: each attachment gets a freshly built view when the pager asks
 * for its page, and that view is dropped when the page is destroyed. Because getItemPosition
 * always answers POSITION_NONE, refresh makes the pager rebuild every page after the list is
 * re-sorted.
 */
package app.chat.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rensator.android.library.model.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.ui2.AttachmentView;
import app.ui2.AttachmentView2;
import sorting.ChatComparator;
import types.SortOrder;

/**
 * Pages of ViewMediaActivity: one full-size attachment view per image or video. attachmentViews
 * maps each attachment to its page while the page exists, so the screen can ask it to decrypt.
 */
public final class MediaPagerAdapter extends PagerAdapter {

    public final Context context;

    public final ArrayList<Attachment> attachments;
    /**
     * Keyed by Attachment equals and hashCode; a page built later for the same attachment replaces
     * the earlier entry.
     */
    public final HashMap<Attachment, AttachmentView> attachmentViews;

    public SortOrder sortOrder;

    public MediaPagerAdapter(Context context) {
        this.context = context;
        this.attachments = new ArrayList<>();
        this.attachmentViews = new HashMap<>();
    }

    /**
     * Sorts the attachments by sortOrder and rebuilds the pages.
     */
    public void refresh() {
        // The sort needs sortOrder set and a non-empty list; otherwise the pages keep their order.
        if (sortOrder != null && !attachments.isEmpty())
            Collections.sort(attachments, new ChatComparator(sortOrder, ChatComparator.KIND_ATTACHMENT));

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Attachment attachment = attachments.get(position);

        final AttachmentView2 attachmentView = new AttachmentView2(context, 1);
        // The thumbnail is fitted inside the page, if the view has one.
        if (attachmentView.thumbnail != null)
            attachmentView.thumbnail.setLoadedScale(ImageView.ScaleType.FIT_CENTER);
        attachmentView.setAttachment(attachment);
        attachmentView.setId(View.generateViewId());

        container.addView(attachmentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered only after the view is in the container.
        attachmentViews.put(attachment, attachmentView);

        return attachmentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final AttachmentView attachmentView = (AttachmentView) object;
        container.removeView(attachmentView);

        final Attachment attachment = attachmentView.getAttachment();
        // Removes the entry only while it still points to this view, so destroying an old page
        // leaves a newer page for the same attachment registered.
        if (attachment != null && attachmentViews.get(attachment) == attachmentView)
            attachmentViews.remove(attachment);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each one is rebuilt with the new order.
        return PagerAdapter.POSITION_NONE;
    }
}
