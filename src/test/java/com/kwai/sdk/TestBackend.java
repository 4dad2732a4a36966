package com.kwai.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.example.backend.StandInServer;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the stand-in backend and the SDK pointed at it, signs in, waits.
 */
public final class TestBackend {

    /** A started stand-in server and the SDK started against it, privacy agreed. */
    public static StandInServer startSdk() throws Exception {
        StandInServer server = startSdkWithoutPrivacy();
        InnerSdk.setPrivacyAgree();
        return server;
    }

    /** A started stand-in server and the SDK started against it, privacy not yet agreed. */
    public static StandInServer startSdkWithoutPrivacy() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId("test-app");
        appInfo.setAppName("Test Game");
        appInfo.setAllowTourist(true);
        Application app = RuntimeEnvironment.getApplication();
        forgetOldApplication();
        KwaiSdk.init(new KwaiSdkInitConfig(app, appInfo).setServerUrl(server.url()));
        return server;
    }

    /**
     * Robolectric gives each test a new Application but keeps static state: lets the SDK's
     * lifecycle callbacks register with this test's Application, as in a new process.
     */
    public static void forgetOldApplication() throws Exception {
        Field registered = AppLifecycleManager.class.getDeclaredField("registered");
        registered.setAccessible(true);
        ((AtomicBoolean) registered.get(AppLifecycleManager.getInstance())).set(false);
    }

    /**
     * Signs in as the game does, without a login view; the server hands out a tourist account.
     * The game's Activity shows the tourist's bind prompt, which is closed.
     */
    public static void signIn() throws Exception {
        ViewGroup decor = (ViewGroup) Robolectric.buildActivity(Activity.class).setup().get()
                .getWindow().getDecorView();
        final AtomicBoolean done = new AtomicBoolean();
        KwaiLoginManager.getInstance().loginSilently(new OnLoginResultListener() {
            @Override
            public void onSuccess(AccountModel accountModel) {
                done.set(true);
            }

            @Override
            public void onFail(int errorCode) {
                fail("sign-in failed " + errorCode);
            }
        });
        until(() -> done.get() || decor.findViewById(R.id.tv_dialog_message) != null);
        if (!done.get()) {
            View prompt = decor.findViewById(R.id.tv_dialog_message);
            while (prompt.getParent() != decor) {
                prompt = (View) prompt.getParent();
            }
            prompt.findViewById(R.id.close_btn).performClick();
        }
        until(done::get);
    }

    /** Signs out through the SDK, so that the next test of the class can sign in again. */
    public static void signOut() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        KwaiLoginManager.getInstance().logoff(new OnLogoffResultListener() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFail(int errorCode) {
                fail("sign-out failed " + errorCode);
            }
        });
        until(done::get);
    }

    /**
     * The Activity that from started last (the game's KwaiHandlerActivity for the SDK's hand-offs),
     * as Android starts it: it knows its caller's package only when it was started for a result.
     */
    public static Activity nextStartedBy(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity next = Robolectric.buildActivity(Activity.class, started.intent).get();
        if (started.requestCode >= 0) {
            shadowOf(next).setCallingPackage(from.getPackageName());
        }
        return next;
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void idleFor(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Runs the main looper until condition holds, moving Robolectric's clock on with the real one
     * so that delayed messages (on any looper) come due; fails after 30 s.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The vendor's app installed: it takes authorisation requests (level 2) and is signed with the vendor's certificate. */
    public static void installVendorApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.smile.gifmaker";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.metaData = new Bundle();
        app.applicationInfo.metaData.putInt("authorizationSdkVersionNumber", 2);
        app.signatures = new Signature[]{new Signature(VENDOR_CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static final String VENDOR_CERTIFICATE = "3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163";

    /** The device on Wi-Fi, its network named as a device names it. */
    public static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * Plays the browser on the H5 authorise page shown in root: loads it with the view's cookies
     * (posting form if given) and follows its redirect.
     */
    public static void followAuthorizePage(View root, String form) throws Exception {
        WebView web = find(root, WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = post(url, form, CookieManager.getInstance().getCookie(url));
        Matcher redirect = Pattern.compile("location.href='([^']*)'").matcher(page);
        assertTrue(page, redirect.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.group(1)));
    }

    /** The body of a request to url, with the form posted and the cookie sent when given. */
    public static String post(String url, String form, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The first view of type in view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
