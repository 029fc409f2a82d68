/*
 * Robolectric tests of listing, tracking and reconnecting Bluetooth printers. setUp builds an
 * activity and grants the two Bluetooth permissions. It then resets the stub PrinterDevice,
 * rebuilds the shared BluetoothHelper, marks the BluetoothPrinterManager singleton disconnected
 * and registers three model prefixes with type codes. Each test feeds in bonded devices, ACL
 * broadcasts or saved print settings, then checks the manager's connection state, the helper's
 * device list or the text the stub printer received. tearDown clears the manager's connection
 * again, because the singleton keeps state between tests.
 */
package cn.jaldavo.android.bluetoothlib;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;
import cn.jaldavo.sxz.core.ui.print.esufacesingleaccess.PrintSaveSpData;
import cn.jaldavo.sxz.core.utils.StoPrinterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.printer.PrinterDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindPrinterTest {
    /**
     * A fresh, fully set-up activity per test; it serves as the context and broadcast sender for
     * everything below.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the two runtime Bluetooth permissions so that permission checks in the code under
        // test pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        AppBaseWrapper.init(activity.getApplication(), null);
        // Clears stub printer state left over from earlier tests before anything connects.
        PrinterDevice.reset();
        // a new process per test: the shared Bluetooth helper starts again with this test's adapter
        BluetoothHelper.newInstance(activity);
        // The manager is a singleton, so a connection recorded by an earlier test would otherwise
        // still read as connected.
        BluetoothPrinterManager.getInstance().setDisconnected();
        // as BasePrintActivity registers them
        register("KM", new KmFactory(), 1);
        register("QR-386A", new QrFactory(), 2);
        // Only these three prefixes are registered here: CC3, KM and QR-386A.
        register("CC3", new CSPrintFactory(activity), 8);
    }

    @After
    public void tearDown() {
        // Leaves the singleton disconnected for whichever test class runs next.
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    /**
     * Registers a model under its type code. The anonymous wrapper forwards only
     * createBluetoothCentralManager to the given factory.
     */
    private static void register(String model, final CNCPrinterFactory factory, int type) {
        BluetoothPrinterManager.getInstance().registerPrinter(model, new CNCPrinterFactory() {
            @Override
            public CNCBluetoothCentralManagerProtocol createBluetoothCentralManager() {
                return factory.createBluetoothCentralManager();
            }
        }, type);
    }

    /**
     * Creates a shadow device with the given address and name; it counts as bonded only once a
     * caller adds it to the adapter's bonded set.
     */
    private static BluetoothDevice bonded(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void bondedPrintersAreListed() {
        // LinkedHashSet keeps insertion order, so the adapter reports the devices in the order
        // added.
        Set<BluetoothDevice> bondedDevices = new LinkedHashSet<>();
        bondedDevices.add(bonded("00:11:22:33:44:01", "CC3-01"));
        bondedDevices.add(bonded("00:11:22:33:44:02", "Headset"));
        bondedDevices.add(bonded("00:11:22:33:44:03", "KM-300"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bondedDevices);

        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : new StoPrinterHelper(activity).getMyBondBluetooth()) {
            names.add(device.getName());
        }

        // Of the three bonded devices, the two kept are the ones whose names start with a
        // registered prefix (CC3-01 and KM-300); Headset matches none.
        assertEquals(2, names.size());
        assertTrue(names.contains("CC3-01"));
        assertTrue(names.contains("KM-300"));
    }

    /** Another device connecting after the printer, such as a headset, does not hide the printer's later disconnect. */
    @Test
    public void printerDisconnectIsSeenAfterAnotherDeviceConnects() {
        BluetoothDevice printer = bonded("00:11:22:33:44:01", "CC3-01");
        // Records the printer as connected first, so the broadcasts below act on an existing
        // connection.
        BluetoothPrinterManager.getInstance().setConnected("CC3-01", "00:11:22:33:44:01");
        // Order matters: the printer connects, then another device connects, then the printer
        // disconnects. A tracker that only remembered the last connected device would miss the
        // final event.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, bonded("00:11:22:33:44:02", "Headset")));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // Broadcasts are delivered to receivers only when the main looper runs, so this idle is
        // needed before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        // The printer's disconnect must clear the manager's state even though another device
        // connected after it.
        assertFalse(BluetoothPrinterManager.getInstance().isConnected());
    }

    @Test
    public void savedPrinterIsReconnectedAndPrintsAgain() throws Exception {
        // Saved settings that the helper reads on creation to find and reconnect the printer.
        PrintSaveSpData.putPrintCode(1);
        PrintSaveSpData.putBluetoothPrintName("CC3-01");
        PrintSaveSpData.putBluetoothPrintAddress("00:11:22:33:44:01");
        final List<String> connected = new ArrayList<>();

        // Creating the helper through StoPrinterUtils starts the reconnect. The outcome arrives
        // later through one of the three callbacks.
        StoPrinterHelper helper = StoPrinterUtils.getInstance().getStoPrinterHelper(activity, new StoPrinterUtils.PrinterHelperInterface() {
            @Override
            public void connetedSucess(String name, String address) {
                connected.add(name);
            }

            @Override
            public void hasConneted(String name, String address) {
            }

            @Override
            public void connetedFailed(String name, String address) {
                connected.add("failed");
            }
        });
        // Polls up to 300 rounds, each idling the main looper and sleeping 10 ms, which caps the
        // wait at about 3 seconds of sleep. The loop stops as soon as either recording callback
        // adds an entry.
        for (int i = 0; i < 300 && connected.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The first entry must be the printer name; "failed" here means the reconnect took the
        // failure path.
        assertEquals("CC3-01", connected.get(0));
        // The manager must hold the saved address as its connected device, not just report
        // success.
        assertEquals("00:11:22:33:44:01", BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address"));
        // Empties the stub printer's buffer so that the check below sees only what this print
        // sends.
        PrinterDevice.at("00:11:22:33:44:01").clear();
        // Reuses the sample waybill from StoPrinterHelperTest, which carries the number checked
        // below.
        PrintBean bean = StoPrinterHelperTest.waybill();
        bean.setBillBusinessType("5"); // 拒收退单
        assertTrue(helper.printPostBackWaybill(bean, false, 1));
        // The waybill number must reach the stub device at the saved address.
        assertTrue(PrinterDevice.at("00:11:22:33:44:01").text().contains("773012345678901"));
    }
}
