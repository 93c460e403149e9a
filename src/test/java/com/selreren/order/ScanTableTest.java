/*
 * Robolectric tests of where a scanned code leads. scan() builds the activity from the code text,
 * and each test waits for the screen it reaches. wifi() sets the network the app sees before a
 * scan, since the tests expect a different address on Wi-Fi than on mobile data. The console URL
 * property set by one test is cleared after each test. The tests check base URLs, refusals by
 * toast or dialog, the stored table password and the package order made on the server.
 */
package com.selreren.order;

import static com.selreren.order.OrderScreens.OK;
import static com.selreren.order.OrderScreens.answer;
import static com.selreren.order.OrderScreens.await;
import static com.selreren.order.OrderScreens.click;
import static com.selreren.order.OrderScreens.current;
import static com.selreren.order.OrderScreens.host;
import static com.selreren.order.OrderScreens.qr;
import static com.selreren.order.OrderScreens.scan;
import static com.selreren.order.OrderScreens.settle;
import static com.selreren.order.OrderScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.selreren.order.fragment.InputTablePasswordFragment;
import com.selreren.order.fragment.MerchantFragment;
import com.selreren.order.fragment.ScanCodeFragment2;
import com.selreren.orderproject.LoggedInServer;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.SpUtils;

/** What the QR code says and where the scan leads (QR parsing, open table, password, package). */
@RunWith(RobolectricTestRunner.class)
public class ScanTableTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * The console URL is a JVM system property that outlives a single test; clearing it keeps it
     * out of the next test.
     */
    @After
    public void noConsole() {
        System.clearProperty("selreren.console.url");
    }

    /** The phone on Wi-Fi with this address, or on mobile data (null). */
    private static void wifi(String ip) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null address means mobile data; any other value means a connected Wi-Fi.
        int type = ip == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        if (ip != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            try {
                // getByName with a literal address parses it without a name lookup; an address it
                // cannot parse fails the test.
                shadowOf(info).setInetAddress(InetAddress.getByName(ip));
            } catch (UnknownHostException e) {
                throw new AssertionError(e);
            }
            // The Wi-Fi address is reported through the WifiManager's connection info.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
    }

    @Test
    public void keyValueAndUrlCodesLeadToTheTable() throws InterruptedException {
        // key=value on mobile data: the outside address
        wifi(null);
        OrderMainActivity byKeys = scan(qr(server, "t3", "order"));
        await(() -> current(byKeys) instanceof MerchantFragment);
        // Whichever route is taken, the base URL is the server's host with a trailing slash.
        assertEquals("http://" + host(server) + "/", byKeys.getBaseUrl());

        // a URL on the restaurant's Wi-Fi: that address, the table id last
        wifi("127.0.0.42");
        OrderMainActivity intranet = scan("http://" + host(server) + "/table/t3");
        await(() -> current(intranet) instanceof MerchantFragment);
        assertEquals("http://" + host(server) + "/", intranet.getBaseUrl());

        // a URL elsewhere: the console reads the code's id
        wifi(null);
        System.setProperty("selreren.console.url", "http://" + host(server) + "/");
        // The code's host is not the server's, so the address comes from the console named by the
        // system property.
        OrderMainActivity outside = scan("http://qr.example/code/Q3");
        await(() -> current(outside) instanceof MerchantFragment);
        assertEquals("http://" + host(server) + "/", outside.getBaseUrl());
    }

    @Test
    public void wrongCodesAndUnknownTablesAreRefused() throws InterruptedException {
        // A code whose addresses are null is refused with the error toast.
        OrderMainActivity noAddress = scan("oip=null#iip=null#mt=order#ti=t1");
        await(() -> "二维码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the next wait sees a fresh toast, not this one.
        ShadowToast.reset();
        OrderMainActivity noTable = scan(qr(server, "", "order"));
        await(() -> "二维码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A code with an empty table id leaves the scan screen in place.
        assertTrue(current(noTable) instanceof ScanCodeFragment2);

        // Table t9 is unknown to the server, which answers with a dialog.
        scan(qr(server, "t9", "order"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "This table does not exist".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));

        OrderMainActivity noMenu = scan(qr(server, "t4", "order"));
        await(() -> "The restaurant has no menu to order from now".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // t4 has no menu, and OK on that dialog finishes the activity.
        answer(OK);
        assertTrue(noMenu.isFinishing());
    }

    @Test
    public void anOpenTableAsksItsPasswordOnce() throws InterruptedException {
        // t2 is already open, so the scan asks for its password before going on.
        OrderMainActivity first = scan(qr(server, "t2", "order"));
        await(() -> current(first) instanceof InputTablePasswordFragment);
        // A password other than the table's is refused with a toast.
        type(first, R.id.table_password, "0000");
        click(first, R.id.password_confirm);
        await(() -> "Wrong table password".equals(ShadowToast.getTextOfLatestToast()));
        String password = server.server.restaurant().openTable("t2").get("password").getAsString();
        type(first, R.id.table_password, password);
        click(first, R.id.password_confirm);
        await(() -> current(first) instanceof MerchantFragment);
        // The accepted password is stored under table_psw.
        assertEquals(password, SpUtils.getString(first, "table_psw", null));

        OrderMainActivity again = scan(qr(server, "t2", "order"));
        // The second scan uses the stored password and goes straight to the merchant screen.
        await(() -> current(again) instanceof MerchantFragment);
        settle();

        // the password dialog shows it, also when rebuilt after the activity is recreated
        click(again, R.id.menu_item1);
        await(() -> passwordShown(password));
        // recreate destroys the activity and builds it again; the dialog must still show the same
        // password after that.
        again.recreate();
        await(() -> passwordShown(password));
    }

    private static boolean passwordShown(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && password.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPackageCodeStartsAPackagedOrder() throws InterruptedException {
        // A package code opens without a table id.
        OrderMainActivity activity = scan(qr(server, "", "package"));
        await(() -> current(activity) instanceof MerchantFragment);
        assertEquals("package", activity.getTableDetail().getMenuType());
        // The server gets an order with menu type package and the same order id that the table
        // detail holds.
        await(() -> server.server.restaurant().orders().stream().anyMatch(o -> o.get("menuType").getAsString().equals("package")
                && o.get("orderId").getAsString().equals(activity.getTableDetail().getOrderId())));
    }
}
