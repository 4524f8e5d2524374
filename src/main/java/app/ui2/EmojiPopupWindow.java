/*
 * Shows an emoji picker popup. Its pager, tab icons, adapter, database helper, forwarding callback
 * and current page all live in static fields, so every instance shares one picker state, and these
 * must be assigned before any method runs. showAtLocation opens the writable usage database and
 * moves to page 1 when the "uses" table is empty. Selecting an emoji forwards it to the static
 * callback, then bumps or inserts its use count. Deleting removes its rows, and both refresh the
 * adapter. dismiss closes the database helper.
 */
package app.ui2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.chat.settings.EmojiPagerAdapter;
import app.emoji.EmojiDatabase;
import app.picker.PickerPopup;
import app.model.EmojiRow;
import app.callbacks.EmojiCallback;
import app.pager.PageChangeListener;

public final class EmojiPopupWindow extends PopupWindow implements EmojiCallback, PageChangeListener {

	public static ViewPager pager;

	public static ImageView[] tabs;

	public PickerPopup dialog;

	/**
	 * Index of the highlighted tab. Values outside 0 to tabs.length - 1, such as -1, mean there is
	 * no highlight to clear.
	 */
	public static int currentPage;
	public static EmojiCallback callback;

	public static EmojiDatabase emojiDatabase;

	public static RelativeLayout contentLayout;

	public static EmojiPagerAdapter adapter;

	@Override
	public final void onPageSelected(int n) {
		// Both indexes are range-checked, so -1 or a page beyond the tab count never indexes the
		// array.
		if (n > -1 && n < EmojiPopupWindow.tabs.length) {
			EmojiPopupWindow.tabs[n].setSelected(true);
		}
		if (EmojiPopupWindow.currentPage > -1) {
			if (EmojiPopupWindow.currentPage < EmojiPopupWindow.tabs.length) {
				EmojiPopupWindow.tabs[EmojiPopupWindow.currentPage].setSelected(false);
			}
		}
		EmojiPopupWindow.currentPage = n;
		// Keeps the adapter's refreshState equal to the page now shown.
		EmojiPopupWindow.adapter.refreshState = n;
	}

	public EmojiPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public final void onEmojiSelected(String emoji) {
		// The callback runs first, so the selection is delivered even when no database is open and
		// counting is skipped.
		EmojiPopupWindow.callback.onEmojiSelected(emoji);

		// Count how often each emoji is used
		SQLiteDatabase db = EmojiDatabase.database;
		if (db != null) {
			String selection = "emoji = ?";
			String[] selectionArgs = {String.valueOf(emoji)};
			// Looks the emoji up by a bound parameter. For an existing row the count goes up by
			// one (4 becomes 5) and is written back by row id.
			Cursor cursor = db.query("uses", EmojiDatabase.columns, selection, selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				EmojiRow row = EmojiDatabase.fromCursor(cursor);
				row.count++;

				ContentValues contentValues = new ContentValues();
				long use = row.count;
				contentValues.put("count", Long.valueOf(use));

				String idSelection = "id = " + row.id;
				EmojiDatabase.database.update("uses", contentValues, idSelection, null);
			} else {
				// New emoji get a row with count 1. The row is then re-queried by the id that
				// insert returns.
				if (EmojiDatabase.database != null) {
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("emoji", emoji);
					contentValues2.put("count", Long.valueOf(1));

					long id = EmojiDatabase.database.insert("uses", null, contentValues2);
					Cursor insertedCursor = EmojiDatabase.database.query("uses", EmojiDatabase.columns, ("id = " + id), null, null, null, null);
					insertedCursor.moveToFirst();
					EmojiDatabase.fromCursor(insertedCursor);
					insertedCursor.close();
				}
			}
			cursor.close();
		}

		// The adapter is notified after every selection, whether or not the table changed.
		EmojiPopupWindow.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPageReset() {
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// The picker dialog is optional. Nulling it makes a later dismiss skip it.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		EmojiDatabase openHelper = EmojiPopupWindow.emojiDatabase;
		// The helper is closed on every dismiss; the next showAtLocation reopens it through
		// getWritableDatabase.
		openHelper.close();
	}

	@Override
	public final void deleteEmoji(String emoji) {
		SQLiteDatabase db = EmojiDatabase.database;
		if (db != null) {
			String selection = "emoji = ?";
			// Removes every row for that emoji, whatever its count.
			db.delete("uses", selection, new String[]{String.valueOf(emoji)});
		}
		EmojiPopupWindow.adapter.notifyDataSetChanged();
	}

	@Override
	public final void showAtLocation(View view, int gravity, int x, int y) {
		super.showAtLocation(view, gravity, x, y);

		// The database is opened after the popup is shown, and this needs emojiDatabase assigned
		// beforehand.
		EmojiDatabase.database = EmojiPopupWindow.emojiDatabase.getWritableDatabase();

		boolean hasValue = false;

		SQLiteDatabase db = EmojiDatabase.database;
		String n = "uses";
		String[] columns = EmojiDatabase.columns;
		if (db != null) {
			Cursor cursor = db.query(n, columns, null, null, null, null, null);
			if (cursor != null) {
				// A single row of any emoji is enough to keep the pager on its current page.
				hasValue = cursor.getCount() > 0;
				cursor.close();
			}
		}
		// Without recently used emoji, start on the second page
		if (!hasValue) {
			EmojiPopupWindow.pager.setCurrentItem(1);
		}
	}
}
