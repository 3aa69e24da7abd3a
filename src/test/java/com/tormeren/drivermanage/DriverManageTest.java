/*
 * Drives the driver manager's MainActivity through its two launch types and checks the reports it
 * posts to a local ApiServer. Each test gets a fresh server on a free port, which the static
 * ApiUrls.host points to, and an emptied ReportApi.reports list. Reports arrive asynchronously, so
 * awaitReport polls that shared list from the test thread. The activation test also sends the
 * gamepad service broadcast and idles the main looper, so the receiver runs before the state text
 * is read.
 */
package com.tormeren.drivermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.motionelf.TormerenAppActivity;
import com.game.motionelf.R;
import com.velraria.support.ApiUrls;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class DriverManageTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("stubs/data"));
        // Port 0 lets the server pick a free port, and start returns it. The host string is
        // static, so every request made later in the test reaches this server.
        ApiUrls.host = "127.0.0.1:" + server.start(0);
        // The report list is static and shared with other test classes. It is cleared before each
        // test, or reports left over from earlier tests would already satisfy awaitReport.
        ReportApi.reports.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits until the server stand-in has taken the given number of reports; returns the last. */
    public static JSONObject awaitReport(int count) throws InterruptedException {
        // Polls at most 250 times at 20 ms, about 5 s. On timeout the size assertion fails and
        // shows the count actually seen. count - 1 picks the latest report, so count 1 gives index
        // 0.
        for (int i = 0; i < 250 && ReportApi.reports.size() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, ReportApi.reports.size());
        return ReportApi.reports.get(count - 1);
    }

    @Test
    public void activationStartsTheEngineAndReportsTheDriverState() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "activedriver");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent engine = shadowOf(activity).getNextStartedActivity();
        assertEquals(TormerenAppActivity.class.getName(), engine.getComponent().getClassName());
        assertEquals("true", engine.getExtras().getString("activeEngine"));

        // still detecting: nothing decided yet
        activity.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", 0));
        // Under Robolectric, broadcasts are delivered through the main looper. Idling it is what
        // runs the receiver before the state text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = activity.findViewById(R.id.tv_driver_state);
        assertEquals(activity.getString(R.string.detect_phone_driver_ing), state.getText().toString());

        activity.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", 0x6301));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.detect_phone_driver_ok), state.getText().toString());
        JSONObject report = awaitReport(1);
        assertEquals("motionelf_installdriverresult", report.getString("action"));
        assertEquals("success", report.getString("result"));
        assertEquals("local", report.getString("channel"));
    }

    @Test
    public void uninstallOpensTheSystemUninstallerForTheDriver() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "uninstall");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.android.motionelfdriver", delete.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameHallStartReportCarriesTheBaseFields() throws Exception {
        DriverUtils.reportStartGameHall(RuntimeEnvironment.getApplication(), true);
        JSONObject report = awaitReport(1);
        assertEquals("motionelf_startgamehall", report.getString("action"));
        assertEquals("true", report.getString("isDriver"));
        assertEquals("1.0", report.getString("version"));
        for (String field : new String[] {"channel", "box", "androidVersion"}) {
            assertTrue(field, report.has(field));
        }
    }
}
