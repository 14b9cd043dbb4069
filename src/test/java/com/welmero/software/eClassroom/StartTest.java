package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.callbacks.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesLoginOnAFreshInstall() throws Exception {
        Login login = AppHost.launch();
        assertNotNull(login);

        AppUtils utils = new AppUtils(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = utils.preferences;
        assertTrue(prefs.getString("jsonSplashData", "").contains("Carousel"));
        assertEquals("24", prefs.getString("ElapseHour", ""));
        assertTrue(new File(utils.mediaDirectory, "dummy.png").length() > 1024);
        assertTrue(new File(utils.documentsDirectory).isDirectory() && new File(utils.workingsDirectory).isDirectory());
    }

    @Test
    public void studentLoginOpensTheStudentsHome() throws Exception {
        assertEquals(MenuStudents.class, AppHost.login("ND21CS001", "1234").getClass());
    }
}
