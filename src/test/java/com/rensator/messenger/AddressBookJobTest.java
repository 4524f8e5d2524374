/*
 * Checks that a contact picked from the phone's address book can be invited. A fake contacts
 * provider is registered under the contacts authority, and the test logs in as Alice. It then goes
 * from the main screen's New button to the hub's contact row and on to the invite screen, where it
 * taps the address book button. That must start the participant picker, which asks for
 * READ_CONTACTS; the test grants the permission, delivers the answer, picks Dana Dale and forwards
 * the picker's result to the invite screen. Sending the invite must leave the server holding Dana
 * with her e-mail address and names.
 */
package com.rensator.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.ui.ResourceIds;

import com.rensator.messenger.components.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/**
 * J50: on the invite screen (the "New" hub's contact row) the user opens the address book, allows
 * the app to read the phone's contacts, picks one of them, and invites the one picked: the server
 * holds the invited person with the contact's e-mail address and name.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {

    @Test
    public void invitesContactPickedFromAddressBook() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            // The provider is registered before any screen opens, so every query against the
            // contacts authority reaches AddressBook below.
            Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ((MainView) main.findViewById(ResourceIds.main_view)).newButton.performClick();
            // nextStarted waits up to 5000 ms for the screen main starts.
            NewActivity hub = (NewActivity) AppHost.open(AppHost.nextStarted(main, 5000), 1).get();
            hub.contactLayout.performClick();
            InviteActivity invite = (InviteActivity) AppHost.open(AppHost.nextStarted(hub, 5000), 1).get();

            invite.findViewById(ResourceIds.invite_activity_address_book).performClick();
            Intent pickerIntent = AppHost.nextStarted(invite, 5000);
            assertEquals(AddParticipantsActivity.class.getName(), pickerIntent.getComponent().getClassName());
            AddParticipantsActivity picker = (AddParticipantsActivity) LoggedInApp.layOut(AppHost.open(pickerIntent, 1).get());
            // The permission request is polled for, since it may only come after the picker has
            // finished opening.
            assertTrue("the picker asks to read the contacts", LoggedInApp.await(() -> shadowOf(picker).getLastRequestedPermission() != null));
            ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
            // Granting on the application makes later permission checks pass; the picker's
            // callback is then called by hand with the same request code and a granted result.
            shadowOf(picker.getApplication()).grantPermissions(asked.requestedPermissions);
            picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

            int position = JobScreens.positionOf(picker.listView, "Dana Dale");
            assertTrue("the picker lists the phone's contact", position >= 0);
            picker.listView.getAdapter().getView(position, null, picker.listView).performClick();
            assertTrue(picker.isFinishing());
            // The result goes back under the picker's own intent, so the invite screen gets it as
            // the answer to the request it made.
            shadowOf(invite).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("dana@example.net", invite.emailInput.getEmail());

            invite.sendButton.performClick();
            // Sending reaches the server in the background, so the store is polled until Dana's
            // address appears.
            assertTrue("the server holds the invited contact", LoggedInApp.await(() -> server.store.userByEmail("dana@example.net") != null));
            Store.User dana = server.store.userByEmail("dana@example.net");
            // The first and last names come from the given and family name columns of the
            // provider's structured-name row, not from splitting the display name.
            assertEquals("Dana", dana.firstName);
            assertEquals("Dale", dana.lastName);
        }
    }

    /** The phone's address book: one contact, Dana Dale, with her e-mail address. */
    public static final class AddressBook extends ContentProvider {

        @Override
        public boolean onCreate() {
            // There is nothing to load; returning true marks the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            // Contacts list: one contact, id "7", whose display name the picker shows.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[] {"_id", "display_name"});
                contacts.addRow(new Object[] {"7", "Dana Dale"});
                return contacts;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                MatrixCursor emails = new MatrixCursor(new String[] {"data1", "data2"});
                // arguments[0] is read without a check, so an e-mail query must pass the contact
                // id as its first argument; only "7" yields a row, with the address in data1 and
                // its type in data2.
                if ("7".equals(arguments[0])) emails.addRow(new Object[] {"dana@example.net", "1"});
                return emails;
            }
            // Any other URI is answered as the data table. Rows are returned only when the first
            // argument is "7" and the second is the structured-name item type, so both arguments
            // must be present.
            MatrixCursor data = new MatrixCursor(new String[] {"data1", "data2", "data3", "data4"});
            if ("7".equals(arguments[0]) && ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(arguments[1])) {
                // Per ContactsContract, data1 to data4 of a structured name are the display name,
                // given name, family name and prefix.
                data.addRow(new Object[] {"Dana Dale", "Dana", "Dale", null});
            }
            return data;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The address book is read-only here: writes change nothing, returning null or zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }
}
