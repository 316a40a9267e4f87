/*
 * Tests the home screen. One test checks that a stored wallet is shown, that play starts
 * QuestionActivity, and that figures changed in the static fields appear after the activity
 * restarts. Another checks that a user with no wallet gets one with START_LIFE lives written to
 * the database. setUp clears the static data and life, which would otherwise carry over between
 * tests.
 */
package com.renlara.fastrupees;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        HomeActivity.data = null;
        HomeActivity.life = 0;
    }

    @Test
    public void showsTheStoredWalletPlayOpensTheQuizAndItsFiguresShowOnReturn() {
        LoginActivity.userUid = "home-user";
        TransactionData stored = new TransactionData();
        stored.setCoin(30);
        stored.setScratchCard(3);
        // Stored before the activity is built, so onCreate's single read finds it.
        Wallets.of("home-user").setValue(stored);

        // The asserts right after setup need the wallet read to have been delivered by the time
        // setup returns.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        assertEquals(30, HomeActivity.data.getCoin());
        assertEquals(3, HomeActivity.life);
        assertEquals("30 Paise", activity.coinText.getText().toString());
        assertEquals("3 Life", activity.lifeText.getText().toString());

        activity.findViewById(R.id.play_btn).performClick();
        assertEquals(QuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // what the quiz leaves behind
        HomeActivity.data.setCoin(34);
        HomeActivity.life = 2;
        // Leaves and returns so that onResume redraws from data and life. The values 34 and 2 were
        // set by hand without touching the database.
        controller.pause().stop().restart().start().resume();
        assertEquals("34 Paise", activity.coinText.getText().toString());
        assertEquals("2 Life", activity.lifeText.getText().toString());
    }

    @Test
    public void newUserGetsAWalletWithTheStartingLives() {
        LoginActivity.userUid = "new-user";
        // Clears any stored wallet, so the null branch in onDataChange runs.
        Wallets.of("new-user").setValue(null);

        Robolectric.buildActivity(HomeActivity.class).setup();

        assertEquals(HomeActivity.START_LIFE, HomeActivity.life);
        // Reads back what onCreate wrote for this uid.
        assertEquals(HomeActivity.START_LIFE, Wallets.read("new-user").getScratchCard());
    }
}
