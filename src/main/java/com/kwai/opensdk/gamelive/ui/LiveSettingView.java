/*
 * Drives the settings panel shown before a screen-capture live broadcast. It shows the bound
 * account, lets the user pick a cover image, toggle HD and location, edit a topic, and start the
 * broadcast. The HD flag, location flag, topic and cover path are static, so they outlive any one
 * panel that show() creates or reattaches. Starting runs requestLive's checks, then startLive asks
 * for screen capture. The host activity must forward onActivityResult and
 * onRequestPermissionsResult here so that a granted capture reaches startLiveWithService and
 * RecordActivity. Picking a cover runs through parseFilePath, a background downscale in cropImage,
 * then refreshCover.
 */
package com.kwai.opensdk.gamelive.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.internal.web.KwaiWebViewActivity;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.KwaiSchedulers;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.TipDialog;
import com.kwai.common.view.ViewManager;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.RxObservableUtils;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.view.LoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class LiveSettingView extends FrameLayout {
    /**
     * Storage pair that refreshCover requests under REQUEST_EXTERNAL_STORAGE whenever write access
     * is not yet granted.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Limit for the longer side of the cover image; cropImage uses it to pick a decode sample
     * size.
     */
    private static final int MAX_COVER_SIZE = 1920;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the image picker; onActivityResult matches it together with RESULT_OK
     * before reading the chosen image.
     */
    private static final int REQ_CODE_COVER = 10;
    /**
     * Used both by check() and by the audio request in requestLive; onRequestPermissionsResult
     * handles it in the same branch as LocationUtil.LOCATION_REQUEST.
     */
    private static final int PERMISSION_CODE = 10101;
    private static final int PERMISSION_OVERLAY_CODE = 10102;
    private static final int PERMISSION_CODE_FILE = 1000103;
    /**
     * Request code for the screen-capture consent screen launched by startLive and answered in
     * onActivityResult.
     */
    private static final int PERMISSION_CODE_SCREEN_RECORD = 10104;
    private static final String IS_LANDSCAPE = "IS_LANDSCAPE";
    private static final String TOPIC = "TOPIC";

    private TextView userName;
    private ImageView userIcon;
    private ImageView cover;
    private TextView tvStart;
    private ImageView clarity;
    private ImageView location;
    private TextView tvLocation;
    private View btStart;
    private ImageView portrait;
    private TextView tvTopic;
    /**
     * Static, so the choice survives a new panel instance; it starts as true and is sent as is_hd
     * by startLiveImpl.
     */
    private static boolean isHD = true;
    /**
     * Static; the constructor only ever raises it to true (when a city is cached), and the toggle
     * and the permission result change it afterwards.
     */
    private static boolean hasLocation = false;
    /**
     * Static copy of the topic field, written on each requestLive call and put back into tvTopic
     * by init, so a reopened panel keeps the text.
     */
    private static String topic = "";
    /**
     * True only between changeUserInfo and the next liveListener callback, so that callback can
     * tell a rebind from a first account fetch.
     */
    private boolean isChange = false;
    private LoadingView mLoadingView;
    private static String TAG = LiveSettingView.class.getSimpleName();
    /**
     * Static cover path. It is first the picked file, then the cropped copy. Empty or null means
     * no cover, and requestLive then refuses to start.
     */
    private static String filePath;
    /**
     * Current crop job; cropImage disposes it before starting another, so only the newest crop can
     * write filePath.
     */
    private Disposable mCoverDispose;

    public LiveSettingView(Context context) {
        super(context);
        // The layout is inflated through the context from createContextForScreenAdapter with 384
        // rather than the raw context, so its sizing follows that adapter.
        LayoutInflater.from(ViewUtil.createContextForScreenAdapter(context, 384)).inflate(ResUtil.getLayout(context, "live_setting_layout"), this);
        // init must run before the refresh calls below, because they use the views it looks up.
        init();
        // A city already cached by LocationUtil switches location on; otherwise the static flag
        // keeps whatever value it had.
        if (!TextUtils.isEmpty(LocationUtil.getmCity())) {
            hasLocation = true;
        }
        refreshLocation();
        refreshHDSrc();
        refreshCover();
        // Called last. With no account info it may register liveListener and send a live-info
        // request.
        requestUser();

    }

    /**
     * Builds a permission array sized to what is missing. Example: with no cached city and neither
     * permission held, the array has length 2 with location first. Location is only checked when
     * no city is cached.
     */
    private void check() {
        boolean hasAudioPermission = PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasLocationPermission = true;
        if (TextUtils.isEmpty(LocationUtil.getmCity())) {
            hasLocationPermission = PermissionUtil.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (hasLocationPermission) {
            refreshLocation();
        }
        if (!hasLocationPermission || !hasAudioPermission) {
            String[] pers = new String[(!hasLocationPermission && !hasAudioPermission) ? 2 : 1];
            if (!hasLocationPermission && !hasAudioPermission) {
                pers[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                pers[1] = Manifest.permission.RECORD_AUDIO;
            } else if (!hasLocationPermission) {
                pers[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            } else {
                pers[0] = Manifest.permission.RECORD_AUDIO;
            }
            requestPermissions(pers, PERMISSION_CODE);
        }

    }

    /**
     * Looks up the views and wires the listeners. The user name starts as the login-error text
     * until requestUser replaces it.
     */
    private void init() {
        this.findViewById(ResUtil.getId(getContext(), "iv_close")).setOnClickListener(closeListener);
        btStart = this.findViewById(ResUtil.getId(getContext(), "tv_start"));
        btStart.setOnClickListener(startListener);
        userIcon = this.findViewById(ResUtil.getId(getContext(), "iv_user"));
        userName = this.findViewById(ResUtil.getId(getContext(), "tv_user"));
        userName.setText(ResUtil.getStringFromID(getContext(), "live_tip_login_error"));
        // setCompoundDrawables draws using the drawable's own bounds, so the 15dp square has to be
        // set first or the icon would not show at the intended size.
        Drawable d = getResources().getDrawable(ResUtil.getDrawable(getContext(), "liveskd_switch_user"));
        int dp15x = ViewUtil.dip2px(getContext(), 15);
        d.setBounds(0, 0, dp15x, dp15x);
        userName.setCompoundDrawables(null, null, d, null);
        userName.setOnClickListener(changeUserListener);
        userIcon.setOnClickListener(changeUserListener);
        cover = this.findViewById(ResUtil.getId(getContext(), "iv_cover"));
        cover.setOnClickListener(coverListener);
        clarity = this.findViewById(ResUtil.getId(getContext(), "iv_clarity_select"));
        clarity.setOnClickListener(clarityListener);
        location = this.findViewById(ResUtil.getId(getContext(), "iv_location"));
        location.setOnClickListener(locationListener);
        tvLocation = this.findViewById(ResUtil.getId(getContext(), "tv_location"));
        tvTopic = this.findViewById(ResUtil.getId(getContext(), "tv_topic"));
        if (!TextUtils.isEmpty(topic)) {
            tvTopic.setText(topic);
        }
        TextView tvProto = findViewById(ResUtil.getId(getContext(), "tv_proto_tip"));
        protoSpannable(tvProto);
    }

    /**
     * Turns the first and last bracketed segments of the agreement text into links. indexOf finds
     * the first pair and lastIndexOf the last; the pre-increment of the end index moves it past
     * the closing bracket. Example: for "x《A》y《B》", start1 is 1 and end1 goes from 3 to 4, so the
     * span covers 《A》. start2 is 5 and end2 goes from 7 to 8, so it covers 《B》.
     */
    private void protoSpannable(TextView view) {

        String proto = ResourceManager.getString(getContext(), "live_user_proto");
        SpannableString spannableString = new SpannableString(proto);
        int start1 = proto.indexOf("《");
        int end1 = proto.indexOf("》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openWebView(ResourceManager.getString(getContext(), "live_guide"), "https://app.live-host.example/live/auth/index.html#/guide");
            }

            // Left empty so the link text gets no underline or link colour; the
            // ForegroundColorSpan below sets its colour instead.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, start1, ++end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")), start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int start2 = proto.lastIndexOf("《");
        int end2 = proto.lastIndexOf("》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openWebView(ResourceManager.getString(getContext(), "live_register"), "https://app.live-host.example/public/index.html#/protocol/liveregister");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, start2, ++end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5000")),start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight stops the text from flashing a background when a link is tapped.
        view.setHighlightColor(0);
        view.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts the shared web activity with the title and URL passed as extras and its title bar
     * enabled.
     */
    private void openWebView(String title, String url) {
        Intent intent = new Intent(this.getContext(), KwaiWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_need_show_title", true);
        intent.putExtras(bundle);
        this.getContext().startActivity(intent);
    }

    /**
     * Entry point for showing the panel. In fusion mode with no game user id it reports failure
     * 101 and returns. Otherwise it reuses the controller's saved view when it can, creates a new
     * one when it must, then saves the view and logs an event.
     */
    public static void show(Activity activity) {
        if (!userLogin() && GlobalData.isIncludeFusion()) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("101", "you should request live permission,and set live info to sdk");
            return;
        }
        LiveSettingView settingView = LiveUIController.getController().getSettingView();
        if (isValid(settingView)) {
            Activity acty = ViewUtil.getActivity(settingView);
            // The existing view is brought to front unless its activity is destroyed or
            // finishing. Only in that case is a new view created and attached.
            if (acty == null || (!acty.isDestroyed() && !acty.isFinishing())) {
                LiveUIController.getController().getSettingView().bringToFront();
            } else {
                settingView = new LiveSettingView(activity);
                ViewManager.getInstance().attachActivity(activity, settingView);
            }
        } else {
            // A detached saved view is reattached as it is, keeping its widgets and listeners; a
            // new view is built only when none was saved.
            if (settingView == null) {
                settingView = new LiveSettingView(activity);
            }
            ViewManager.getInstance().attachActivity(activity, settingView);
        }
        // Runs on every path that gets past the login check, so the controller always holds the
        // view that is now shown.
        LiveUIController.getController().saveSettingView(settingView);
        Statics.logAllinLiveEvent("allin_sdk_live_setting");
    }

    /**
     * A user counts as logged in only when the game user id is non-empty.
     */
    private static boolean userLogin() {
        return !TextUtils.isEmpty(getCurrentGameUserId());
    }

    /**
     * A view counts as shown only while it has a parent; finish() removes this view from its
     * parent, so a finished panel fails this test.
     */
    public static boolean isValid(View view) {
        if (view == null) {
            return false;
        } else return view.getParent() != null;
    }

    /**
     * Asks for confirmation on the game activity before rebinding; only the confirm button calls
     * changeUserInfo.
     */
    private View.OnClickListener changeUserListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TipDialog.showTip(LiveUIController.getController().getGameActivity(), "提示", "点击重新绑定快手账号", "重新绑定", "取消", new OnClickListener() {
                public void onClick(View view) {
                    changeUserInfo();
                }
            });
        }
    };

    /**
     * The button stays disabled while a start attempt is in progress. requestLive turns it back on
     * when it fails a check, and the screen-capture result turns it back on after the system
     * dialog.
     */
    private OnClickListener startListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            btStart.setClickable(false);
            showLoadingView();
            requestLive();
            Statics.logAllinLiveEvent("allin_sdk_start_live");
        }
    };

    /**
     * Checks run in a fixed order: cover path, game token (fusion mode only), account info, audio
     * permission, then overlay permission. Each failing check shows a toast, turns the button back
     * on and hides the loader, so the user can press again.
     */
    private void requestLive() {
        // Saved before the checks, so the text is kept even when this attempt fails.
        topic = tvTopic.getText().toString();
        if (TextUtils.isEmpty(filePath)) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_photo"));
            btStart.setClickable(true);
            hideLoadingView();
        } else if (GlobalData.isIncludeFusion() && TextUtils.isEmpty(getCurrentGameUserToken())) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_login_error"));
            btStart.setClickable(true);
            hideLoadingView();
        } else if (GameLive.getInstance().getAccountInfo() == null) {
            UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission"));
            onNoAccountInfoError();
            btStart.setClickable(true);
            hideLoadingView();
        } else {
            boolean hasAudioPermission = PermissionUtil.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO);
            if (!hasAudioPermission) {
                // Below Android M no request is made; the button is only turned back on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] pers = new String[]{Manifest.permission.RECORD_AUDIO};
                    requestPermissions(pers, PERMISSION_CODE);
                }
                btStart.setClickable(true);
                hideLoadingView();
            } else if (LiveUIController.getController().getRootView() == null) {
                if (UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
                    startLive();
                } else {
                    com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder upgradeTipDialog = new com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder(getContext());
                    upgradeTipDialog.setOnCommitListener(new OnClickListener() {
                        public void onClick(View v) {
                            // A false return from requestOverlays starts the capture right away. A
                            // true return only turns the button back on, and the user must press
                            // start again.
                            boolean req = UiUtil.requestOverlays(v.getContext());
                            if (!req) {
                                startLive();
                            } else {
                                btStart.setClickable(true);
                                hideLoadingView();
                            }
                        }
                    });
                    upgradeTipDialog.setOnCancelListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Cancelling fails with code 110 and closes the panel only if there is
                            // still no root view; otherwise the start carries on.
                            if (LiveUIController.getController().getRootView() == null) {
                                GameLive.getInstance().getLiveListener().onLiveStartFail("110", " can not live ,you should grant overlay permission ");
                                finish();
                            } else {
                                startLive();
                            }
                        }
                    });
                    // Marks on the controller that an overlay prompt was shown, before the dialog
                    // appears.
                    LiveUIController.getController().setHasRequestOverlay(true);
                    upgradeTipDialog.show();
                }
            } else {
                startLive();
            }
        }
    }

    /**
     * Uses the same failure code that requestUser reports when account info is missing outside
     * fusion mode.
     */
    private void onNoAccountInfoError() {
        GameLive.getInstance().getLiveListener().onLiveStartFail("100101", " can not live ,you should set live account info to sdk");
    }

    /**
     * Closing reports failure 111 to the host listener before the panel tears itself down.
     */
    private OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            finish();
        }
    };

    /**
     * Picking needs write-storage access. When it is missing, the click only requests it (code
     * PERMISSION_CODE_FILE) and the user has to tap again once it is granted.
     */
    private OnClickListener coverListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean result = PermissionUtil.checkPermission(GameLive.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!result) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE_FILE);
                }
            } else {
                GameLive.getInstance().initWhenUserLogin();
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The result goes to the game activity, which must forward it to
                    // onActivityResult with REQ_CODE_COVER.
                    LiveUIController.getController().getGameActivity().startActivityForResult(intent, REQ_CODE_COVER);
                } catch (Exception e) {
                    String failMsg = ResUtil.getStringFromID(getContext(), "live_tip_photo_select_fail");
                    if (!TextUtils.isEmpty(failMsg)) {
                        ViewUtil.showToast(getContext(), failMsg);
                    }
                }
            }
        }
    };

    /**
     * Flips the static HD flag; the icon updates now and the value is read when the record
     * activity is launched.
     */
    private OnClickListener clarityListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            isHD = !isHD;
            refreshHDSrc();
        }
    };

    /**
     * Switching location off also releases LocationUtil and clears the label, through
     * refreshLocation.
     */
    private OnClickListener locationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hasLocation = !hasLocation;
            refreshLocation();
        }
    };

    /**
     * A result that arrives after location was switched off is dropped, so the label stays empty.
     */
    private LocationUtil.Result locationCallBack = new LocationUtil.Result() {
        @Override
        public void onResult(String location) {
            if (hasLocation) {
                tvLocation.setText(location);
            }

        }
    };

    /**
     * The switch icon follows hasLocation. When it is on, a cached city is shown, or else a
     * placeholder while a new lookup runs. When it is off, the lookup is released and the label
     * cleared.
     */
    private void refreshLocation() {
        if (location != null) {
            location.setImageResource(hasLocation ? ResUtil.getDrawable(getContext(), "liveskd_switch_on") : ResUtil.getDrawable(getContext(), "liveskd_switch_off"));
        }
        if (hasLocation) {
            String location = LocationUtil.getmCity();
            if (TextUtils.isEmpty(location)) {
                tvLocation.setText(ResUtil.getStringFromID(getContext(), "live_location_ing"));
                LocationUtil.requestLocation(LiveUIController.getController().getGameActivity(), locationCallBack);
            } else {
                tvLocation.setText(location);
            }
        } else {
            LocationUtil.release();
            tvLocation.setText("");
        }

    }

    /**
     * Registered before every live-info or rebind request. On success it unregisters itself,
     * stores the account and calls requestUser again, which now finds the info and fills in the
     * name and icon. After a failure it stays registered until a later success or finish().
     */
    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onSuccess(LiveInfo liveInfo) {
            KwaiAPIFactory.unRegisterLiveListener(liveListener);
            if (isChange) {
                // After a rebind, the hash code of the new icon URL, as a string, is saved as the
                // icon key.
                DataManager.getInstance().saveUserIconKey(liveInfo.getUserIcon().hashCode() + "");
            }
            isChange = false;
            GameLive.getInstance().setAccountInfo(liveInfo);
            requestUser();

        }

        @Override
        public void onFail(int code, String msg) {
            // A user cancelling a rebind fails silently. Every other failure puts back the
            // login-error name and shows an account error dialog.
            if (isChange && ResultCode.LIVE_FAIL_CANCEL_BY_USER == code) {
            } else {
                userName.setText(ResUtil.getStringFromID(getContext(), "live_tip_login_error"));
                new com.kwai.opensdk.gamelive.ui.view.TipDialog.Builder(getContext()).setTitle(ResUtil.getStringFromID(getContext(), "live_tip_error_account")).showMsg();
            }
            isChange = false;

        }
    };

    /**
     * With account info, it shows the name and takes the icon from three sources in order: the
     * cached bitmap if its URL matches, then getBitmapFromUrl, then an async loadUserIcon. Without
     * account info, outside fusion mode it reports 100101; in fusion mode it asks for live info,
     * which comes back through liveListener.
     */
    private void requestUser() {
        AccountInfo info = GameLive.getInstance().getAccountInfo();
        if (info != null) {
            userName.setText(info.getUserName());
            Bitmap bitmap = DataManager.getInstance().getUserIcon();
            String userIconUrl = DataManager.getInstance().getUserIconUrl();
            if (bitmap != null && userIconUrl.equals(info.getUserIcon())) {
                userIcon.setImageBitmap(BitmapUtil.getCircleImage(bitmap));
            } else {
                Bitmap map = DataManager.getInstance().getBitmapFromUrl(info.getUserIcon());
                if (map != null) {
                    DataManager.getInstance().saveUserIcon(info.getUserIcon(), map);
                    if (userIcon == null) {
                        return;
                    }
                    // Posted to the view's queue so the bitmap is set from the view's own thread;
                    // the image used is the one just saved in DataManager.
                    userIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            userIcon.setImageBitmap(BitmapUtil.getCircleImage(DataManager.getInstance().getUserIcon()));
                        }
                    });
                } else {
                    DataManager.getInstance().loadUserIcon(info.getUserIcon(), new ImageLoader.BitmapCallback() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            if (userIcon == null) {
                                return;
                            }
                            userIcon.post(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap icon = DataManager.getInstance().getUserIcon();
                                    // The cached bitmap may have been recycled by the time the
                                    // post runs, so it is checked before being drawn.
                                    if (icon != null && !icon.isRecycled()) {
                                        userIcon.setImageBitmap(BitmapUtil.getCircleImage(icon));
                                    }
                                }
                            });
                        }

                        // On failure the icon view keeps whatever it showed before.
                        @Override
                        public void onFaild() {

                        }
                    });
                }
            }
        } else {
            if (!GlobalData.isIncludeFusion()) {
                GameLive.getInstance().getLiveListener().onLiveStartFail("100101", " can not live ,you should set live account info to sdk");
                return;
            }
            requestLiveInfo();
        }
    }

    private void refreshHDSrc() {
        if (clarity != null) {
            clarity.setImageResource(isHD ? ResUtil.getDrawable(getContext(), "liveskd_hight") : ResUtil.getDrawable(getContext(), "liveskd_default"));
        }
    }


    /**
     * Same value as getCurrentGameTokenString; this one is private and only used for the
     * fusion-mode token check.
     */
    private static String getCurrentGameUserToken() {
        return LiveGameUserManager.getInstance().getGameToken();
    }

    public static String getCurrentGameUserId() {
        return LiveGameUserManager.getInstance().getGameUserId();
    }

    public static String getCurrentGameTokenString() {
        return LiveGameUserManager.getInstance().getGameToken();
    }

    /**
     * isChange is set and the listener registered before the request, so its result is handled as
     * a rebind. Outside fusion mode the host's onChangeUserInfo does the work; in fusion mode
     * changeLiveUser gets the game user id and token.
     */
    private void changeUserInfo() {
        isChange = true;
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (!GlobalData.isIncludeFusion()) {
            GameLive.getInstance().getLiveListener().onChangeUserInfo();
        } else {
            GameLive.getInstance().changeLiveUser(LiveUIController.getController().getGameActivity(), getCurrentGameUserId(), getCurrentGameTokenString());
        }
    }

    /**
     * Registers liveListener first so the answer to the request below is not missed.
     */
    private void requestLiveInfo() {
        KwaiAPIFactory.registerLiveListener(liveListener);
        GameLive.getInstance().sendGameLiveRequest(LiveUIController.getController().getGameActivity(), getCurrentGameUserId(), getCurrentGameTokenString());
    }

    /**
     * Downscales the picked image off the main thread and writes a JPEG into the app's files
     * directory. It emits the new path, or an empty string on failure; on the main thread the
     * result replaces filePath and the cover is redrawn.
     */
    private void cropImage() {
        showLoadingView();
        // Disposing the previous job keeps an older crop from overwriting the newer path.
        RxObservableUtils.dispose(mCoverDispose);
        mCoverDispose = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {
                // One fixed file under the hidden .cover directory, so each crop overwrites the
                // last.
                File path = new File(GlobalData.getContext().getFilesDir() + "/.cover");
                File coverFile = new File(path.getAbsolutePath(), "crop_cover.jpg");
                if (!path.exists()) {
                    path.mkdir();
                }
                if (!coverFile.exists()) {
                    coverFile.createNewFile();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the size, so no pixels are loaded yet.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int max = Math.max(options.outHeight, options.outWidth);
                // Example: 4032x3024 gives max 4032, and 4032 / 1920 = 2.1 truncates to 2, so the
                // image decodes at about 2016x1512. Sides under 1920 keep the default sample size
                // of 1.
                if (max >= MAX_COVER_SIZE) {
                    options.inSampleSize = (int) (max / (float) MAX_COVER_SIZE);
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap != null) {
                    try {
                        BitmapUtil.saveToFile(bitmap,
                                coverFile.getPath(),
                                BitmapUtil.getPreferQuality(bitmap, 1024 * 1024, 30));
                        e.onNext(coverFile.getPath());
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failed save emits an empty path, which clears filePath, so starting
                        // then shows the photo prompt.
                        e.onNext("");
                        return;
                    }
                }
                // Reached when the decode returned null, for example when the file is not a
                // readable image.
                e.onNext("");
            }
        }).subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadingView();
                        // An empty result makes refreshCover return early, so the old thumbnail
                        // stays on screen while filePath is empty.
                        filePath = s;
                        refreshCover();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On an error the loader is hidden and filePath keeps the uncropped path
                        // set in onActivityResult.
                        hideLoadingView();
                    }
                });
    }

    /**
     * Runs after the return from the overlay settings screen. It retries requestLive if the
     * overlay is now allowed or a root view exists, and otherwise shows a toast. The lint check is
     * suppressed because canDrawOverlays needs API 23; checkOverlayDelay is only called on Android
     * M and above.
     */
    private Runnable overlay = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (Settings.canDrawOverlays(getContext())) {
                requestLive();
            } else {
                View rootView = LiveUIController.getController().getRootView();
                if (rootView != null) {
                    requestLive();
                } else {
                    UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_overlay"));
                }
            }
        }
    };

    /**
     * Waits 500 ms on the UI thread before checking the overlay permission again.
     */
    private void checkOverlayDelay() {
        ThreadUtil.executeUIDelay(overlay, 500);
    }

    /**
     * Requests through the game activity, so the results arrive there and must be forwarded to
     * onRequestPermissionsResult. A hint dialog is shown next to the system prompt. Below Android
     * M, or with no activity, nothing happens.
     */
    private void requestPermissions(String[] pers, int code) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Activity activity = LiveUIController.getController().getGameActivity();
            if (activity != null) {
                activity.requestPermissions(pers, code);
                PermissionRemindManager.getInstance().showPermissionHintDialog(activity, pers);
            }
        }
    }

    /**
     * The storage request is sent and the method carries on without waiting for it. The thumbnail
     * is sized 104x59 dp; if it cannot be made, filePath is cleared so start is blocked until
     * another image is picked.
     */
    private void refreshCover() {
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    LiveUIController.getController().getGameActivity(),
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Bitmap bitmap = BitmapUtil.getImageThumbnail(filePath, ViewUtil.dip2px(GameLive.getInstance().getContext(), 104), ViewUtil.dip2px(GameLive.getInstance().getContext(), 59));
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            filePath = null;
        }
    }

    /**
     * Reads the DATA column for the picked URI. A null cursor gives null; the caller wraps this
     * call in a try and logs any exception.
     */
    private String parseFilePath(Uri uri) {
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int ch = cursor.getColumnIndex(proj[0]);
                path = cursor.getString(ch);
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * On Lollipop and later it launches the system capture consent screen from the game activity
     * and leaves the button disabled; the answer comes back in onActivityResult. If launching
     * throws, it reports 104 and closes. Older versions start recording directly.
     */
    private void startLive() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) GameLive.getInstance().getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (mediaProjectionManager != null) {
                    Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                    LiveUIController.getController().getGameActivity().startActivityForResult(captureIntent, PERMISSION_CODE_SCREEN_RECORD);
                }
            } catch (Exception e) {
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onLiveStartFail("104", e.toString());
                }
                finish();
            }
        } else {
            btStart.setClickable(true);
            hideLoadingView();
            startLiveImpl();
        }
    }

    /**
     * Stores the capture consent intent in GameLive before the record activity is launched.
     */
    private void startLiveWithService(Intent intent) {
        GameLive.getInstance().saveRecordIntent(intent);
        startLiveImpl();
    }

    /**
     * Passes the cover path, HD flag and resolved topic to RecordActivity under the keys file,
     * is_hd and topic.
     */
    private void startLiveImpl() {
        showLoadingView();
        Bundle bundle = new Bundle();
        bundle.putString("file", filePath);
        bundle.putBoolean("is_hd", isHD);
        bundle.putString("topic", getTopic());
        RecordActivity.start(LiveUIController.getController().getGameActivity(), bundle);
    }

    /**
     * An empty topic falls back to the account's user name followed by a fixed suffix; with no
     * name, the empty topic is returned as is.
     */
    private String getTopic() {
        AccountInfo accountInfo = GameLive.getInstance().getAccountInfo();
        if (TextUtils.isEmpty(topic) && accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserName())) {
            return accountInfo.getUserName() + "的直播间";
        }
        return topic;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Tears down in order: loader, location lookup, listener, removal from the parent, ViewManager
     * detach, and release from the controller. After this, isValid returns false for this view.
     */
    public void finish() {
        hideLoadingView();
        LocationUtil.release();
        KwaiAPIFactory.unRegisterLiveListener(liveListener);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        ViewManager.getInstance().detachedActivity(null, this);
        LiveUIController.getController().releaseSettingView();
    }

    /**
     * Any existing loader is removed first so that only one is ever shown on the game activity.
     */
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
        }
        mLoadingView = LoadingView.show(LiveUIController.getController().getGameActivity(), false);
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
            mLoadingView = null;
        }
    }


    /**
     * The loader is hidden first for every result. A picked image sets filePath to the raw file at
     * once and then queues cropImage on the UI thread.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideLoadingView();
        if (requestCode == REQ_CODE_COVER && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            try {
                String path = parseFilePath(uri);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                        // cropImage touches views and shows a loader, so it is started through the
                        // UI executor.
                        ThreadUtil.executeUI(new Runnable() {
                            @Override
                            public void run() {
                                cropImage();
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Flog.e("live", uri + " " + ex.getLocalizedMessage());
            }
        } else if (requestCode == PERMISSION_OVERLAY_CODE) {
            // On Android M and later the overlay check waits briefly before running; older
            // versions retry requestLive at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkOverlayDelay();
            } else {
                requestLive();
            }
        } else if (requestCode == PERMISSION_CODE_SCREEN_RECORD) {
            // Both outcomes turn the button back on. A refusal reports 104, stops the live and
            // closes the panel.
            btStart.setClickable(true);
            hideLoadingView();
            if (resultCode == Activity.RESULT_OK) {
                startLiveWithService(data);
            } else {
                GameLive.getInstance().getLiveListener().onLiveStartFail("104", " can not live ,you should grant record permission ");
                GameLive.getInstance().stopLive();
                finish();
            }
        }
    }

    /**
     * Only the first entry of each result is examined. A location answer sets hasLocation to
     * whether it was granted and refreshes the label; audio and storage denials each get their own
     * toast.
     */
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        if (requestCode == LocationUtil.LOCATION_REQUEST || requestCode == PERMISSION_CODE) {
            if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!hasLocation) {
                    UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission_location"));
                }
                refreshLocation();
            }
            if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.RECORD_AUDIO) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_record_permission"));
            }
        } else if (requestCode == PERMISSION_CODE_FILE) {
            if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                UiUtil.showToast(UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission_file"));
            }
        }
        // The results are forwarded to the reminder manager unless the game activity is finishing.
        Activity activity = LiveUIController.getController().getGameActivity();
        if (activity != null && !activity.isFinishing()) {
            PermissionRemindManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Launches the record activity again with the current settings, skipping the checks and the
     * capture request.
     */
    public void reStartLiveImpl() {
        startLiveImpl();
    }
}
