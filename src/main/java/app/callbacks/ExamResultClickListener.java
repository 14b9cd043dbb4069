/*
 * Handles two confirm buttons, and the constructor used decides which: mode 0 sends an admin push
 * notification from a title and a message field, and mode 1 acts on an exam dialog according to
 * its action string. On the exam path, ERROR_ENCOUNTERED and CLOSE tear down the exam overlay and
 * stop the service, with CLOSE first posting an ongoing notification. Any other action, SUBMIT
 * included after it cancels the timer, submits a score: the first stored row is reused when the
 * cursor has rows, and otherwise every question is marked and the result is saved to TestsBank and
 * then submitted.
 */
package app.callbacks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.SplashScreen;

public final class ExamResultClickListener implements View.OnClickListener {
	/**
	 * 0 when built by the AdminActivity constructor and 1 when built by the CBTExaminations
	 * constructor.
	 */
	public final int mode;
	public final Object owner;
	public final TextView titleView;
	/**
	 * A TextView holding the message in mode 0 and a String action in mode 1; onClick casts it to
	 * match the mode.
	 */
	public final Object payload;

	public ExamResultClickListener(AdminActivity owner, TextView titleView, TextView messageView) {
		mode = 0;
		this.owner = owner;
		this.titleView = titleView;
		payload = messageView;
	}

	public ExamResultClickListener(CBTExaminations owner, String payload, TextView titleView) {
		mode = 1;
		this.owner = owner;
		this.payload = payload;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				AdminActivity adminActivity = (AdminActivity) owner;
				String title = titleView.getText().toString().trim();
				String message = ((TextView) payload).getText().toString().trim();

				// Both fields must be non-empty after trimming; otherwise the click does nothing
				// and the sheet stays open.
				if (!title.isEmpty() && !message.isEmpty()) {
					// The role is set before sendRequest, and the sheet is dismissed only after
					// the request call returns.
					ClassroomUtils.userRole = "PUSH_NOTIFICATION";
					adminActivity.sendRequest(title, message);
					adminActivity.bottomSheetDialog.dismiss();
				}
				return;
			}
			case 1: {
				CBTExaminations examinations = ((CBTExaminations) owner);
				String action = (String) payload;

				// The dialog is dismissed for every action before that action is handled.
				examinations.messageDialog.dismiss();
				if (action.equals("SUBMIT")) {
					// There is no return here: after the timer stops, control goes on to the score
					// submission below.
					examinations.examTimer.cancel();
				} else if ("ERROR_ENCOUNTERED,CLOSE".contains(action)) {
					if (action.equals("CLOSE")) {
						String text = titleView.getText().toString();
						Bitmap icon = BitmapFactory.decodeResource(examinations.getResources(), R.mipmap.ic_launcher);
						NotificationCompat.Builder notification = new NotificationCompat.Builder(examinations.getApplicationContext(), "eClassroom");
						notification.setTicker(examinations.getString(R.string.app_name));
						notification.setWhen(0L);
						notification.setContentTitle(examinations.getString(R.string.app_name));
						notification.setContentText(text);
						notification.setSmallIcon(R.mipmap.ic_launcher);
						// The launcher bitmap is scaled to 42 by 42 pixels for the large icon, and
						// false turns off filtering.
						notification.setLargeIcon(Bitmap.createScaledBitmap(icon, 42, 42, false));
						// Ongoing keeps the user from swiping the notification away.
						notification.setOngoing(true);
						notification.setShowWhen(true);
						notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
						// A tap starts SplashScreen in a new task, and FLAG_IMMUTABLE is required
						// for PendingIntents from API 31.
						notification.setContentIntent(PendingIntent.getActivity(examinations, 0, new Intent(examinations, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE));
						NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
						bigStyle.bigText(text);
						notification.setStyle(bigStyle);
						Notification compositeNotification = notification.build();
						NotificationManager manager = (NotificationManager) examinations.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
						// Channels exist only from API 26; the channel id here matches the id the
						// builder was given.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							NotificationChannel channel = new NotificationChannel("eClassroom", "com.welmero.software.eClassroom", NotificationManager.IMPORTANCE_DEFAULT);
							channel.setLightColor(0xff0000ff);
							channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
							manager.createNotificationChannel(channel);
						}
						// The fixed id 200 means a later CLOSE replaces this notification instead
						// of adding another.
						manager.notify(200, compositeNotification);
					}
					// The exam UI is a view added straight to the WindowManager, so it is removed
					// by hand before the service stops.
					examinations.windowManager.removeView(examinations.rootView);
					examinations.stopService(new Intent(examinations, CBTExaminations.class));
					return;
				}
				// A stored result comes first: the Score and Total of the first row are
				// resubmitted without marking again.
				if (examinations.lastCursor.getCount() != 0) {
					examinations.lastCursor.moveToFirst();
					examinations.submitScores(examinations.lastCursor.getString(examinations.lastCursor.getColumnIndex("Score")), examinations.lastCursor.getString(examinations.lastCursor.getColumnIndex("Total")));
				} else {
					// no stored result yet: mark the answers and store the score
					float currentScore = 0F;
					float totalScore = 0F;
					try {
						for (int i = 0; i < examinations.questions.size(); i++) {
							examinations.currentQuestion = examinations.questions.get(i);
							// Questions with options are all or nothing: the marks count only if
							// the selected answer equals the key exactly, but they are always
							// added to the total.
							if (examinations.currentQuestion.hasOptions) {
								if (examinations.currentQuestion.selectedAnswer.equals(examinations.currentQuestion.answer)) {
									currentScore = currentScore + Float.valueOf(examinations.currentQuestion.marks);
								}
								totalScore = totalScore + Float.valueOf(examinations.currentQuestion.marks);
							} else {
								// Other questions hold comma-separated keys with matching
								// comma-separated marks, and each trimmed key found
								// case-insensitively in the selected answer earns its mark; e.g.
								// keys a,b with marks 2,3 and selection B score 3 of 5.
								String[] userChoices = examinations.currentQuestion.answer.split(",", -1);
								String[] markedValues = examinations.currentQuestion.marks.split(",", -1);
								for (int j = 0; j < userChoices.length; j++) {
									if (examinations.currentQuestion.selectedAnswer.toUpperCase().contains(userChoices[j].toUpperCase().trim())) {
										currentScore = currentScore + Float.valueOf(markedValues[j]);
									}
									totalScore = totalScore + Float.valueOf(markedValues[j]);
								}
							}
						}

						// Both sums are floats, so the stored text looks like 3.0/5.0.
						String scoreText = currentScore + "/" + totalScore;
						// The raw score is scaled to overallScore and rounded, e.g. 3 of 5 with
						// overallScore 20 gives round(0.6 × 20) = 12.
						int adjustedScore = Math.round((currentScore / totalScore) * examinations.overallScore);
						ContentValues scoreValues = new ContentValues();
						scoreValues.put("RegNumber", examinations.settings.preferences.getString("RegNumber", ""));
						scoreValues.put("SubjCode", ClassroomUtils.subjectCode);
						scoreValues.put("Category", examinations.category);
						scoreValues.put("Score", scoreText);
						scoreValues.put("Total", String.valueOf(adjustedScore));

						// The row is saved before submitScores is called, and Total holds the
						// scaled score, not the raw total.
						examinations.database.getReadableDatabase().insert("TestsBank", null, scoreValues);
						examinations.submitScores(scoreText, String.valueOf(adjustedScore));
					} catch (Exception e) {
						// Any failure while marking or saving, such as a mark that is not a
						// number, is shown as an ERROR_ENCOUNTERED dialog instead of being thrown.
						examinations.showDialog("ERROR_ENCOUNTERED", e.toString());
					}
				}
			}
		}
	}
}
