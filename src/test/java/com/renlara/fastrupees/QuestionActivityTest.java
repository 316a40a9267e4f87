/*
 * Tests the quiz screen against questions that QuestionServer serves at the question_url resource.
 * It checks that the first question shows with a 12-second countdown and that touching an option
 * selects it. When time runs out, the result panel shows and the wallet is written: four paise for
 * a right answer, or two paise and one life less otherwise. Next shows the following question,
 * with or without an ad, and closes the quiz once no life is left; after the last question a new
 * list is loaded. An empty or failing list closes the quiz with a toast. setUp gives each test 10
 * paise, 2 lives and an empty stored wallet.
 */
package com.renlara.fastrupees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.services.monetization.UnityMonetization;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import questionserver.QuestionServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    private static final String UID = "quiz-user";

    @Before
    public void setUp() throws Exception {
        // Serves the QUESTIONS file at the URL the app reads, so each test starts from that list
        // even after another test served a different body.
        serve(QuestionServer.QUESTIONS);
        LoginActivity.userUid = UID;
        // Clears the stored wallet, so assertResult reads only what the quiz wrote.
        Wallets.of(UID).setValue(null);
        HomeActivity.data = new TransactionData();
        HomeActivity.data.setCoin(10);
        HomeActivity.life = 2;
        // noFill is static in the stub, so each test resets it to false.
        InterstitialAd.noFill = false;
    }

    private static void serve(String file) throws Exception {
        QuestionServer.serve(RuntimeEnvironment.getApplication().getString(R.string.question_url), file);
    }

    // Volley answers on its own threads: idle the main looper until it has delivered
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static QuestionActivity openQuiz() throws InterruptedException {
        final QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // currentQuestion is set once the list has arrived and its first question is on screen.
        waitFor(() -> activity.currentQuestion != null);
        return activity;
    }

    private static void timeUp() {
        // Runs the main looper 12 seconds ahead, the value the timer shows at start, so the
        // countdown reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
    }

    private static void next(QuestionActivity activity) {
        activity.next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(TextView option) {
        // Only ACTION_DOWN is sent and no ACTION_UP follows, so no click is performed; the
        // selection must come from handling the touch itself.
        option.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static int marking(TextView option) {
        // The drawable resource the background was created from tells a selected option from an
        // unselected one.
        return shadowOf(option.getBackground()).getCreatedFromResId();
    }

    // The result panel shows the right or the wrong image, and the wallet is written
    private static void assertResult(QuestionActivity activity, boolean right, int coin, int life) {
        assertEquals(View.VISIBLE, activity.result_layout.getVisibility());
        // When right is true, right must be visible and wrong gone; when false, right is not
        // visible and wrong is not gone.
        assertEquals(right, activity.right.getVisibility() == View.VISIBLE);
        assertEquals(right, activity.wrong.getVisibility() == View.GONE);
        TransactionData stored = Wallets.read(UID);
        assertEquals(coin, stored.getCoin());
        // money stays 0 in every case.
        assertEquals(0, stored.getMoney());
        assertEquals(life, stored.getScratchCard());
        assertEquals(life, HomeActivity.life);
    }

    @Test
    public void loadsTheListAndShowsItsFirstQuestionWithTheCountdown() throws Exception {
        QuestionActivity activity = openQuiz();

        Question first = activity.questionArrayList.get(0);
        assertSame(first, activity.currentQuestion);
        assertEquals(View.VISIBLE, activity.question_layout.getVisibility());
        assertEquals(View.GONE, activity.wait_layout.getVisibility());
        assertEquals(first.question_value, activity.questionText.getText().toString());
        assertEquals(first.option_1, activity.option_1.getText().toString());
        assertEquals(first.option_2, activity.option_2.getText().toString());
        assertEquals(first.option_3, activity.option_3.getText().toString());
        assertEquals(first.option_4, activity.option_4.getText().toString());
        assertEquals("12", activity.time.getText().toString());
    }

    @Test
    public void touchingAnOptionTakesItsTextAndMarksItAlone() throws Exception {
        QuestionActivity activity = openQuiz();

        touch(activity.option_1);
        touch(activity.option_3);

        assertEquals(activity.currentQuestion.option_3, activity.userAnswer);
        assertEquals(R.drawable.select_corner, marking(activity.option_3));
        assertEquals(R.drawable.not_select_corner, marking(activity.option_1));
        assertEquals(R.drawable.not_select_corner, marking(activity.option_2));
        assertEquals(R.drawable.not_select_corner, marking(activity.option_4));
    }

    @Test
    public void rightAnswerAtTimeUpAddsFourPaise() throws Exception {
        QuestionActivity activity = openQuiz();
        // Picks the option by its text rather than its position, since the answer can be in any
        // slot.
        for (TextView option : new TextView[]{activity.option_1, activity.option_2, activity.option_3, activity.option_4}) {
            if (option.getText().toString().equals(activity.currentQuestion.answer)) {
                touch(option);
            }
        }

        timeUp();

        // 10 + 4 = 14 paise, and the 2 lives are unchanged.
        assertResult(activity, true, 14, 2);
    }

    @Test
    public void noAnswerAtTimeUpAddsTwoPaiseAndTakesALife() throws Exception {
        QuestionActivity activity = openQuiz();

        timeUp();

        // 10 + 2 = 12 paise, and 2 - 1 = 1 life.
        assertResult(activity, false, 12, 1);
    }

    @Test
    public void nextShowsTheNextQuestionAfterTheAdAndClosesTheQuizWithNoLifeLeft() throws Exception {
        QuestionActivity activity = openQuiz();
        // Lives drop from 2 to 1 here and to 0 at the second time-up, so the second next closes
        // the quiz with the "You have 0 Life " toast.
        timeUp();

        next(activity);
        assertSame(activity.questionArrayList.get(1), activity.currentQuestion);
        assertEquals(View.VISIBLE, activity.question_layout.getVisibility());

        timeUp();
        next(activity);
        assertTrue(activity.isFinishing());
        assertEquals("You have 0 Life ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAdLoadShowsTheUnityVideoOrGoesOnWithoutItThenClosesWithNoLifeLeft() throws Exception {
        // Three lives drop to 2, 1 and 0 over three time-ups, so the third next closes the quiz.
        // With noFill set, every AdMob load fails.
        HomeActivity.life = 3;
        InterstitialAd.noFill = true;
        QuestionActivity activity = openQuiz();
        timeUp();
        next(activity);
        assertSame(activity.questionArrayList.get(1), activity.currentQuestion);

        // Set only around this next and cleared right after, since setUp does not reset it.
        UnityMonetization.noFill = true;
        timeUp();
        next(activity);
        UnityMonetization.noFill = false;
        assertSame(activity.questionArrayList.get(2), activity.currentQuestion);

        timeUp();
        next(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitGoesBack() throws Exception {
        QuestionActivity activity = openQuiz();
        timeUp();

        activity.exit.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksEveryQuestionThenGoesOnFromTheFirstOfANewList() throws Exception {
        // Each unanswered question costs one of the 10 lives, so the list walked here must hold
        // fewer than ten questions for the quiz to stay open.
        HomeActivity.life = 10;
        final QuestionActivity activity = openQuiz();
        final ArrayList<Question> first = activity.questionArrayList;
        Set<Question> asked = new HashSet<>();
        asked.add(activity.currentQuestion);
        for (int i = 1; i < first.size(); i++) {
            timeUp();
            next(activity);
            asked.add(activity.currentQuestion);
        }
        // Equal sizes mean each question of the list was shown once.
        assertEquals(first.size(), asked.size());

        timeUp();
        next(activity);
        // A different list object means a new load was delivered; first keeps the old one for this
        // comparison.
        waitFor(() -> activity.questionArrayList != first);
        assertSame(activity.questionArrayList.get(0), activity.currentQuestion);
    }

    @Test
    public void noListAnEmptyOneOrAFailedRequestSaysNoQuestionAndGoesBack() throws Exception {
        Path file = Files.createTempFile("questions", ".json");
        // Three failures: a body with no question key, an empty question array, and null, which
        // stands for a request to a file that does not exist.
        for (String body : new String[]{"{}", "{\"question\": []}", null}) {
            // Files.write returns the path it wrote, and that path is served.
            serve(body == null ? "no-such-file" : Files.write(file, body.getBytes()).toString());
            // Resets the toasts, so the assert sees only this round's toast.
            ShadowToast.reset();

            final QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();

            waitFor(activity::isFinishing);
            assertEquals("No Question Available", ShadowToast.getTextOfLatestToast());
        }
    }
}
