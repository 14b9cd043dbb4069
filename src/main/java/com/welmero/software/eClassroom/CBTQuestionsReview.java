/*
 * Shows a computer-based test for review, one question at a time. onCreate binds the views and
 * parses ClassroomUtils.notificationsJson into the questions list. It takes the time limit from
 * the first schedule entry and starts a QuestionTimer that rewrites the timer text every second.
 * showQuestion then renders the question at currentIndex: objective questions get their stored
 * correct option highlighted, and short-answer questions get the stored answer put in the input
 * box. showQuestion relies on state it shares with itself across calls, because selectedOptionId
 * from the previous call is used to clear the old highlight before a new one is set. Any parse
 * failure sends the user to a menu before showQuestion runs.
 */
package com.welmero.software.eClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import base.BaseActivity;

import app.callbacks.ActivityClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ClickDelegate;
import app.callbacks.DialogClickListener;
import app.callbacks.DismissClickListener;
import app.callbacks.DragTouchListener;
import app.callbacks.MultiActionClickListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.Question;
import app.callbacks.ReviewOrAmPmClickListener;
import app.callbacks.SettingsClickListener;
import app.callbacks.TouchTransformListener;

import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

/**
 * Views and question state are public fields, and several listeners below are built with this
 * activity, so code outside this class can read and change them.
 */
public class CBTQuestionsReview extends BaseActivity {
    public static final int DEFAULT_FIELD = 0;

    public View rootView;
    public EditText answerInput; // for short answer only
    public BottomSheetDialog exitDialog;
    public LinearLayout optionALayout;
    public LinearLayout optionBLayout;
    public LinearLayout optionCLayout;
    public LinearLayout optionDLayout;
    public LinearLayout answerLayout;
    public ProgressBar progressBar;
    public TextView timerText, questionNoText, questionText, optionsText, inputAnswerText;
    // question and option renderers
    public MathView questionView, optionAView, optionBView, optionCView, optionDView;
    public RadioButton optionARadio, optionBRadio, optionCRadio, optionDRadio;
    public RadioGroupPlus optionGroup;
    public SeekBar fontSeekBar;
    public AppUtils helper;
    public AdView adView;
    public ImageView questionImage;
    public Button prevButton, nextButton;

    // question state
    public List<Question> questions = new ArrayList<>();
    /**
     * Holds the resource id of the option layout that the last showQuestion call highlighted, or 0
     * when no option was highlighted.
     */
    public int selectedOptionId; // previously highlighted option
    /**
     * currentIndex is a zero-based position in questions, and questionCount is filled from
     * questions.size() once parsing succeeds.
     */
    public int durationMillis, questionCount, currentIndex = 0, displayStart = 1;
    public Question currentQuestion; // current question
    public QuestionTimer questionTimer; // cancelled when the screen goes

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cbt_questions);

        // initialize variables
        helper = new AppUtils(getApplicationContext());
        rootView = getWindow().getDecorView().getRootView();

        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebar)).setText(new StringBuilder("CBE Questions Review - ").append(ClassroomUtils.subjectCode).toString());
        ((TextView) findViewById(R.id.footer)).setText(" Attempt and provide answers to all questions.");

        fontSeekBar = findViewById(R.id.slider);
        // The slider runs from 0 to 30, and its listener shifts that range up by 16.
        fontSeekBar.setMax(30);

        progressBar = findViewById(R.id.progressBar);
        timerText = findViewById(R.id.txtTimer);
        questionNoText = findViewById(R.id.qstnNo);
        questionText = findViewById(R.id.qstnText);
        optionsText = findViewById(R.id.txtOptions);
        questionView = findViewById(R.id.question);
        optionARadio = findViewById(R.id.rdoA);

        optionBRadio = findViewById(R.id.rdoB);
        optionCRadio = findViewById(R.id.rdoC);
        optionDRadio = findViewById(R.id.rdoD);
        optionALayout = findViewById(R.id.rdoAlo);
        optionBLayout = findViewById(R.id.rdoBlo);

        optionCLayout = findViewById(R.id.rdoClo);
        optionDLayout = findViewById(R.id.rdoDlo);
        answerLayout = findViewById(R.id.Answerlo);

        optionAView = findViewById(R.id.rdoA_MathView);
        optionBView = findViewById(R.id.rdoB_MathView);
        optionCView = findViewById(R.id.rdoC_MathView);
        optionDView = findViewById(R.id.rdoD_MathView);
        inputAnswerText = findViewById(R.id.txtInputAnswer);
        answerInput = findViewById(R.id.edtAnswer);
        questionImage = findViewById(R.id.qstImage);
        TouchTransformListener transformListener = new TouchTransformListener();
        questionImage.setOnTouchListener(new DragTouchListener(transformListener));

        optionGroup = findViewById(R.id.rgp);

        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);

        // Each option renderer and both navigation buttons get a listener built with this activity
        // and an integer argument, so what a click does is decided inside those listener classes.
        optionAView.setOnClickListener(new ReviewOrAmPmClickListener(this, 0));
        optionBView.setOnClickListener(new ClickDelegate(this, 2));
        optionCView.setOnClickListener(new SettingsClickListener(this, 2));
        optionDView.setOnClickListener(new MultiActionClickListener(this, 2));
        prevButton.setOnClickListener(new ActivityClickListener(this, 3));
        nextButton.setOnClickListener(new DialogClickListener(this, 3));

        // font size slider
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives size 16 and progress 30 gives 46, and every question, option
                // and answer view gets the same size.
                int value = progress + 16;
                questionText.setTextSize(value);
                questionView.setTextSize(value);
                optionsText.setTextSize(value);
                optionAView.setTextSize(value);
                optionBView.setTextSize(value);
                optionCView.setTextSize(value);
                optionDView.setTextSize(value);
                inputAnswerText.setTextSize(value);
                answerInput.setTextSize(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // initialize and load ad
        if (helper.preferences.getString("EnableAdMob", "").equals("T")) {
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Any JSONException here, such as a missing key or an empty Schedules array, or an empty
        // Questions array sends the user back to the menu.
        try {
            // clear questions
            questions.clear();

            // parse questions from json and populate it
            JSONObject schedule = new JSONObject(ClassroomUtils.notificationsJson);

            // Only the first element of Schedules is read, and any further schedules are ignored.
            JSONObject firstSchedule = schedule.getJSONArray("Schedules").getJSONObject(0);
            // Duration is given in minutes, so 45 becomes 2,700,000 ms. The product is an int, so
            // values above 35,791 minutes overflow.
            durationMillis = firstSchedule.getInt("Duration") * 60 * 1000;

            JSONArray allQuestions = schedule.getJSONArray("Questions");
            for (int i1 = 0; i1 < allQuestions.length(); i1++) {
                JSONObject jsonQuestion = allQuestions.getJSONObject(i1);
                Question question = new Question();
                // Inside each question object the text sits under the key "Questions", the same
                // name as the outer array.
                question.text = jsonQuestion.getString("Questions"); // holds question
                // correct answer and mark
                question.answer = jsonQuestion.getString("Answer").trim();
                question.marks = jsonQuestion.getString("Mark").trim();
                question.optionA = jsonQuestion.getString("OptionA"); // option 1
                question.optionB = jsonQuestion.getString("OptionB"); // option 2
                question.optionC = jsonQuestion.getString("OptionC"); // option 3
                question.optionD = jsonQuestion.getString("OptionD"); // option 4
                question.image = jsonQuestion.getString("Image"); // image file name
                question.hasOptions = false;

                // if first option is filled, its an objective question
                if (!jsonQuestion.getString("OptionA").trim().isEmpty()) {
                    question.hasOptions = true;
                }

                questions.add(question);
            }

            currentQuestion = questions.get(0);
            questionCount = questions.size();

            // The bar counts questions and starts at 1 to mark the first one.
            progressBar.setMax(questionCount);
            progressBar.setProgress(1);

            // start timer
            questionTimer = (QuestionTimer) new QuestionTimer(durationMillis, 1000).start();
        } catch (JSONException | IndexOutOfBoundsException e) {
            // back out on invalid JSON or a schedule without questions
            if (helper.preferences.getString("UserCategory", "").equals("STUDENT")) {
                startActivity(new Intent(this, MenuStudents.class));
            } else {
                startActivity(new Intent(this, MenuLecturers.class));
            }
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // Finishing and returning here keeps showQuestion from running on an empty or partly
            // filled list and leaves questionTimer null.
            finish();
            return;
        }
        showQuestion(); // show first question
    }

    /**
     * Hides every answer area, then shows only the parts that fit the question at currentIndex.
     * Callers must keep currentIndex between 0 and questionCount - 1, or questions.get throws.
     */
    public final void showQuestion() {
        // hide everything first
        optionGroup.clearCheck();
        optionGroup.setVisibility(View.GONE);
        optionsText.setVisibility(View.GONE);
        questionImage.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);

        // reset previously highlighted option
        try {
            // Restores the plain background on the option highlighted last time. Any exception
            // from this lookup is ignored, as on the first call, when selectedOptionId is still 0.
            findViewById(selectedOptionId).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.appback));
        } catch (Exception ignored) {
        }

        // display question and options
        currentQuestion = questions.get(currentIndex);
        questionView.setDisplayText(currentQuestion.text);

        if (currentQuestion.hasOptions) {
            optionsText.setVisibility(View.VISIBLE);
            optionGroup.setVisibility(View.VISIBLE);
            optionAView.setDisplayText(currentQuestion.optionA);
            optionBView.setDisplayText(currentQuestion.optionB);
            optionCView.setDisplayText(currentQuestion.optionC);
            optionDView.setDisplayText(currentQuestion.optionD);

            // highlight the correct answer
            String answer = currentQuestion.answer.toUpperCase();

            // Only A–D assign selectedOptionId. Any other answer highlights no option.
            selectedOptionId = 0;
            if (answer.equals("A")) {
                selectedOptionId = optionALayout.getId();
            } else if (answer.equals("B")) {
                selectedOptionId = optionBLayout.getId();
            } else if (answer.equals("C")) {
                selectedOptionId = optionCLayout.getId();
            } else if (answer.equals("D")) {
                selectedOptionId = optionDLayout.getId();
            }
            // The guard skips the lookup when the answer matched no letter, so nothing is
            // highlighted for it.
            if (selectedOptionId != 0)
                findViewById(selectedOptionId)
                        .setBackground(getDrawable(R.drawable.rect_background_pink));
        } else {
            // For short-answer questions the stored correct answer is put into the input box
            // instead.
            answerLayout.setVisibility(View.VISIBLE);
            answerInput.setText(currentQuestion.answer);
        }

        // load question image if any
        if (!currentQuestion.image.trim().isEmpty()) {
            String imagePath = (helper.mediaDirectory + "/") + currentQuestion.image;
            if (helper.isValidFile(imagePath)) {
                questionImage.setImageBitmap(helper.decodeBitmap(imagePath));
                questionImage.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "Missing image for this question!", Toast.LENGTH_LONG).show();
            }
        }

        // Indexes start at zero, so the display number is one higher.
        int current = currentIndex + 1;

        // display question number
        questionNoText.setText((current < 10 ? "0" : "").concat( Integer.toString(current))
                .concat("/").concat(Integer.toString(questionCount)));
    }

    @Override
    protected void onDestroy() {
        // questionTimer is null when parsing failed, and cancelling it stops onTick from writing
        // to timerText after the activity is gone.
        if (questionTimer != null) questionTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves the screen directly and instead opens a
        // confirmation sheet.
        exitDialog = new BottomSheetDialog(this);
        // FLAG_SECURE on the dialog window keeps its content out of screenshots and non-secure
        // displays.
        exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        exitDialog.setContentView(R.layout.bottom_sheet_dialog);
        exitDialog.setCanceledOnTouchOutside(false);
        // With outside touches and Back both disabled, only the two buttons can close the sheet.
        exitDialog.setCancelable(false);
        ((TextView) exitDialog.findViewById(R.id.message)).setText("Do you wish to exit ?");
        Button btnCancel = exitDialog.findViewById(R.id.btnLeft);
        Button btnExit = exitDialog.findViewById(R.id.btnRight);
        btnCancel.setOnClickListener(new DismissClickListener(this, 2));
        btnExit.setOnClickListener(new NavigationClickListener(this, 0));
        exitDialog.show();
    }

    /**
     * An inner class, so each tick writes straight into the enclosing activity's timerText.
     */
    public class QuestionTimer extends CountDownTimer {

        public QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole minutes left and seconds within the minute, e.g. 3,725,000 ms (1h 2m 5s) shows "62:05".
            String timeText = String.format(Locale.ENGLISH, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            timerText.setText(timeText);
        }

        @Override
        public void onFinish() {
        }
    }
}
