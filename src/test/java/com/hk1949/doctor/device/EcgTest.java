/*
 * Drives the ECG screens of a patient through the app's UI against the test server, with
 * Robolectric standing in for Android. Records come from the server into the phone through the
 * synchronizing service, which the tests start by hand with runSync after the app asks for it. One
 * test plays a Bluetooth recorder: it reads the app's start command from the socket and feeds it a
 * 30-second wave. It then checks that saving and syncing put one record, with the heart rate
 * found, on the server and the wave in the file store.
 */
package com.hk1949.doctor.device;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.R;
import com.hk1949.doctor.device.electrocardio.ECGDataDetailActivity;
import com.hk1949.doctor.device.electrocardio.ECGReportActivity;
import com.hk1949.doctor.device.electrocardio.EcgHistoryActivity;
import com.hk1949.doctor.device.electrocardio.ElectrocardioActivity;
import com.hk1949.doctor.device.electrocardio.MeasureHintActivity;
import com.hk1949.doctor.device.electrocardio.MeasureSettingActivity;
import com.hk1949.doctor.device.electrocardio.MeasuringActivity;
import com.hk1949.doctor.device.electrocardio.data.db.EcgDBStorage;
import com.hk1949.doctor.device.electrocardio.service.ECGConnectionService;
import com.hk1949.doctor.device.electrocardio.ui.service.EcgSynchronizeService;
import com.hk1949.doctor.followup.FollowUpActivity;
import com.hk1949.doctor.global.datashare.GlobalData;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.followup.FollowUpTest;
import com.hk1949.doctor.mysign.SignTest;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import server.Records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ECG: the records of a patient, kept on this phone and in step with the server. */
@RunWith(RobolectricTestRunner.class)
public class EcgTest extends AppTest {

    /** The app's latest request to start the service (earlier ones are passed over). */
    private static Intent started(Class<?> service) {
        // Takes started-service intents off the application's record one at a time and drops any
        // for another class, so a later call cannot see them. If no intent names the class, the
        // loop fails instead of returning.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    /** Runs the synchronizing service the app started, as Android would. */
    public static void runSync() {
        // Mirrors the platform: the service is built with the intent the app sent, created, then
        // given one start command (flags 0, start id 1).
        Robolectric.buildService(EcgSynchronizeService.class, started(EcgSynchronizeService.class)).create().startCommand(0, 1);
    }

    @Test
    public void aServerRecordIsListedAndOpensWithItsReport() throws Exception {
        PatientDetailInfoActivity2 patient = SignTest.liuYang();
        // Opening the ECG history from the patient's page makes the app ask for a sync, so runSync
        // has an intent to take.
        click(patient, R.id.layout_xindian);
        EcgHistoryActivity history = next(patient);
        runSync();
        final ListView records = (ListView) history.findViewById(R.id.lvRecords);
        waitFor(() -> records.getAdapter().getCount() == 1);
        final ListView days = (ListView) history.findViewById(R.id.lvDate);
        // The one server record is also the only measuring day, so the date list has one row.
        assertEquals(1, days.getAdapter().getCount());

        clickRow(records, 0);
        ECGDataDetailActivity detail = next(history);
        // the wave is fetched from the server, then the report tab shows the record's values
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("心率:72次/分钟"));
        click(detail, R.id.layWave);
        // The wave tab's position label runs from zero to the record's 30-second length.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("00:00:00/00:00:30"));
        // Each of the remaining tabs is only opened, so that each one is drawn once.
        for (int tab : new int[]{R.id.layScatterDiagram, R.id.layHeartRate, R.id.layST}) {
            click(detail, tab);
        }
        click(detail, R.id.tv_right_text);
        ECGReportActivity report = next(detail);
        // The report is filled in asynchronously, so the test waits for the patient's name before
        // looking at the strips.
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("刘洋"));
        // the wave drawn in strips
        final RecyclerView strips = (RecyclerView) report.findViewById(R.id.recyclerView);
        waitFor(() -> strips.getAdapter() != null && strips.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aRecordersWaveIsMeasuredSavedAndSentToTheServer() throws Exception {
        FollowUpActivity hub = FollowUpTest.hubForLiuYang();
        Application app = RuntimeEnvironment.getApplication();
        // The recorder is made bonded and named as the app expects, so the scan result below is
        // taken as the device to connect to.
        BluetoothAdapter adapter = bluetooth();
        BluetoothDevice recorder = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(recorder).setName("Dual-SPP");
        shadowOf(recorder).setBondState(BluetoothDevice.BOND_BONDED);

        click(hub, R.id.layout_xd_image);
        ElectrocardioActivity ecg = next(hub);
        runSync();
        click(ecg, R.id.ivMeasure);
        // Only one LE scan callback may be registered at this point. The recorder is reported at
        // -50 dBm with an empty scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(recorder, -50, new byte[0]);
        settle();
        // Android starts the connection service the screen asked for; later screens bind to it
        Intent start = started(ECGConnectionService.class);
        ECGConnectionService service = Robolectric.buildService(ECGConnectionService.class, start).create().startCommand(0, 1).get();
        // After this mapping, a bindService call for the connection service gets the started
        // service's own binder, so later screens share its connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ECGConnectionService.class),
                new ComponentName(app, ECGConnectionService.class), service.onBind(start));
        // The test reads the app's command from this socket's output sink and feeds the wave into
        // its input. It therefore relies on this being the socket the app's connection uses.
        BluetoothSocket socket = recorder.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        waitFor(() -> shadowOf(ecg).peekNextStartedActivity() != null);
        MeasureSettingActivity setting = next(ecg);
        click(setting, R.id.btn_next);
        // one lead: the recorder is told to start in mode 3
        byte[] command = new byte[7];
        // readFully blocks until all seven bytes of the command have been written.
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(command);
        assertArrayEquals(new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x71, 0x01, 0x00, (byte) 0x8D}, command);
        MeasureHintActivity hint = next(setting);
        click(hint, R.id.btnJump);
        MeasuringActivity measuring = next(hint);
        settle();

        // the recorder sends 30 s of a wave at 72 beats a minute
        byte[] wave;
        // The wave comes from the fake file store, so the test sends the same bytes the server
        // holds for this recording.
        try (InputStream in = new java.net.URL(server.ossEndpoint() + "/ecgwave/2301").openStream()) {
            wave = in.readAllBytes();
        }
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // Writing in 256-byte packets needs the wave's length to be a multiple of 256, or the last
        // write reaches past the array.
        for (int i = 0; i < wave.length; i += 256) {
            feeder.write(wave, i, 256);
        }
        final TextView rate = (TextView) measuring.findViewById(R.id.tvHeartRate);
        waitFor(() -> "72".equals(rate.getText().toString()));

        click(measuring, R.id.ivStop);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForToast("保存信息成功");
        // The count is taken before the sync, so the check below sees exactly one new server
        // record.
        int before = Records.count(server, "ecgs");
        runSync();
        waitFor(() -> Records.count(server, "ecgs") == before + 1);
        // Patient 501's last measurement on the phone carries the ecgId the server record is
        // looked up by.
        String ecgId = EcgDBStorage.queryLastMeasureRecord(app, 501, false).getEcgId();
        JsonObject saved = Records.find(server, "ecgs", "ecgId", ecgId);
        assertEquals(72, saved.get("heartRate").getAsInt());
        assertEquals(1, saved.getAsJsonArray("ecgParts").size());
        // its wave is in the file store, whole packets as the recorder sent them
        // (the public address the OSS client makes for an IP endpoint leaves out the port)
        String object = new java.net.URL(saved.get("ecgFileUrl").getAsString()).getPath();
        assertTrue(object.startsWith("/ECGData/501/"));
        try (InputStream in = new java.net.URL(server.ossEndpoint() + object).openStream()) {
            byte[] stored = in.readAllBytes();
            // At least 40000 bytes, in whole 256-byte packets: the file holds the recorder's
            // packets and nothing cut short.
            assertTrue(stored.length >= 40000 && stored.length % 256 == 0);
        }
    }

    @Test
    public void withoutARecordTheLastReportIsEmpty() throws Exception {
        login();
        Person nobody = new Person();
        // Patient 599 has no ECG records, so the screen finds no last measurement.
        nobody.setPersonIdNo(599);
        GlobalData.putObject(RuntimeEnvironment.getApplication(), "key_patient", nobody);
        ElectrocardioActivity ecg = Robolectric.buildActivity(ElectrocardioActivity.class).setup().get();
        waitForToast("最近一次没有测量数据");
        // With no data, the heart rate label keeps its bare prefix and shows no value.
        assertEquals("心率:", ((TextView) ecg.findViewById(R.id.tvBPM)).getText().toString());
    }
}
