/*
 * Tests of the messages tab, and of the details screen it opens, against the stub backend's
 * message list. rows reads the titles of the rows laid out in the list inside R.id.fl, and showTab
 * selects a tab and waits until exactly those titles show in that order. The read state lives on
 * the server as each message's isRead, which the test both reads and sets. The push test feeds
 * MainActivity a JSON "message" extra that names a message id.
 */
package com.dorritro.topkey.modules.main.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.activity.MainActivityTest;
import com.dorritro.topkey.modules.main.activity.MessageDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** Titles of the rows the messages tab shows now. */
    static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.fl).findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are counted, so rows sees what is on screen, not the adapter's
        // whole data.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    static void showTab(MainActivity main, int index, String... titles) {
        TabLayout tabs = main.findViewById(R.id.tablayout1);
        tabs.getTabAt(index).select();
        // With no titles given, this waits for an empty list.
        Screens.waitFor(() -> rows(main).equals(List.of(titles)));
    }

    @Test
    public void listsTapMarksReadAndDetailsShowTheMessage() {
        String email = "messages@main.test";
        MainActivity main = MainActivityTest.logIn(email, MainActivityTest.PASSWORD);
        main.findViewById(R.id.lt_botton).findViewById(R.id.rl_message).performClick();
        // A new account starts with a single message, "Welcome".
        Screens.waitFor(() -> rows(main).equals(List.of("Welcome")));
        BackendServer.get().addMessage(email, "Service notice", "<p>Brake <b>check</b> due.</p>");
        // As the later checks show, tab 1 lists unread messages and tab 2 read ones, so before any
        // tap tab 2 is empty.
        showTab(main, 1, "Service notice", "Welcome");
        showTab(main, 2);
        showTab(main, 0, "Service notice", "Welcome");
        // Switching tabs back and forth still leaves only one WholeMessageFragment.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WholeMessageFragment).count());

        RecyclerView list = main.findViewById(R.id.fl).findViewById(R.id.recyclerview);
        list.getChildAt(0).performClick();
        Screens.idle(0);
        // The tapped row's count badge is hidden as soon as it is tapped.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_message_count).getVisibility());
        MessageDetailsActivity details = Screens.next();
        TextView name = details.findViewById(R.id.tv_name);
        Screens.waitFor(() -> name.getText().toString().equals("Service notice"));
        // The HTML content is shown as plain text with its tags removed.
        assertEquals("Brake check due.", ((TextView) details.findViewById(R.id.text)).getText().toString().trim());
        details.finish();
        // Closing the details leaves the first entry of the account's messages stored with isRead
        // 2.
        Screens.waitFor(() -> BackendServer.get().account(email).getJSONArray("messages").getJSONObject(0).getIntValue("isRead") == 2);

        // Resuming by hand stands for returning to the main screen, which refreshes the lists and
        // the bottom badge.
        new Instrumentation().callActivityOnResume(main); // back on the main screen
        // The read message has moved to tab 2 and "Welcome" stays unread in tab 1.
        showTab(main, 2, "Service notice");
        showTab(main, 1, "Welcome");
        View badge = main.findViewById(R.id.lt_botton).findViewById(R.id.tv_message_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Marking the other message read on the server and resuming again hides the bottom badge.
        BackendServer.get().account(email).getJSONArray("messages").getJSONObject(1).put("isRead", 2);
        new Instrumentation().callActivityOnResume(main);
        Screens.waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void pushPayloadOpensTheDetails() {
        String email = "push@main.test";
        MainActivityTest.logIn(email, MainActivityTest.PASSWORD);
        JSONObject notice = BackendServer.get().addMessage(email, "Pushed", "<p>From a push.</p>");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("message", "{\"type\":1,\"content\":{\"msg_id\":" + notice.getIntValue("id") + "}}");
        Screens.launch(push);
        // MainActivity goes straight on to the details screen for that id.
        MessageDetailsActivity details = Screens.next();
        TextView name = details.findViewById(R.id.tv_name);
        Screens.waitFor(() -> name.getText().toString().equals("Pushed"));
    }
}
