/*
 * Robolectric tests of StoPrinterHelper printing against the stub PrinterDevice. setUp resets the
 * stub, rebuilds the shared BluetoothHelper, clears the manager, registers seven model prefixes
 * with type codes and only then creates a helper; tearDown disconnects the helper and then the
 * manager. The connect helper runs connectPrinter to completion on the main looper, and waybill
 * builds the sample PrintBean that FindPrinterTest also prints. The tests cover each model's
 * template, the desk model's watermark, refusal when out of paper or not connected, and an unknown
 * model.
 */
package cn.jaldavo.android.bluetoothlib;

import android.app.Activity;
import android.os.Looper;

import cn.jaldavo.android.bluetoothlib.bean.PrintBean;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothHelper;
import cn.jaldavo.android.bluetoothlib.printer.BluetoothPrinterManager;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import cn.jaldavo.android.bluetoothlib.printer.bluetoothprotocol.CNCPrinterFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.CSPrintFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.HprtFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.KmFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QRDeskFactory;
import cn.jaldavo.android.bluetoothlib.printer.factory.QrFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stub.printer.PrinterDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoPrinterHelperTest {
    /**
     * The single address every connect in this class uses; the stub device is reached through
     * PrinterDevice.lastConnected rather than by address.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private Activity activity;
    /**
     * Rebuilt in each setUp after registration, so every test starts from a helper with no
     * connection.
     */
    private StoPrinterHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrinterDevice.reset();
        // a new process per test: the shared Bluetooth helper starts again with this test's adapter
        BluetoothHelper.newInstance(activity);
        BluetoothPrinterManager.getInstance().setDisconnected();
        // the models and type codes as BasePrintActivity registers them
        register("HM-A300", new HprtFactory(activity), 0);
        register("KM", new KmFactory(), 1);
        register("QR-386A", new QrFactory(), 2);
        register("QR380A", new QrFactory(), 4);
        register("QR-365", new QrFactory(), 7);
        register("CC3", new CSPrintFactory(activity), 8);
        register("QR-488", new QRDeskFactory(), 6);
        // Created only after all models are registered.
        helper = new StoPrinterHelper(activity);
    }

    @After
    public void tearDown() {
        // Drops the helper's own connection before clearing the manager singleton's state.
        helper.disconnect();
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

    /** Connects as SelectPrinterActivity does; returns the error, or null on success. */
    private String connect(final String name) {
        final List<String> result = new ArrayList<>();
        helper.connectPrinter(ADDRESS, name, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                // Success also records the connection in the manager under the given name and
                // ADDRESS; without it the manager reads as disconnected, as in
                // notConnectedRefusesToPrint.
                BluetoothPrinterManager.getInstance().setConnected(name, ADDRESS);
                result.add("ok");
            }

            @Override
            public void onConnectFail(String error) {
                // The error text is stored as is and becomes this helper's return value.
                result.add(error);
            }
        });
        // Runs queued main-thread work so the callback has fired before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback must fire: neither none nor both.
        assertEquals(1, result.size());
        // The ok marker maps to null; any other single entry is error text. For example,
        // connect("XP-58") returns the unsupported-device string.
        return "ok".equals(result.get(0)) ? null : result.get(0);
    }

    /**
     * Package-private and static so FindPrinterTest can print the same sample.
     */
    static PrintBean waybill() {
        PrintBean bean = new PrintBean();
        // The tests below look for this number in the text sent to the printer.
        bean.setWayBillNumber("773012345678901");
        bean.setThreeCode("300 ab 12");
        bean.setJbAddress("上海青浦集包");
        bean.setReceiveName("张三");
        // The phone number is stored already masked; the template test expects this exact masked
        // form in the output.
        bean.setReceivePhoneNumber("138****5678");
        bean.setReceiverAddress("上海市青浦区华新镇华志路1685号");
        bean.setSendName("李四");
        bean.setSendPhoneNumber("139****4321");
        bean.setSendAddress("浙江省杭州市西湖区文三路90号");
        bean.setGoodsType("文件");
        bean.setGoodsName("合同");
        bean.setGoodsWeight("1.5");
        bean.setPayType("现付");
        bean.setTranFee("12");
        bean.setPrintTime("2026-12-15 10:00");
        bean.setCourierNumber("9001");
        bean.setPieceCode("A1");
        bean.setIsAuth("1");
        bean.setGoodsUnit("kg");
        // Optional fields are set to empty strings rather than left null.
        bean.setOrderNumber("");
        bean.setOrderDate("2026-12-15");
        bean.setMonthNumber("");
        bean.setRemark("");
        bean.setWayBillRemark("");
        bean.setSafePhone("");
        bean.setAmount("");
        bean.setProductType("");
        return bean;
    }

    @Test
    public void printsWaybillThroughEachPrinterTypesTemplate() {
        // Device names that each begin with a registered prefix; for example, QR-386A-01 begins
        // with QR-386A and HM-A300-1 begins with HM-A300.
        String[] models = {"CC3-01", "QR-386A-01", "QR380A-01", "QR-365-01", "QR-488-01", "KM-300", "HM-A300-1"};
        for (String model : models) {
            // Resets both the helper and the manager before each model, so the previous model's
            // connection does not carry over.
            helper.disconnect();
            BluetoothPrinterManager.getInstance().setDisconnected();
            // A null result means connect succeeded; the model name is the assertion message.
            assertEquals(model, null, connect(model));
            // lastConnected is the stub device the connect just reached. Clearing it drops
            // anything written during connect, so text() holds only the print output.
            PrinterDevice device = PrinterDevice.lastConnected();
            device.clear();

            assertTrue(model, helper.print(waybill(), true, 1));

            String sent = device.text();
            // The message includes the sent text so that a failure shows what the template
            // actually produced.
            assertTrue(model + ": " + sent, sent.contains("773012345678901"));
            assertTrue(model, sent.contains("张三"));
            assertTrue(model, sent.contains("138****5678"));
            // The second, shorter fragment is part of the first, so any output containing that
            // shorter street fragment passes.
            assertTrue(model, sent.contains("华志路1685号") || sent.contains("华志路"));
            assertTrue(model, sent.contains("李四"));
        }
    }

    @Test
    public void deskPrinterDrawsTheThreeCodeWatermark() {
        // QR-488-01 matches the QR-488 prefix registered with QRDeskFactory.
        connect("QR-488-01");
        PrinterDevice device = PrinterDevice.lastConnected();
        device.clear();

        // Unlike the template test, this one passes false as the second argument.
        assertTrue(helper.print(waybill(), false, 1));

        // watermark: second token of the three-code, drawn as a picture at (250, 280)
        assertTrue(device.text().contains("BITMAP 250,280,"));
    }

    @Test
    public void printerOutOfPaperPrintsNothing() {
        connect("CC3-01");
        PrinterDevice device = PrinterDevice.lastConnected();
        device.clear();
        // Set after clear, so the stub reports no paper when the helper next checks it.
        device.status = "NoPaper";

        assertFalse(helper.print(waybill(), true, 1));
        // Zero bytes means nothing at all is written once the paper check fails, not even part of
        // the label.
        assertEquals(0, device.bytes().length);
    }

    @Test
    public void notConnectedRefusesToPrint() {
        // No connect was made and setUp left the manager disconnected, so print must return false.
        assertFalse(helper.print(waybill(), true, 1));
    }

    @Test
    public void unsupportedDeviceIsReported() {
        // XP-58 matches none of the seven registered prefixes. The error returned through
        // onConnectFail must equal the app's not_sup_device string.
        assertEquals(activity.getString(R.string.not_sup_device), connect("XP-58"));
    }
}
