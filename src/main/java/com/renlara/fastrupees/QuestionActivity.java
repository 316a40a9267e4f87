/*
 * Runs a timed quiz that pays coins and spends lives. LoadQuestionListAsync fetches a question
 * list and calls back onQuestionListLoaded, which shuffles it, and loadQuestion then shows one
 * question at a time with a 12-second countdown. Tapping an option only records its text; scoring
 * happens in checkAnswer when the countdown ends. checkAnswer updates the shared HomeActivity.data
 * and HomeActivity.life and writes the record under LoginActivity.userUid. The Next button shows
 * an AdMob interstitial, or a Unity video as a fallback, before the next question, and the quiz
 * ends once no lives remain.
 */
package com.renlara.fastrupees;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Acts as the question-loading callback and as the Unity listener for services errors and video
 * show events.
 */
public class QuestionActivity extends AppCompatActivity implements LoadCallbackQuestionList, IUnityServicesListener, IShowAdListener {

    RelativeLayout question_layout;
    RelativeLayout result_layout;
    RelativeLayout wait_layout;
    RelativeLayout addlifeLayout;
    TextView option_1;
    TextView option_2;
    TextView option_3;
    TextView option_4;
    TextView questionText;
    TextView time;
    CountDownTimer timer;
    ProgressBar progressBar;
    ImageButton next;
    ImageButton exit;
    ImageView right;
    ImageView wrong;

    /**
     * Text of the tapped option. loadQuestion resets it to an empty string, so a question left
     * unanswered when the timer ends is scored as wrong.
     */
    String userAnswer = "";
    ArrayList<Question> questionArrayList;
    Question currentQuestion;
    /**
     * Index of the next question to show in questionArrayList; loadQuestion increments it after
     * displaying, and a fresh list resets it to 0.
     */
    int counter = 0;
    /**
     * Running coin total, seeded from HomeActivity.data and written back after every answer.
     */
    int paisa = 0;
    /**
     * Set on the first timer tick; onBackPressed cancels the timer only when this is set.
     */
    boolean isTimerRunning = false;
    private InterstitialAd interstitialAd;
    /**
     * Unity placement used for the fallback video; onAdFinished reacts only to events for this
     * placement.
     */
    String placementId = "video";

    private DatabaseReference mDatabase;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_question);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        question_layout = findViewById(R.id.question_layout);
        result_layout = findViewById(R.id.result_layout);
        progressBar = findViewById(R.id.progress_bar);
        option_1 = findViewById(R.id.option_1);
        option_2 = findViewById(R.id.option_2);
        option_3 = findViewById(R.id.option_3);
        option_4 = findViewById(R.id.option_4);
        addlifeLayout = findViewById(R.id.add_life_question_layout);
        time = findViewById(R.id.timer_text);
        questionText = findViewById(R.id.question_type);

        option_4.setOnTouchListener(touchListener);
        option_3.setOnTouchListener(touchListener);
        option_2.setOnTouchListener(touchListener);
        option_1.setOnTouchListener(touchListener);
        next = findViewById(R.id.next);
        next.setOnClickListener(clickListener);
        exit = findViewById(R.id.exit);
        exit.setOnClickListener(clickListener);

        // Starts fetching the question list on the thread pool; the result arrives in
        // onQuestionListLoaded or onQuestionError.
        new LoadQuestionListAsync(QuestionActivity.this, "question_list", QuestionActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        right = findViewById(R.id.right);
        wrong = findViewById(R.id.wrong);

        sharedPreferences = getSharedPreferences("question", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Requires HomeActivity.data to be loaded before this screen opens.
        paisa = HomeActivity.data.getCoin();

        wait_layout = findViewById(R.id.wait_layout);
        // The wait overlay covers the screen until the first list arrives.
        wait_layout.setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullScreen_id));
        // Initialized here so a Unity placement may be ready by the time an interstitial fails.
        // The last argument is the test-mode flag, here off.
        UnityMonetization.initialize(QuestionActivity.this, "3094103", new UnityMonetizationListener(), false);

    }

    /**
     * Called on each Next tap. A loaded ad hides the wait overlay and shows at once. A failed ad
     * plays the Unity video if the placement is ready and holds a SHOW_AD item, and otherwise goes
     * straight to onAdClosed. Closing the ad continues the quiz only while lives remain.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                wait_layout.setVisibility(View.GONE);
                interstitialAd.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Fall back to a Unity video ad
                if (UnityMonetization.isReady(placementId)) {
                    PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
                    if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                        ((ShowAdPlacementContent) placementContent).show(QuestionActivity.this, QuestionActivity.this);
                        Toast.makeText(QuestionActivity.this, "Type", Toast.LENGTH_SHORT).show();
                    } else {
                        // Calling onAdClosed directly reuses its continue-or-finish decision when
                        // no ad can be shown.
                        onAdClosed();
                    }
                    Toast.makeText(QuestionActivity.this, " loaded", Toast.LENGTH_SHORT).show();
                } else {
                    onAdClosed();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                wait_layout.setVisibility(View.GONE);
                // For example, a wrong answer that took life from 1 to 0 makes closing the ad end
                // the quiz instead of loading another question.
                if (HomeActivity.life > 0) {
                    loadQuestion();
                } else {
                    finish();
                    Toast.makeText(QuestionActivity.this, "You have 0 Life ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message) {
        Log.d("TAG", "Error Ad  " + message);
    }

    @Override
    public void onAdStarted(String placement) {

    }

    /**
     * Runs when the Unity fallback video ends. With no lives left the quiz finishes. A skipped or
     * completed video on the "video" placement loads the next question, and any other finish state
     * loads none.
     */
    @Override
    public void onAdFinished(String placement, UnityAds.FinishState state) {
        if (HomeActivity.life <= 0) {
            finish();
            Toast.makeText(QuestionActivity.this, "You have 0 Life ", Toast.LENGTH_LONG).show();
            return;
        }
        if (state == UnityAds.FinishState.SKIPPED && placement.equals(placementId)) {
            loadQuestion();

        }
        if (state == UnityAds.FinishState.COMPLETED && placement.equals(placementId)) {
            loadQuestion();

        }

    }

    /**
     * Its callbacks do nothing; readiness is instead polled through UnityMonetization.isReady when
     * an interstitial fails.
     */
    private class UnityMonetizationListener implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message) {
        }

    }

    /**
     * Acts only on ACTION_DOWN: it records the option's text, clears all highlights, then
     * highlights the touched option. Returning false leaves the event unconsumed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                switch (view.getId()) {

                    case R.id.option_1:
                        userAnswer = (String) ((TextView) view).getText();

                        changeOptionBackgroundColor();
                        option_1.setBackground(getResources().getDrawable(R.drawable.select_corner));
                        Log.d("TAG", "option_1 ");
                        break;
                    case R.id.option_2:
                        userAnswer = (String) ((TextView) view).getText();

                        changeOptionBackgroundColor();
                        option_2.setBackground(getResources().getDrawable(R.drawable.select_corner));
                        Log.d("TAG", "option_2 ");
                        break;
                    case R.id.option_3:
                        userAnswer = (String) ((TextView) view).getText();
                        Log.d("TAG", "option_3 ");
                        changeOptionBackgroundColor();
                        option_3.setBackground(getResources().getDrawable(R.drawable.select_corner));
                        break;
                    case R.id.option_4:
                        userAnswer = (String) ((TextView) view).getText();
                        changeOptionBackgroundColor();
                        Log.d("TAG", "option_4 ");
                        option_4.setBackground(getResources().getDrawable(R.drawable.select_corner));
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Sets all four options to the unselected background; used before highlighting a new choice
     * and when a new question is shown.
     */
    public void changeOptionBackgroundColor() {

        option_1.setBackground(getResources().getDrawable(R.drawable.not_select_corner));
        option_2.setBackground(getResources().getDrawable(R.drawable.not_select_corner));
        option_3.setBackground(getResources().getDrawable(R.drawable.not_select_corner));
        option_4.setBackground(getResources().getDrawable(R.drawable.not_select_corner));

    }


    /**
     * Next hides the result and shows the question layout behind the wait overlay, then starts the
     * ad flow that leads to loadQuestion. Exit goes through onBackPressed so a running timer is
     * cancelled.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.next:
                    result_layout.setVisibility(View.GONE);
                    question_layout.setVisibility(View.VISIBLE);
                    wait_layout.setVisibility(View.VISIBLE);
                    loadInterstitialAd();
                    break;

                case R.id.exit:
                   onBackPressed();
                    break;
            }
        }
    };
    public void startTimer() {
        // Counts down 12000 ms in 1000 ms steps; integer division shows, for example, 11 for a
        // tick with 11,600 ms remaining.
        timer = new CountDownTimer(12000, 1000) {
            @Override
            public void onTick(long milliseconds) {
                isTimerRunning =true;
                time.setText(""+(int)(milliseconds/1000));
                Log.d("TAG", "Time " + (int) (milliseconds / 1000));
            }

            @Override
            public void onFinish() {
                isTimerRunning =true;
                checkAnswer();
                Log.d("TAG", "Finish ");
            }
        };
        timer.start();
    }
    /**
     * A correct answer adds 4 coins and a wrong or missing one adds 2 and costs a life. For
     * example, starting from 10 coins and 3 lives, a wrong answer leaves 12 coins and 2 lives.
     */
    public void checkAnswer() {

        result_layout.setVisibility(View.VISIBLE);
        question_layout.setVisibility(View.GONE);

        Log.d("TAG", "check Answer ");
        if (userAnswer.equals(currentQuestion.answer)) {
            right.setVisibility(View.VISIBLE);
            wrong.setVisibility(View.GONE);
            paisa += 4;
            Toast.makeText(this, "Add 4 paise in wallet", Toast.LENGTH_LONG).show();

        } else {
            right.setVisibility(View.GONE);
            wrong.setVisibility(View.VISIBLE);
            paisa += 2;
            HomeActivity.life--;
            Toast.makeText(this, "Add 2 paise in wallet", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "You have " + HomeActivity.life + " left ", Toast.LENGTH_LONG).show();

        }
        // Coins, a zeroed money field and the life count stored as the scratch-card value are
        // copied into the shared data object before it is written.
        HomeActivity.data.setCoin(paisa);
        HomeActivity.data.setMoney(0);
        HomeActivity.data.setScratchCard(HomeActivity.life);
        // Overwrites the whole record at FastRupee/TransactionData/<uid>; the completion listener
        // ignores the result.
        mDatabase.child("FastRupee").child("TransactionData").child(LoginActivity.userUid).setValue(HomeActivity.data)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    @Override
    public void onQuestionListLoaded(ArrayList<Question> questionArrayList, String topic_Name) {

        // Seeding with the current nanosecond time gives a different order on each fetch,
        // including each refetch after the list runs out.
        Collections.shuffle(questionArrayList,new Random(System.nanoTime()));
        this.questionArrayList = questionArrayList;
        counter = 0;
        question_layout.setVisibility(View.VISIBLE);
        wait_layout.setVisibility(View.GONE);
        loadQuestion();

    }

    @Override
    public void onQuestionLoaded(Question question) {

        // The question layout is shown only while lives remain; the question is filled in and
        // timed either way.
        if (HomeActivity.life > 0) {
            question_layout.setVisibility(View.VISIBLE);
        }
        wait_layout.setVisibility(View.GONE);
        currentQuestion = question;
        questionText.setText(currentQuestion.question_value);
        option_1.setText(currentQuestion.option_1);
        option_2.setText(currentQuestion.option_2);
        option_3.setText(currentQuestion.option_3);
        option_4.setText(currentQuestion.option_4);

        startTimer();

    }

    /**
     * Clears the previous selection and highlight, then picks a branch on the UI thread. If the
     * list has an unshown question, it shows it and starts the timer. If the list is empty, it
     * reports an error. Otherwise it fetches a fresh list; for example, with 5 questions and
     * counter at 5 it refetches, and onQuestionListLoaded restarts at index 0.
     */
    public void loadQuestion() {
        wait_layout.setVisibility(View.GONE);
        changeOptionBackgroundColor();
        userAnswer = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // questionArrayList must already be loaded, since size is read here.
                if (counter < questionArrayList.size()) {

                    currentQuestion = questionArrayList.get(counter);
                    questionText.setText(currentQuestion.question_value);
                    option_1.setText(currentQuestion.option_1);
                    option_2.setText(currentQuestion.option_2);
                    option_3.setText(currentQuestion.option_3);
                    option_4.setText(currentQuestion.option_4);

                    startTimer();

                    counter++;

                } else if (questionArrayList.isEmpty()) {
                    onQuestionError();
                } else {
                    // Out of questions: fetch a new list
                    new LoadQuestionListAsync(QuestionActivity.this, "question_list", QuestionActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

        });
    }

    /**
     * Posted to the UI thread because the toast and navigation touch views; then leaves the screen
     * through onBackPressed.
     */
    @Override
    public void onQuestionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QuestionActivity.this, "No Question Available", Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The flag guards against calling cancel before any timer exists, and cancelling stops a
        // pending onFinish from scoring after the screen closes.
        if (isTimerRunning) {
            timer.cancel();
        }
        super.onBackPressed();
    }
}
