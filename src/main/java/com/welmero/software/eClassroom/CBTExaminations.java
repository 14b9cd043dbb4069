/*
 * Runs a timed computer-based exam as a full-screen overlay window owned by a started Service
 * rather than an activity. onStartCommand inflates the layout, parses the exam schedule and
 * questions from ClassroomUtils.notificationsJson, starts an ExamTimer and shows the first
 * question, while showQuestion and saveAnswer move the answer between the on-screen controls and
 * the current Question. submitScores posts the score to ClassroomUtils.assessmentsEndpoint, and
 * showSubmitResult either offers a re-submit or deletes the matching TestsBank rows. showDialog
 * builds every bottom-sheet prompt, and ExamTimer forces the submit prompt when the time runs out.
 */
package com.welmero.software.eClassroom;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.ActionClickListener;
import app.callbacks.ActivityClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ClickDelegate;
import app.callbacks.ClickDispatcher;
import app.callbacks.DialogClickListener;
import app.callbacks.EClassroomDatabase;
import app.callbacks.ExamResultClickListener;
import app.callbacks.ImageTouchListener;
import app.callbacks.MultiActionClickListener;
import app.callbacks.Question;
import app.callbacks.SettingsClickListener;
import app.callbacks.TaskCompletionHandler;
import app.callbacks.TouchTransformListener;

import app.state.ClassroomUtils;

import androidx.core.content.ContextCompat;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class CBTExaminations extends Service
{
    public static final int NO_FLAG = 0;
	
    public WindowManager windowManager;
	public LayoutInflater layoutInflater;
	public WindowManager.LayoutParams layoutParams = null;
	public View rootView = null;
	/**
	 * Overlay window type chosen in onCreate by API level and reused by onStartCommand when the
	 * exam view is attached.
	 */
	public int windowType;
	
	public AppUtils settings;
	public SeekBar fontSizeSeekBar;
    public TextView timerView;
    public TextView questionNumberView;
    public TextView questionTextView;
    public TextView optionsView;
    public LinearLayout answerLayout;
    public TextView inputAnswerView;
    public MathView questionMathView;
    public MathView optionAMathView;
    public MathView optionBMathView;
    public MathView optionCMathView;
    public MathView optionDMathView;
    public EditText answerEdit;
    public ImageView questionImage;
    public RadioGroupPlus optionGroup;
	public RadioButton optionARadio;
	public RadioButton optionBRadio;
	public RadioButton optionCRadio;
	public RadioButton optionDRadio;
    public Button prevButton;
	public Button nextButton;
    public Vibrator vibrator;
    public ProgressBar progressBar;
    public AdView adView;
    
	/**
	 * Exam length in milliseconds, derived from the schedule's Duration minutes; for example 45
	 * minutes gives 45 * 60 * 1000 = 2,700,000.
	 */
	public int durationMillis;
	public int questionCount;
	public int defaultStep = 1;
	
	public ExamTimer examTimer;
	public Cursor lastCursor = null;
	public EClassroomDatabase database;
	/**
	 * Refers to questions.get(currentIndex) once showQuestion has run, and is the object
	 * saveAnswer writes into.
	 */
	public Question currentQuestion;
	public List<Question> questions = new ArrayList<>();
	/**
	 * Zero-based position of the question on screen; the number shown to the user is one higher.
	 */
	public int currentIndex = 0;
	public int overallScore;
	/**
	 * Test category read from the first Schedules entry; together with RegNumber and SubjCode it
	 * keys both the score upload and the TestsBank rows.
	 */
	public String category;
	/**
	 * Holds the latest bottom sheet built by showDialog, so ExamTimer.onFinish can dismiss it and
	 * then click the button of the one it just built.
	 */
	public BottomSheetDialog messageDialog;

	/**
	 * Expects at least two values, the score first and the total second; fewer values throw
	 * ArrayIndexOutOfBoundsException when the parameter map is built.
	 */
	public final void submitScores(String... param) {
    	// Both navigation buttons are hidden before the upload, so the user cannot move between
    	// questions while the score is being submitted.
    	prevButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		
		// Each form field maps to a single-value list, the shape Ion's setBodyParameters takes for
		// a form-encoded POST body.
		HashMap<String, List<String>> parameters = new HashMap<>();
		parameters.put("reqID", Arrays.asList("SUBMIT_CBT_SCORES"));		
		parameters.put("ChatRoomID", Arrays.asList(settings.preferences.getString("ChatRoomID", "")));
        parameters.put("RegNumber", Arrays.asList(settings.preferences.getString("RegNumber", "")));
        parameters.put("Semester", Arrays.asList(settings.preferences.getString("Semester", "")));
		parameters.put("TestCategory", Arrays.asList(category));
        parameters.put("SubjCode", Arrays.asList(ClassroomUtils.subjectCode));
        parameters.put("Score", Arrays.asList(param[0]));
        parameters.put("Total", Arrays.asList(param[1]));
        
		// A service has no activity window, so the progress dialog needs an overlay window type
		// set below before show() can display it; FLAG_SECURE keeps its contents out of
		// screenshots.
		ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
              WindowManager.LayoutParams.FLAG_SECURE);

		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Submitting CBE Scores...");

        if (Build.VERSION.SDK_INT >= 26)
        	 progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
         else progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);

		progressDialog.show();

		// The request is sent asynchronously; the string response, or a failure, goes to the
		// TaskCompletionHandler built with this service and the progress dialog.
		Builders.Any.B request = Ion.with(this).load(ClassroomUtils.assessmentsEndpoint);
		request.progressDialog(progressDialog);
		request.setBodyParameters(parameters);
		ResponseFuture<String> task = request.asString();

		task.setCallback(new TaskCompletionHandler(this, progressDialog));
    }

    /**
     * A result equal to "ERR:" is treated as a failed upload and turns the button into RE-SUBMIT;
     * any other result deletes the stored TestsBank rows for this student, subject and category,
     * so the next start of the exam no longer finds them and shows no re-submit prompt.
     */
    public final void showSubmitResult(String result) {
    	String buttonName = "CLOSE";
    	
    	if(result.equals("ERR:")) {
        	result = "Dear " + settings.preferences.getString("ChatRoomID", "") + ", eClassroom is unable to SUBMIT your CBT score due to your internet connection error!";
        	buttonName = "RE-SUBMIT";
    	} else {   //No Error detected earlier on
            database.getWritableDatabase().delete("TestsBank", "RegNumber=? and SubjCode=? and Category=?",
            		new String[]{settings.preferences.getString("RegNumber", ""),
            				String.valueOf(ClassroomUtils.subjectCode), String.valueOf(category)});
    	}
        
        showDialog(buttonName, result);
    }

	/**
	 * A checked radio button wins in A-to-D order; when none is checked the typed text is stored
	 * instead, which may be empty. It must run while currentQuestion is still the question on
	 * screen, before showQuestion switches to another index.
	 */
	public final void saveAnswer() {
		String answer = "";

		if (optionARadio.isChecked())
			answer = "A";
		else if (optionBRadio.isChecked())
			answer = "B";
		else if (optionCRadio.isChecked())
			answer = "C";
		else if (optionDRadio.isChecked())
			answer = "D";
		else {
			answer = answerEdit.getText().toString();
		}

		currentQuestion.selectedAnswer = answer;
	}

	public final void showQuestion() {
		// Clearing the check first stops the previous question's choice from carrying over; the
		// saved choice is restored further down.
		optionGroup.clearCheck();
		optionGroup.setVisibility(View.GONE);
		questionImage.setVisibility(View.GONE);
		optionsView.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);		
		
		try {
			rootView.findViewById(0).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.appback));
		} catch(Exception e) {}
		
		// currentIndex must lie within 0 to questions.size() - 1, or get throws
		// IndexOutOfBoundsException.
		currentQuestion = questions.get(currentIndex);
	    questionMathView.setDisplayText(currentQuestion.text);
	
		// A question counts as multiple choice only when OptionA was non-blank at parse time;
		// otherwise the free-text answer field is shown and focused.
		if (!currentQuestion.hasOptions) {
			answerLayout.setVisibility(View.VISIBLE);
			answerEdit.setEnabled(true);
			answerEdit.requestFocus();
		} else {
			optionsView.setVisibility(View.VISIBLE);
			optionGroup.setVisibility(View.VISIBLE);

			optionAMathView.setDisplayText(currentQuestion.optionA);
			optionBMathView.setDisplayText(currentQuestion.optionB);
			optionCMathView.setDisplayText(currentQuestion.optionC);
			optionDMathView.setDisplayText(currentQuestion.optionD);
			
			answerEdit.setEnabled(false);
		}
		
		// The image name is joined to the media directory and shown only if that file is valid, so
		// a missing file leaves the image hidden without an error.
		if(!currentQuestion.image.isEmpty()) {
			String imagePath = settings.mediaDirectory + "/" + currentQuestion.image;
			
			if(settings.isValidFile(imagePath)) {
		       questionImage.setImageBitmap(settings.decodeBitmap(imagePath));
		       questionImage.setVisibility(View.VISIBLE);
			}
		}
		
		int currentNumber = currentIndex + 1;
		
		// Numbers below 10 get a leading zero: question 3 of 25 shows "03/25", question 12 shows
		// "12/25".
		questionNumberView.setText( (currentNumber < 10 ? "0" : "") + currentNumber + "/" + questionCount );
		// selectedAnswer and image are dereferenced directly, so each Question must have non-null
		// values for both.
		String answer = currentQuestion.selectedAnswer;
		
		// A stored letter A to D re-checks its radio button; any other value, including an empty
		// one, is written to the answer field, which also clears text left there by the previous
		// free-text question.
		if(answer.equals("A")) {
			optionARadio.setChecked(true);
		}
		else if(answer.equals("B")) {
			optionBRadio.setChecked(true);
		}
		else if(answer.equals("C")) {
			optionCRadio.setChecked(true);
		}
		else if(answer.equals("D")) {
			optionDRadio.setChecked(true);
		}
		else answerEdit.setText(answer);
		
		// On the last question the next button becomes a red SUBMIT button; on every other
		// question it goes back to NEXT in the design colour.
		if(currentNumber == questionCount) {
			nextButton.setText(" SUBMIT ");
			nextButton.setBackgroundColor(Color.RED);
		} else {
			nextButton.setText(" NEXT ");
			nextButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.designMainColor));
		}		
	}
	
	/**
	 * The service is only started, never bound, so no binder is returned.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@SuppressLint({"RtlHardcoded", "SetTextI18n"})
	@Override
	public void onCreate()
	{
		super.onCreate();
	    
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		layoutInflater = LayoutInflater.from(this);
		settings = new AppUtils(getApplicationContext());
		database = new EClassroomDatabase(getApplicationContext());
		ClassroomUtils.init(getApplicationContext());

		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and above reject the older types for overlays and need TYPE_APPLICATION_OVERLAY;
        // either type needs the draw-over-other-apps permission.
        windowType = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
        // A fresh view tree is inflated on each start and attached to the window manager below, so
        // every view field is reassigned here.
        rootView = layoutInflater.inflate(R.layout.activity_cbt_questions, null);
        
        // The window fills the screen; FLAG_NOT_TOUCH_MODAL lets touches outside its bounds reach
        // the windows behind it.
        layoutParams = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.MATCH_PARENT,
        	    WindowManager.LayoutParams.MATCH_PARENT,
        	    windowType,
        	    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        	    PixelFormat.TRANSLUCENT
        );
          
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        
        rootView.findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView)rootView.findViewById(R.id.titlebar)).setText("Computer-Based Examination - " + ClassroomUtils.subjectCode);
        ((TextView)rootView.findViewById(R.id.footer)).setText(" Attempt and provide answers to all questions.");

        fontSizeSeekBar = (SeekBar)rootView.findViewById(R.id.slider);
        // The seek bar runs from 0 to 30, and the listener below adds 16, so text sizes range from
        // 16 to 46.
        fontSizeSeekBar.setMax(30);

        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        timerView = (TextView)rootView.findViewById(R.id.txtTimer);
        questionNumberView = (TextView)rootView.findViewById(R.id.qstnNo);
        questionTextView = (TextView)rootView.findViewById(R.id.qstnText);
        optionsView = (TextView)rootView.findViewById(R.id.txtOptions);
        questionMathView = (MathView) rootView.findViewById(R.id.question);

		optionARadio = (RadioButton)rootView.findViewById(R.id.rdoA);
		optionBRadio = (RadioButton)rootView.findViewById(R.id.rdoB);
		optionCRadio = (RadioButton)rootView.findViewById(R.id.rdoC);
		optionDRadio = (RadioButton)rootView.findViewById(R.id.rdoD);

		LinearLayout layoutA = (LinearLayout)rootView.findViewById(R.id.rdoAlo);
		LinearLayout layoutB = (LinearLayout)rootView.findViewById(R.id.rdoBlo);
		LinearLayout layoutC = (LinearLayout)rootView.findViewById(R.id.rdoClo);
		LinearLayout layoutD = (LinearLayout)rootView.findViewById(R.id.rdoDlo);

        answerLayout = (LinearLayout)rootView.findViewById(R.id.Answerlo);

		optionAMathView = (MathView)rootView.findViewById(R.id.rdoA_MathView);
		optionBMathView = (MathView)rootView.findViewById(R.id.rdoB_MathView);
		optionCMathView = (MathView)rootView.findViewById(R.id.rdoC_MathView);
		optionDMathView = (MathView)rootView.findViewById(R.id.rdoD_MathView);

        inputAnswerView = (TextView)rootView.findViewById(R.id.txtInputAnswer);
        answerEdit = (EditText)rootView.findViewById(R.id.edtAnswer);

        questionImage = (ImageView)rootView.findViewById(R.id.qstImage);

	  	final TouchTransformListener mImageTransformListener = new TouchTransformListener();
        questionImage.setOnTouchListener(new ImageTouchListener(mImageTransformListener));

		optionGroup = (RadioGroupPlus)rootView.findViewById(R.id.rgp);

        prevButton = (Button)rootView.findViewById(R.id.btnPrev);
		nextButton = (Button)rootView.findViewById(R.id.btnNext);
						
		optionAMathView.setOnClickListener(new ClickDelegate(this, 1));
		optionBMathView.setOnClickListener(new SettingsClickListener(this, 1));
		optionCMathView.setOnClickListener(new MultiActionClickListener(this, 1));
		optionDMathView.setOnClickListener(new ActivityClickListener(this, 2));
        
		prevButton.setOnClickListener(new DialogClickListener(this, 2));
		nextButton.setOnClickListener(new ClickDispatcher(this, 1));
		
				  
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // For example, slider position 4 sets every question, option and answer view to
                // size 20.
                progress += 16;
                
            	questionTextView.setTextSize(progress);
        		optionsView.setTextSize(progress);
        		questionMathView.setTextSize(progress);
        		optionAMathView.setTextSize(progress);
        		optionBMathView.setTextSize(progress);
        		optionCMathView.setTextSize(progress);
        		optionDMathView.setTextSize(progress);
         		inputAnswerView.setTextSize(progress);
        		answerEdit.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
                                                                			    	
		// Ads load only when the stored EnableAdMob preference is exactly "T"; otherwise adView
		// stays null.
		if(settings.preferences.getString("EnableAdMob", "").equals("T")) {
	    	adView = (AdView)rootView.findViewById(R.id.adView);
	    	adView.setVisibility(View.VISIBLE);
	    	AdRequest.Builder builder = new AdRequest.Builder();
	    	AdRequest request = builder.build();
	    	adView.loadAd(request);
		}
			  		  
        // The overlay is attached before parsing, which is why the failure path below has to
        // remove it again.
        windowManager.addView(rootView, layoutParams);

        currentIndex = 0;
		questions.clear();
		
	    try {
	    	JSONObject jsonObject = new JSONObject(ClassroomUtils.notificationsJson);
	    	JSONArray jsonArray = jsonObject.getJSONArray("Schedules");
	    	
	    	// Only the first Schedules entry is read; it supplies the category, the duration in
	    	// minutes and the overall score.
	    	JSONObject categoryObject = jsonArray.getJSONObject(0);
			category = categoryObject.getString("Category");
			durationMillis = categoryObject.getInt("Duration") * 60 * 1000;   //To produce actual milliseconds
			overallScore = categoryObject.getInt("OverallScore");
	    	
	        jsonArray = jsonObject.getJSONArray("Questions");
	        
	        for(int position = 0; position < jsonArray.length(); position++) {
	            JSONObject object = jsonArray.getJSONObject(position);

	            Question question = new Question();
				question.text = object.getString("Questions");
				// Answer and Mark are trimmed, while question and option texts are kept as
				// received for display.
				question.answer = object.getString("Answer").trim();
				question.marks = object.getString("Mark").trim();
				question.optionA = object.getString("OptionA");
				question.optionB = object.getString("OptionB");
				question.optionC = object.getString("OptionC");
				question.optionD = object.getString("OptionD");
				question.image = object.getString("Image");
	            question.hasOptions = false;
	            
	            if(!object.getString("OptionA").trim().isEmpty())
	            	question.hasOptions = true;
	            
	            questions.add(question);
	        }

	        // An empty Questions array throws IndexOutOfBoundsException here, which takes the same
	        // exit path as malformed JSON.
	        currentQuestion = questions.get(0);
	        questionCount = questions.size();
	        
            progressBar.setMax(questionCount);
            // The bar's maximum is the question count, and progress starts at 1 because the first
            // question is about to be shown.
            progressBar.setProgress(1);

            // The timer ticks once per second for the whole exam duration and is started only when
            // parsing succeeds.
            examTimer = new ExamTimer(durationMillis, 1000);
            examTimer.start();
	    } catch(JSONException | IndexOutOfBoundsException e) {
	    	//Something went wrong, just send him back to the main menu; the exam overlay and service go.
	    	startActivity(new Intent(this, MenuStudents.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	    	// The overlay is removed and the service stopped, and START_NOT_STICKY keeps the
	    	// system from restarting it with no exam to show.
	    	windowManager.removeView(rootView);
	    	stopSelf();
	    	return START_NOT_STICKY;
	    }
			
	    showQuestion();    //Load the 1st question including its options! All set!
		    	    
	    // Rows for this student, subject and category mean a score from an earlier attempt is
	    // still stored; showSubmitResult deletes them after an upload that does not return "ERR:".
	    String sql = "Select * from TestsBank where RegNumber=? and SubjCode=? and Category=?";
	    Cursor queryCursor = database.getReadableDatabase().rawQuery(sql, new String[]{
	    		settings.preferences.getString("RegNumber", ""),
	    		String.valueOf(ClassroomUtils.subjectCode), String.valueOf(category)});
    	
	    if(queryCursor.getCount() > 0) 
	    	queryCursor.moveToFirst();
		
	    // The cursor is kept open in lastCursor, positioned on the first row when one exists.
	    lastCursor = queryCursor;  //Save for later use

	    if(lastCursor.getCount() != 0) {
    		String message = "Dear " + settings.preferences.getString("ChatRoomID", "") + ", your previous attempt to submit test score detected!";        	
	        showDialog("RE-SUBMIT", message);
    	}
				  	  	            
        return super.onStartCommand(intent, flags, startId);
	}
		    
    /**
     * The left button keeps its listener only for SUBMIT, where the message is replaced by a fixed
     * warning; for every other button name it is hidden. The right button is labelled with
     * buttonName and its listener receives that name and the message view.
     */
    public final void showDialog(String buttonName, String message) { 
        messageDialog = new BottomSheetDialog(CBTExaminations.this);

        messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        messageDialog.setContentView(R.layout.bottom_sheet_dialog);
        messageDialog.setCanceledOnTouchOutside(false);
        // The sheet cannot be dismissed by touching outside it or by the back key, so a choice has
        // to be made through its buttons.
        messageDialog.setCancelable(false);

        Button buttonLeft = (Button)messageDialog.findViewById(R.id.btnLeft);		    
        buttonLeft.setOnClickListener(new ActionClickListener(CBTExaminations.this, 2));
		
	    if(buttonName.equals("SUBMIT")) {
	    	message = "You are about to submit your Computer-Based Test to the server. This operation is not reversible!";    
	    } else buttonLeft.setVisibility(View.GONE);
	    			        		    
        TextView messageView = (TextView)messageDialog.findViewById(R.id.message);		    
        messageView.setText(message);
        
        Button buttonRight = (Button)messageDialog.findViewById(R.id.btnRight);		    
        buttonRight.setText(buttonName);
        buttonRight.setOnClickListener(new ExamResultClickListener(CBTExaminations.this, buttonName, messageView));
			                    
        // Like the progress dialog, this sheet belongs to a service and needs an overlay window
        // type before show().
        if (Build.VERSION.SDK_INT >= 26)
	          messageDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		        else messageDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
			    
		messageDialog.show();
    }

	/**
	 * An inner class, so each tick and the finish can reach the service's timer view and dialog.
	 */
	public class ExamTimer extends CountDownTimer {

    	public ExamTimer(long durationInMillis, long intervalInMillis) {
			super(durationInMillis, intervalInMillis);
		}
		
		@Override
		public void onTick(long timeInMillis) {
			// Whole minutes, then the leftover seconds: 125,000 ms gives 2 minutes and 125 - 120 =
			// 5 seconds, shown as "02:05"; 100 minutes or more prints three minute digits.
			String text = String.format(Locale.ENGLISH, "%02d:%02d",
					
					TimeUnit.MILLISECONDS.toMinutes(timeInMillis),
					
					TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis))
			);
			
		    timerView.setText(text);     
		}
		
		@Override
		public void onFinish() {
			if(messageDialog != null) 
			   messageDialog.dismiss();     //Let's dismiss the dialog if is being displayed, in case the time runs out...
			
			// The empty message is fine here because showDialog replaces it with the fixed SUBMIT
			// warning.
			showDialog("SUBMIT", "");    //Time is up: the answers are marked and submitted as if SUBMIT was confirmed
			// messageDialog now refers to the sheet just built by showDialog, so the click goes to
			// its SUBMIT button.
			messageDialog.findViewById(R.id.btnRight).performClick();
		}
    }
}
