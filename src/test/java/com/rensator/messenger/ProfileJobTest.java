/*
 * Tests that editing the profile fields and saving updates the server. It checks that the
 * first-name field starts with the stored value "Alice", then sets new first name, last name and
 * job title. After pressing save, it polls the server's record under its lock until the name reads
 * "Alicia Archer" and the job title reads "Engineer".
 */
package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ResourceIds;

import com.rensator.messenger.components.InputFieldView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/** J56: the user edits first name, last name and job title on Edit profile and saves; the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Test
    public void savedProfileReachesServer() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = LoggedInApp.login(server);
            EditProfileActivity screen = LoggedInApp.open(EditProfileActivity.class);

            InputFieldView firstName = screen.findViewById(ResourceIds.edit_profile_first_name);
            InputFieldView lastName = screen.findViewById(ResourceIds.edit_profile_last_name);
            InputFieldView jobTitle = screen.findViewById(ResourceIds.edit_profile_job_title);
            // The prefilled first name shows the screen has loaded the current profile before it
            // is edited.
            assertEquals("Alice", firstName.getStringText());
            firstName.setText("Alicia");
            lastName.setText("Archer");
            jobTitle.setText("Engineer");
            screen.findViewById(ResourceIds.edit_profile_save_vcard_button).performClick();

            assertTrue(LoggedInApp.await(() -> {
                synchronized (server.store) {
                    // name() joins the two saved fields, so "Alicia" plus "Archer" must come back
                    // as "Alicia Archer".
                    return "Alicia Archer".equals(alice.name()) && "Engineer".equals(alice.jobTitle);
                }
            }));
        }
    }
}
