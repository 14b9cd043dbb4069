/*
 * Sets up the whole process once at startup: stores the Application instance statically, registers
 * activity lifecycle callbacks, then starts eService, initializes Mobile Ads and turns on Firebase
 * Messaging auto-init.
 */
package com.welmero.software.eClassroom;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.ads.MobileAds;

import app.callbacks.ActivityLifecycleListener;
import app.callbacks.AppInitListener;

public class MyApplication extends Application
{
	public static Application appInstance;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		getApplicationContext();

		appInstance = MyApplication.this;
		
		registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
		
		
		// An exception from any of these three steps is swallowed, and the steps after the failing
		// one are skipped.
		try
		{

			startService(new Intent(MyApplication.this, eService.class));
			
			MobileAds.initialize(this, AppInitListener.INSTANCE);
			
			FirebaseMessaging.getInstance().setAutoInitEnabled(true);
			
			
		}
		catch (Exception ex)
		{
		}

	}
}
