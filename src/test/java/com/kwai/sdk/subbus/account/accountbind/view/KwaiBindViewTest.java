package com.kwai.sdk.subbus.account.accountbind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.backend.StandInServer;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.subbus.account.bind.AccountBindManager;
import com.kwai.sdk.subbus.account.callback.AccountBindCallback;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiBindViewTest {
    private StandInServer server;
    /**
     * Taken from the Activity in front, since the bind view is added to that window.
     */
    private View decor;
    private final AtomicReference<String> failure = new AtomicReference<>();
    /** AccountBindManager holds it weakly: the test keeps it. */
    private final AccountBindCallback callback = new AccountBindCallback() {
        @Override
        public void onBindSuccess() {
        }

        @Override
        public void onBindFail(int errorCode, String errorMsg, String loginMode) {
            // Code and message are joined into one string so a single assertEquals checks both.
            failure.set(errorCode + " " + errorMsg);
        }
    };

    @Before
    public void openBindView() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.signIn();
        // The vendor's app is installed: binding goes through the SDK's bind view.
        TestBackend.installVendorApp();
        decor = AppLifecycleManager.getInstance().getCurrentActivity().getWindow().getDecorView();

        new AccountBindManager("test", callback).startBind();
        // The bind view opens asynchronously, so each test starts only once the phone input
        // exists.
        TestBackend.until(() -> decor.findViewById(R.id.phone_num_input_edt) != null);
    }

    @After
    public void stop() throws Exception {
        TestBackend.signOut();
        server.stop();
    }

    @Test
    public void aPhoneNumberIsSentItsCodeAndTheCodeIsAskedFor() throws Exception {
        ((EditText) decor.findViewById(R.id.phone_num_input_edt)).setText("13800001111");
        ((CheckBox) decor.findViewById(R.id.kwai_user_proto_check)).setChecked(true);
        decor.findViewById(R.id.phone_num_next_btn).performClick();

        // The code entry field appearing means the number was accepted; sentCode then returns the
        // code the server recorded for that number.
        TestBackend.until(() -> decor.findViewById(R.id.number_input_edt) != null);
        assertNotNull(server.login.sentCode("13800001111"));
    }

    @Test
    public void aPhoneWithTwoAccountsIsAskedWhichOneToBind() throws Exception {
        // Two accounts on the same phone, so the server has to ask which one to bind.
        server.login.addPhoneAccount("13800002222", "甲");
        server.login.addPhoneAccount("13800002222", "乙");
        ((EditText) decor.findViewById(R.id.phone_num_input_edt)).setText("13800002222");
        ((CheckBox) decor.findViewById(R.id.kwai_user_proto_check)).setChecked(true);
        decor.findViewById(R.id.phone_num_next_btn).performClick();
        TestBackend.until(() -> decor.findViewById(R.id.number_input_edt) != null);
        EditText code = decor.findViewById(R.id.number_input_edt);
        // No button is pressed after this: entering the code in the focused field is enough to
        // move the view on.
        code.requestFocus();
        code.setText(server.login.sentCode("13800002222"));

        TestBackend.until(() -> decor.findViewById(R.id.user_icons) != null);
        // One child per account found for the phone, here two.
        assertEquals(2, ((ViewGroup) decor.findViewById(R.id.user_icons)).getChildCount());
    }

    @Test
    public void nothingIsSentBeforeTheTermsAreAccepted() throws Exception {
        ((EditText) decor.findViewById(R.id.phone_num_input_edt)).setText("13800001111");
        decor.findViewById(R.id.phone_num_next_btn).performClick();
        // Nothing can be waited for when nothing should happen, so the looper just runs for a
        // while to let any request start.
        TestBackend.idleFor(300);

        // The tip appears because the terms checkbox was never ticked, and no code is sent.
        assertEquals(View.VISIBLE, decor.findViewById(R.id.tip_tv).getVisibility());
        assertNull(server.login.sentCode("13800001111"));
    }

    @Test
    public void closingTheViewCancelsTheBind() throws Exception {
        decor.findViewById(R.id.close_btn).performClick();

        TestBackend.until(() -> failure.get() != null);
        // Closing the view is reported as code -10004, the same code a closed login view gives.
        assertEquals("-10004 用户主动取消", failure.get());
        // The bind view is gone from the window after closing.
        assertNull(decor.findViewById(R.id.phone_num_input_edt));
    }
}
