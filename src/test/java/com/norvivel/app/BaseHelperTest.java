package com.norvivel.app;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.listener.AnalyzeCallback;
import com.norvivel.app.network.NetStateUtils;
import com.norvivel.app.recognite.EmulatorCheckUtil;
import com.norvivel.app.utils.AnalyzeBitmapUtil;
import com.norvivel.app.utils.AppCleanMgr;
import com.norvivel.app.utils.PermissionsUtil;
import com.norvivel.app.utils.StringUtils;
import com.norvivel.app.walle.WalleChannelReader;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * base helper's classes: utils, BaseActivity, BaseFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void conversionKeepsTwoDecimals() {
        assertEquals("2.5", StringUtils.conversion(250 / 100f));
        assertEquals("3", StringUtils.conversion(3f));
        assertEquals("0.33", StringUtils.conversion(0.333f));
    }

    @Test
    public void walleChannelFromSigningBlock() throws Exception {
        byte[] json = "{\"channel\":\"store_01\"}".getBytes(StandardCharsets.UTF_8);
        File apk = File.createTempFile("app", ".apk");
        long pairLen = 4 + json.length;
        long blockSize = 8 + pairLen + 8 + 16;
        int prefix = 16;
        ByteBuffer b = ByteBuffer.allocate((int) (prefix + 8 + blockSize + 22)).order(ByteOrder.LITTLE_ENDIAN);
        b.position(prefix);
        b.putLong(blockSize).putLong(pairLen).putInt(0x71777777).put(json).putLong(blockSize)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        int cdOffset = b.position();
        b.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(cdOffset).putShort((short) 0);
        try (OutputStream out = new FileOutputStream(apk)) {
            out.write(b.array());
        }
        assertEquals("store_01", WalleChannelReader.getChannel(withSourceDir(apk.getAbsolutePath())));
        File plain = File.createTempFile("plain", ".apk");
        assertNull(WalleChannelReader.getChannel(withSourceDir(plain.getAbsolutePath())));
    }

    private ContextWrapper withSourceDir(String path) {
        final ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        info.sourceDir = path;
        return new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    @Test
    public void emulatorReportsWhatPropertiesSay() {
        assertFalse(EmulatorCheckUtil.getSingleInstance().readSysProperty(app, null));
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        final List<String> found = new ArrayList<>();
        assertTrue(EmulatorCheckUtil.getSingleInstance().readSysProperty(app, found::add));
        assertEquals(1, found.size());
    }

    @Test
    public void netState() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetStateUtils.getNetWorkState(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, NetStateUtils.getNetWorkState(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NetStateUtils.getNetWorkState(app));
    }

    @Test
    public void cleanApplicationDataClearsEverything() throws Exception {
        SharedPreferences sp = app.getSharedPreferences("store", 0);
        sp.edit().putString("token", "abc").commit();
        new FileOutputStream(new File(app.getFilesDir(), "f.txt")).close();
        new FileOutputStream(new File(app.getCacheDir(), "c.txt")).close();
        app.openOrCreateDatabase("d.db", 0, null).close();
        AppCleanMgr.cleanApplicationData(app);
        assertNull(app.getSharedPreferences("store", 0).getString("token", null));
        assertFalse(new File(app.getFilesDir(), "f.txt").exists());
        assertFalse(new File(app.getCacheDir(), "c.txt").exists());
        assertEquals(0, app.databaseList().length);
    }

    public static class PermActivity extends FragmentActivity implements PermissionsUtil.IPermissionsCallback {
        String result;

        @Override
        public void onPermissionsGranted(int requestCode, String... permission) {
            result = "granted " + requestCode;
        }

        @Override
        public void onPermissionsDenied(int requestCode, String... permission) {
            result = "denied " + permission.length;
        }
    }

    @Test
    public void permissions() {
        PermActivity activity = Robolectric.buildActivity(PermActivity.class).setup().get();
        PermissionsUtil util = PermissionsUtil.with(activity).requestCode(7).isDebug(true)
                .permissions(Manifest.permission.READ_PHONE_STATE).request();
        assertNull(activity.result);
        util.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied 1", activity.result);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionsUtil.with(activity).requestCode(7).permissions(Manifest.permission.READ_PHONE_STATE).request();
        assertEquals("granted 7", activity.result);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void analyzeBitmapDecodesQrFromUrl() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("http://127.0.0.1/link", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            final String[] text = new String[1];
            new AnalyzeBitmapUtil(app).analyzeBitmap("http://127.0.0.1:" + server.getAddress().getPort() + "/qr.png",
                    new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String qrCode) {
                            text[0] = qrCode;
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            text[0] = "failed";
                        }
                    });
            for (int i = 0; i < 100 && text[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("http://127.0.0.1/link", text[0]);
        } finally {
            server.stop(0);
        }
    }

    // ---------- BaseActivity / BaseFragment ----------

    public static class NetActivity extends BaseActivity {
        final List<Integer> states = new ArrayList<>();

        @Override
        public void onChangeListener(int netWorkState) {
            states.add(netWorkState);
        }
    }

    @Test
    public void baseActivityReportsConnectivityChange() {
        ActivityController<NetActivity> c = Robolectric.buildActivity(NetActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), c.get().states.get(c.get().states.size() - 1));
        c.get().showLoading();
        c.get().hideLoading();
        c.destroy();
    }

    public static class LazyFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_loading_base;
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        public void onFragmentFirstVisible() {
            calls.add("first");
        }

        @Override
        public void onFragmentResume() {
            calls.add("resume");
        }

        @Override
        public void onBaseEvent(Object event) {
            calls.add("event " + event);
        }
    }

    @Test
    public void baseFragmentLazyCallbacksAndEvents() {
        FragmentActivity activity = Robolectric.buildActivity(NetActivity.class).setup().get();
        LazyFragment f = new LazyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals("[initView, initData, first, resume]", f.calls.toString());
        f.calls.clear();
        activity.getSupportFragmentManager().beginTransaction().hide(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(f).commitNow();
        f.setUserVisibleHint(false);
        f.setUserVisibleHint(true);
        assertEquals("[resume, resume]", f.calls.toString());
        f.calls.clear();
        EventBus.getDefault().post("update");
        assertEquals("[event update]", f.calls.toString());
        assertTrue(f.isValidContextForGlide(activity));
        activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(f));
    }
    @Test
    public void baseFragmentInViewPagerOnlyVisiblePageLoads() {
        final FragmentActivity activity = Robolectric.buildActivity(NetActivity.class).setup().get();
        final LazyFragment a = new LazyFragment();
        final LazyFragment b = new LazyFragment();
        android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(activity);
        pager.setId(android.view.View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new android.support.v4.app.FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return position == 0 ? a : b;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initView, initData, first, resume]", a.calls.toString());
        assertEquals("[initView, initData]", b.calls.toString());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initView, initData, first, resume]", b.calls.toString());
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initView, initData, first, resume, resume]", a.calls.toString());
    }
}
