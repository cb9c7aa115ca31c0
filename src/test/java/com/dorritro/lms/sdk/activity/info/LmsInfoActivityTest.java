/*
 * Opens the info screen through LMS.activityInfo with a libraries JSON object and a JSON array of
 * rows, then walks it by tapping list rows and reading the list of each screen that opens. rows
 * reads the adapter's items as strings, and click taps a position and returns the screen started
 * by that tap, so each assertion follows one level of navigation.
 */
package com.dorritro.lms.sdk.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.Screens;

/** LMS.activityInfo: the mobile info and the caller's JSON rows. */
@RunWith(RobolectricTestRunner.class)
public class LmsInfoActivityTest {

    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static <T extends Activity> T click(Activity screen, int position) {
        screen.<ListView>findViewById(R.id.list_view).performItemClick(null, position, position);
        return Screens.next();
    }

    @Test
    public void infoListsTheMobileInfoTheLibrariesAndTheOtherRows() {
        // Three top rows come out: the mobile info at 0, the libraries object at 1 and one entry
        // for the caller's rows at 2.
        LMS.getInstance().activityInfo("{\"okhttp\":\"3.14\"}", "[{\"vin\":\"V0\"},{\"title\":\"Car\",\"vin\":\"V1\"}]");
        LmsInfoActivity info = Screens.next();
        assertEquals(3, rows(info).size());
        assertTrue(rows(click(info, 0)).stream().anyMatch(row -> row.contains("\"2.6.6\"")));
        assertEquals("[{\"okhttp\":\"3.14\"}]", rows(click(info, 1)).toString());
        // Only rows with a title are listed, so the untitled V0 row drops out and the list is just
        // Car; tapping it shows that row without its title key.
        LmsInfoActivity other = click(info, 2);
        assertEquals("[Car]", rows(other).toString());
        assertEquals("[{\"vin\":\"V1\"}]", rows(click(other, 0)).toString());

        // With null libraries the libraries row is absent, so the caller's rows move up to
        // position 1.
        LMS.getInstance().activityInfo(null, "[{\"title\":\"Car\",\"vin\":\"V1\"}]");
        assertEquals("[Car]", rows(click(Screens.next(), 1)).toString());
    }
}
