/*
 * Detects signs of an emulator in two ways. isX86(Context, CheckCallback) binds
 * EmulatorCheckService and asks it, over the IEmulatorCheck binder, for the result of the native
 * check(). It then tells the service to exit and hands a code and a text to the callback.
 * readSysProperty instead scores system properties, Build fields, hardware features, sensors,
 * installed apps, shell output, known files and battery values, and returns the total and the hit
 * list in a CheckSysEmuInfo. The private helpers read hidden system properties by reflection and
 * run shell commands, and both return null on failure, which the emptiness tests count as a hit.
 */
package com.webank.mbank.securecheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class EmulatorCheck {

    private static final String TAG = "EmulatorCheck";

    static {
        // A load failure is only printed; the native check() then throws when it is called, and
        // isX86() turns that into 0.
        try {
            System.loadLibrary("wb_emulator_check");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs asynchronously: the callback fires later from onServiceConnected, which Android calls
     * on the main thread, so the binder calls and the callback run there as well.
     */
    public static void isX86(final Context ctx, final CheckCallback callback) {
        ctx.bindService(new Intent(ctx, EmulatorCheckService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IEmulatorCheck check = IEmulatorCheck.Stub.asInterface(service);
                int res = -1;
                String info = "";
                try {
                    // isEmulator() returns the service's EmulatorCheck.isX86() result. kill() then
                    // makes the service stop and exit its process after a delay, so unbinding
                    // follows it on this path.
                    res = check.isEmulator();
                    check.kill();
                    ctx.unbindService(this);
                } catch (Throwable e) {
                    // Any failure, such as a dead binder, reports -1 and puts the exception text
                    // at the front of info.
                    res = -1;
                    e.printStackTrace();
                    info = "check service exception:" + e.toString();
                    ctx.unbindService(this);
                }

                // On the normal path info starts empty, so 10 gives exactly "NOT X86.", while 0
                // gives ";check failed." with its leading separator.
                if (res == 0) {
                    info = info + ";check failed.";
                } else if (res == 10) {
                    info = info + "NOT X86.";
                } else {
                    info = info + "is X86.";
                }
                callback.callback(res, info);

            }

            // The callback is only called from onServiceConnected, so a disconnect reports nothing
            // to the caller.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);

    }

    /**
     * 由c++实现的模拟器探测方案
     *
     * @return 0:检测异常 无法判定
     * 10: NOT X86
     * 其他: IS X86
     */
    static int isX86() {
        // 0 is what the caller sees when check() throws, and it matches the documented code for a
        // check that cannot decide.
        int res = 0;
        try {
            res = check();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    public static native int check();
    /**
     * 由系统属性方案判断是否是模拟器
     *
     * @param context
     * @return 模拟器特征得分及命中的特征描述
     */
    public static CheckSysEmuInfo readSysProperty(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context must not be null");
        }
        StringBuilder infoBuilder = new StringBuilder();
        int score = 0;

        String baseBandVersion = getProperty("gsm.version.baseband");
        // getProperty returns null when reflection fails, so an unreadable property scores the
        // same as an empty one.
        if (TextUtils.isEmpty(baseBandVersion) || baseBandVersion.contains("1.0.0.0")) {
            score++;
            infoBuilder.append("baseBandVersion=").append(baseBandVersion);
        }

        String buildFlavor = getProperty("ro.build.flavor");
        if (TextUtils.isEmpty(buildFlavor) || buildFlavor.contains("vbox") || buildFlavor.contains("sdk_gphone")) {
            score++;
            infoBuilder.append(";buildFlavor=").append(buildFlavor);
        }

        String productBoard = getProperty("ro.product.board");
        if (TextUtils.isEmpty(productBoard) || productBoard.contains("android") | productBoard.contains("goldfish")) {
            score++;
            infoBuilder.append(";productBoard=").append(productBoard);
        }
        String boardPlatForm = getProperty("ro.board.platform");
        if (TextUtils.isEmpty(boardPlatForm) || boardPlatForm.contains("android")) {
            score++;
            infoBuilder.append(";boardPlatform=").append(boardPlatForm);
        }

        String hardware = getProperty("ro.hardware");
        // The equals checks are case-sensitive, while the ttvm and nox branches lowercase the
        // value first and are reached only when the first test fails.
        if (TextUtils.isEmpty(hardware) || hardware.equals("goldfish") || hardware.equals("vbox86")) {
            score++;
            infoBuilder.append(";hardWare=").append(hardware);
        } else if (hardware.toLowerCase().contains("ttvm")) {
            // A single ttvm or nox hit adds 10, outweighing up to nine single-point indicators.
            score = score + 10;
            infoBuilder.append(";hardWare=").append(hardware).append(",hardWare ttvm error");
        } else if (hardware.toLowerCase().contains("nox")) {
            score = score + 10;
            infoBuilder.append(";hardWare=").append(hardware).append(",hardWare nox error");
        }

        //Build Info
        String fingerPrint = Build.FINGERPRINT;
        // The Build fields are fixed for the device image; startsWith, equals and contains give
        // prefix, exact and substring matches respectively.
        if (fingerPrint.startsWith("generic") || fingerPrint.startsWith("unknown")) {
            score++;
            infoBuilder.append(";Build.FINGERPRINT startsWith generic/unknown");
        }
        String product = Build.PRODUCT;
        if (product.equals("sdk") || product.equals("google_sdk") || product.equals("sdk_x86") || product.equals("vbox86p")) {
            score++;
            infoBuilder.append(";Build.PRODUCT=").append(product);
        }
        String device = Build.DEVICE;
        if (device.equals("generic") || device.equals("generic_x86") || device.equals("vbox86p")) {
            score++;
            infoBuilder.append(";Build.DEVICE=").append(device);
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("unknown") || manufacturer.contains("Genymotion")) {
            score++;
            infoBuilder.append(";Build.MANUFACTURER=").append(manufacturer);
        }

        String model = Build.MODEL;
        if (model.equals("sdk") || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for x86")) {
            score++;
            infoBuilder.append(";Build.MODEL=").append(model);
        }

        //检测闪光灯是否支持
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            score++;
            infoBuilder.append(";NOT SupportCameraFlash");
        }

        //检测传感器个数
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL lists every sensor, so a device reporting fewer than 8 sensors of any kind
        // scores one point.
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
        if (sensors.size() < 8) {
            score++;
            infoBuilder.append(";sensorSize < 8");
        }
        //用户app个数
        String userApp = exec("pm list package -3");
        // The command prints one "package:" line per third-party app. A failed exec returns null,
        // which counts as 0 apps and therefore as a hit.
        if (getUserAppNum(userApp) < 5) {
            score++;
            infoBuilder.append(";userAppSize < 5");
        }
        String cgroup = exec("cat /proc/self/cgroup");

        // Only empty or null output scores, as when the shell cannot be started; the cgroup text
        // itself is not inspected.
        if (TextUtils.isEmpty(cgroup)) {
            score++;
            infoBuilder.append(";filter cant read /proc/self/cgroup");
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szOperatorName = telephonyManager.getNetworkOperatorName();
        // The network operator name is compared with "android" ignoring case.
        if (szOperatorName.toLowerCase().equals("android")) {
            score++;
            infoBuilder.append(";szOperatorName=" + szOperatorName);
        }

        String[] pipe = {"/dev/socket/qemud", "/dev/qemu_pipe"};
        // Each existing path scores separately, so two present pipes add 2 and append ";Find
        // pipes" twice; the file loop below works the same way.
        for (String en : pipe) {
            File qemu_socket = new File(en);
            if (qemu_socket.exists()) {
                score++;
                infoBuilder.append(";Find pipes");
            }
        }

        String[] qemu_files = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
        for (String en : qemu_files) {
            File qemujingxiang_file = new File(en);
            if (qemujingxiang_file.exists()) {
                score++;
                infoBuilder.append(";Find emulator files");
            }
        }

        //电池检测
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A null receiver makes registerReceiver return the last sticky battery broadcast. 99999
        // is the fallback when an extra is absent, so missing extras never match the test below.
        int voltage = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 99999);
        int temperature = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);

        // Only these two voltage/temperature pairs count, and both require temperature 0.
        if ((voltage == 0 && temperature == 0) || (voltage == 10000 && temperature == 0)) {
            score++;
            infoBuilder.append(";voltage=" + voltage + ";temperature=" + temperature);
        }

        CheckSysEmuInfo checkInfo = new CheckSysEmuInfo();
        checkInfo.setScore(score);
        checkInfo.setScoreInfo(infoBuilder.toString());
        return checkInfo;

    }

    /**
     * Counts segments after splitting on "package:", less the leading one; e.g. "package:a\npackage:b"
     * splits into "", "a\n", "b", giving 2.
     */
    private static int getUserAppNum(String userApp) {
        int num = 0;
        // Both null output from a failed exec and empty output give 0.
        if (TextUtils.isEmpty(userApp)) {
            return num;
        }
        String[] temp = userApp.split("package:");
        num = temp.length - 1;
        return num;
    }

    private static String getProperty(String key) {
        String properties = null;
        try {
            Class SysProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] types = new Class[1];
            types[0] = String.class;
            Method get = SysProperties.getMethod("get", types);
            //参数
            Object[] params = new Object[1];
            params[0] = key;
            // A null target works for invoke because SystemProperties.get is static; the value
            // comes back as a String.
            String value = (String) get.invoke(null, params);
            if (value != null) properties = value;
        } catch (Exception ex) {
            return null;
        } finally {
            // The return in finally overrides the one in catch, so the caller gets the value on
            // success and null on any exception.
            return properties;
        }
    }

    private static String exec(String command) {
        Process p = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            // Starts an interactive shell and feeds it the command on stdin instead of running the
            // command directly.
            p = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(p.getOutputStream());
            bis = new BufferedInputStream(p.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            // Closing stdin ends the shell's input, so it exits after the one command and waitFor
            // can return.
            bos.close();
            // The output is read only after the shell has exited, from the buffered stdout stream.
            p.waitFor();
            return getStrFromBufferInputSteam(bis);
        } catch (Exception ex) {
            return null;
        } finally {
            // The streams are closed and the process destroyed on both the success and the failure
            // path.
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != p) {
                p.destroy();
            }
        }
    }

    private static String getStrFromBufferInputSteam(BufferedInputStream bufferedInputStream) {
        if (null == bufferedInputStream) {
            return "";
        }
        //将Buffer中的数据读到StringBuilder
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                // Reads up to 512 bytes per pass and decodes each chunk with the default charset.
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                // A short read ends the loop, so 1300 bytes of output arrive as 512, 512 and 276.
                // A read of -1 at end of stream also stops it.
                if (read < BUFFER_SIZE) {
                    //说明读完了
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

}
