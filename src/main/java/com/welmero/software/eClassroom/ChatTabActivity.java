/*
 * Hosts the chat room for the current subject as two swipeable tabs, a discussion fragment and a
 * notes fragment, joined to a TabLayout. onCreate first loads shared state with
 * ClassroomUtils.init. If no subject code is set, it sends the user back to a menu and stops. The
 * user category read from preferences is kept in a field so the back handler can pick the matching
 * menu.
 */
package com.welmero.software.eClassroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppUtils;
import app.callbacks.ChatNotesFragment;
import app.callbacks.MultiActionClickListener2;

import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatTabActivity extends AppCompatActivity {

    public AppUtils appPrefs;

    /**
     * Set in onCreate from the UserCategory preference and read by onBackPressed to choose between
     * the student and lecturer menus.
     */
    public String userCategory = "";
    public ViewPager pager;

    //Back to Menu button handler for activity
    @Override
    public void onBackPressed() {
        Intent intent;
        getOnBackPressedDispatcher().onBackPressed();
        intent = new Intent();
        if (userCategory.equals("STUDENT")) { intent = new Intent(this, MenuStudents.class); }
        else if (userCategory.equals("LECTURER")) { intent = new Intent(this, MenuLecturers.class); }
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    //Activity creation handler for activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat_tab);

        Context context = getApplicationContext();
        appPrefs = new AppUtils(context);

        // Must run before subjectCode is read just below.
        ClassroomUtils.init(context);

        userCategory = appPrefs.preferences.getString("UserCategory", "");

        // With no subject selected there is no room to show, so the user is redirected: STUDENT
        // goes to the student menu and any other category to the lecturer menu. The return keeps
        // the rest of onCreate from running after finish.
        if (TextUtils.isEmpty(ClassroomUtils.subjectCode)) {
            Intent intent;
            if (userCategory.equals("STUDENT")) {
                intent = new Intent(context, MenuStudents.class);
            } else {
                intent = new Intent(context, MenuLecturers.class);
            }
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
            return;
        }

        ((TextView) findViewById(R.id.titlebar))
                .setText(ClassroomUtils.subjectCode + " Chat Room");

        ((ImageView) findViewById(R.id.info))
                .setOnClickListener(new MultiActionClickListener2(this, context, 1));

        pager = (ViewPager) findViewById(R.id.view_pager);
        ChatTabActivity.FragmentTabsAdapter adapter = new ChatTabActivity.FragmentTabsAdapter(getSupportFragmentManager());
        // fragments and titles are parallel lists, so each fragment must be added together with
        // its title at the same index. getCount reads fragments and getPageTitle reads titles.
        adapter.fragments.add(new ChatGroupFragment());
        adapter.titles.add("DISCUSSIONS");
        adapter.fragments.add(new ChatNotesFragment());
        adapter.titles.add("NOTES");
        pager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per page and labels it from getPageTitle, so
        // DISCUSSIONS and NOTES appear in the order added.
        tabLayout.setupWithViewPager(pager);
    }

    //The Custom Adapter Class for the Chat Tab Activity
    public class FragmentTabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        //Number of tabs
        @Override
        public int getCount() {
            return fragments.size();
        }

        //Fragment of the tab at the given position
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. FragmentPagerAdapter asks for it only when the manager
            // holds no fragment for that position yet.
            return fragments.get(position);
        }

        //Title of the tab at the given position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
