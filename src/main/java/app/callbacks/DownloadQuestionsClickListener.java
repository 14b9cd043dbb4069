/*
 * Handles the download-questions tap on a course row. After selecting that row it either asks for
 * a numeric PIN before the download goes ahead or, when the app may not draw over other apps, asks
 * the user to grant that permission. Both paths build one dialog, which is shown and then marked
 * secure.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.R;

public final class DownloadQuestionsClickListener implements View.OnClickListener {
	public final MenuStudents.SubjectAdapter holder;
	public final int position;

	@Override
	public final void onClick(View view) {
		holder.selectSubject(position);
		MenuStudents menuStudents = holder.menuStudents;
		AlertDialog dialog;
		// Before API 23 overlay drawing needs no runtime grant, so the PIN prompt is used
		// directly; from API 23 on it is used only when canDrawOverlays returns true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(menuStudents.prefs.context.getApplicationContext())) {
			EditText textField = new EditText(menuStudents);
			// Number class with the password variation gives a numeric keypad, and the
			// transformation method masks the digits as they are typed.
			textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			textField.setTextSize(25F);
			textField.setLeft(5);
			textField.setHint("Enter PIN...");
			// The field itself, not its text, goes to LoadQuestionsDialogListener, so the listener
			// can read whatever has been typed by the time Proceed is pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(menuStudents)
					.setIcon(R.drawable.update)
					.setTitle("Download Questions")
					.setView(textField)
					.setMessage("Proceed with downloading of Examination questions?")
					.setPositiveButton("Proceed", new LoadQuestionsDialogListener(menuStudents, textField));
			dialog = builder.create();
		} else {
			// Not cancelable, so Ok, handled by OpenAppSettingsListener, is the only way to close
			// this dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(menuStudents)
					.setIcon(R.drawable.update)
					.setCancelable(false)
					.setTitle("Permission Setting")
					.setPositiveButton("Ok", new OpenAppSettingsListener(menuStudents))
					.setMessage("Please enable 'draw over other app' on Permissions section");
			dialog = builder.create();
		}
		dialog.show();
		// FLAG_SECURE is applied to both dialogs alike, keeping the PIN prompt out of screenshots.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	public DownloadQuestionsClickListener(MenuStudents.SubjectAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
}
