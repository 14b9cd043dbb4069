/*
 * Receives Firebase Cloud Messaging messages and turns them into a system notification. A
 * notification part is shown with its own title and body. A data part is converted to a JSONObject
 * and passed to handleDataPayload, which needs nested JSON text under the key data. Both paths end
 * in showNotification, which posts under a single id, so a message carrying both parts leaves only
 * the notification built from the data part visible.
 */
package com.welmero.software.eClassroom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService
{

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		
		if (remoteMessage.getNotification() != null)
			showNotification(remoteMessage.getNotification().getTitle(), remoteMessage
					.getNotification().getBody());


		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0)
		{

			// The data map is read as a map; its "data" entry holds the JSON text. A bad entry is only
			// logged and nothing is shown.
			Log.e("MessagingService", "Data Payload: " + remoteMessage.getData().toString());

			try
			{

				// The string map becomes a JSONObject whose data value is still plain text, so
				// handleDataPayload parses it a second time.
				handleDataPayload(new JSONObject(remoteMessage.getData()));

			} catch (Exception ex)
			{
				Log.e("MessagingService", "Exception: " + ex.getMessage());
			}

		}
	
	}

	/**
	 * Posts under the fixed id 100, so each new notification replaces the previous one. Tapping it
	 * starts the app afresh at its splash screen.
	 */
	public final void showNotification(String title, String message)
	{

		Intent intent = new Intent(this, SplashScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext(), "eClassroom");
		builder.setTicker(getString(R.string.app_name));
		builder.setWhen(0L);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setLargeIcon(Bitmap.createScaledBitmap(launcherIcon, 42, 42, false));
		// An ongoing notification cannot be swiped away; it stays until it is replaced or
		// cancelled.
		builder.setOngoing(true);
		builder.setShowWhen(true);
		builder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS);

		// Android 12 and later require a mutability flag on PendingIntents; FLAG_IMMUTABLE
		// satisfies that.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		builder.setStyle(bigTextStyle);

		Notification notification = builder.build();
		NotificationManager mNotificationManager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);


        // From Android 8 on, the eClassroom channel id given to the builder must exist before
        // notify. Creating a channel that already exists keeps any settings the user has changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String name = "com.example.app.eClassroom";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel("eClassroom", name, importance);

            mChannel.setLightColor(Color.BLUE);

            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            mNotificationManager.createNotificationChannel(mChannel);

        }


        mNotificationManager.notify(100, notification);

	}

	/**
	 * Expects json to hold a data key whose value is JSON text with title, message, is_background,
	 * image, timestamp and payload. The reads whose results are discarded still throw on a missing
	 * or mistyped field, so all six must be valid before anything is shown.
	 */
	public final void handleDataPayload(JSONObject json)
	{
		try
		{

			JSONObject data = new JSONObject(json.getString("data"));

			String title = data.getString("title");
			String message = data.getString("message");
			data.getBoolean("is_background");
			data.getString("image");
			data.getString("timestamp");
			data.getJSONObject("payload");
			showNotification(title, message);


		} catch (JSONException e)
		{
			Log.e("MessagingService", "Json Exception: " + e.getMessage());
		} catch (Exception e)
		{
			Log.e("MessagingService", "Exception: " + e.getMessage());
		}

	}
}
