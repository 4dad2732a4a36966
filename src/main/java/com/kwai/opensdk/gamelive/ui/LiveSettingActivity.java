/*
 * Live-stream setup screen. It shows the account name and icon, lets the user pick a cover image,
 * toggle clarity and location, and type a topic, then runs a chain of checks before launching
 * RecordActivity. show() starts it, and onCreate wires the views and loads state. A start tap runs
 * requestLive, which leads to startLive, the screen-capture prompt, onActivityResult,
 * startLiveWithService and startLiveImpl. Topic, cover path, clarity, location and orientation
 * live in static fields, so they outlast each instance. liveListener is registered for account
 * lookups and unregistered on success or in finish().
 */
package com.kwai.opensdk.gamelive.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.Utils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.AccountInfo;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.view.TipDialog;

import java.io.File;
import java.lang.ref.WeakReference;

//直播页面
public class LiveSettingActivity extends Activity {
    /**
     * Shared by the audio/location requests in check() and requestLive();
     * onRequestPermissionsResult matches it alongside LocationUtil's code.
     */
    private static final int PERMISSION_CODE = 100101;
    /**
     * onActivityResult handles this code by re-running requestLive, after a delayed overlay check
     * on API 23 and above.
     */
    private static final int PERMISSION_OVERLAY_CODE = 10102;
    private static final int PERMISSION_CODE_FILE = 10103;
    private static final int PERMISSION_CODE_SCREEN_RECORD = 10104;
    /**
     * IS_LANDSCAPE and TOPIC are intent extra keys written by show() and read back in onCreate.
     */
    private static final String IS_LANDSCAPE = "IS_LANDSCAPE";
    private static final String TOPIC = "TOPIC";

    private TextView tvStart;
    private EditText tvTopic;
    private View btStart;

    private ImageView userIcon;
    private TextView userName;
    private ImageView cover;
    private ImageView clarity;
    private ImageView location;
    private TextView tvLocation;
    private ImageView portrait; //横竖屏

    /**
     * True while a user switch is pending. It is set in changeUserInfo and cleared by both
     * liveListener callbacks, where it decides whether to save the icon key and whether a cancel
     * is silent.
     */
    private boolean isChange = false;

    private View.OnClickListener changeUserListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeUserInfo();
        }
    };

    /**
     * Set in onCreate and onResume and cleared in onPause and finish(). show() returns early while
     * it is true, so a second setup screen is not launched.
     */
    public static boolean mIsShowSetting = false;

    private View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Blocks repeated taps while the start chain runs; each failing branch of requestLive
            // and the screen-record result turn it back on.
            btStart.setClickable(false);
            requestLive();
        }
    };

    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onSuccess(LiveInfo info) {
            if (isChange) {
                // On a user switch, stores the new icon URL's hash code as a string key in
                // DataManager.
                DataManager.getInstance().saveUserIconKey(info.getUserIcon().hashCode() + "");
            }
            isChange = false;
            GameLive.getInstance().setAccountInfo(
                    info.getUserId(), info.getSsecurity(), info.getServiceToken(), info.getUserIcon(),
                    info.getUserName());
            requestUser();
            // The listener removes itself only on success; after a failure it stays registered
            // until finish().
            KwaiAPIFactory.unRegisterLiveListener(liveListener);
        }

        @Override
        public void onFail(int code, String msg) {
            // The error is suppressed only when a user switch was cancelled by the user. With
            // isChange false, any failure, a cancel included, shows the error text and dialog.
            if (!isChange || ResultCode.LIVE_FAIL_CANCEL_BY_USER != code) {
                userName.setText(ResUtil.getStringFromID(LiveSettingActivity.this,
                        "live_tip_login_error"));
                TipDialog.Builder builder = new TipDialog.Builder(LiveSettingActivity.this);
                builder.setTitle(ResUtil.getStringFromID(LiveSettingActivity.this,
                        "live_tip_error_account")).showMsg();
            }
            isChange = false;
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LiveSettingActivity.this.setResult(Activity.RESULT_CANCELED);
            // Reports the cancel to the game's live listener before closing the screen.
            GameLive.getInstance().getLiveListener().onLiveStartFail("111", " user cancel ");
            LiveSettingActivity.this.finish();
        }
    };

    private View.OnClickListener coverListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without storage permission the click only asks for it (API 23+) and returns. Below
            // API 23 nothing is shown, and either way the user must tap again to pick.
            if (!PermissionUtil.checkPermission(GameLive.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    String attention = GameLive.getInstance().getContext().getString(ResUtil.getString(
                            GameLive.getInstance().getContext(),
                            "live_tip_permission_file"));
                    ViewUtil.showToast(LiveSettingActivity.this, attention);
                    LiveSettingActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_CODE_FILE);
                    PermissionRemindManager.getInstance().showPermissionHintDialog(
                            LiveSettingActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                return;
            }
            GameLive.getInstance().initWhenUserLogin();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 10 is matched literally in onActivityResult to read the picked
                // image.
                LiveSettingActivity.this.startActivityForResult(intent, 10);
            } catch (Exception e) {
                String tips = ResUtil.getStringFromID(GameLive.getInstance().getContext(),
                        "live_tip_photo_select_fail");
                if (!TextUtils.isEmpty(tips)) {
                    ViewUtil.showToast(GameLive.getInstance().getContext(), tips);
                }
            }
        }
    };

    private View.OnClickListener clarityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isHD is static, so the clarity choice carries over to later instances and into
            // startLiveImpl's bundle.
            isHD = !isHD;
            refreshHDSrc();
        }
    };

    private View.OnClickListener locationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning location on makes refreshLocation start a lookup if no city is cached yet.
            hasLocation = !hasLocation;
            refreshLocation();
        }
    };

    private LocationUtil.Result locationCallBack = new LocationUtil.Result() {
        @Override
        public void onResult(String city) {
            tvLocation.setText(city);
        }
    };

    /**
     * Refreshes the location row when possible and asks at runtime for whichever of location and
     * audio permissions is missing.
     */
    private void check() {
        // Starts true so that, when a city is already cached, the short-circuit below skips the
        // permission check and location is never requested.
        boolean hasPermissionLocation = true;
        boolean hasPermissionRecord =
                PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO);
        if (!TextUtils.isEmpty(LocationUtil.getmCity())
                || (hasPermissionLocation = PermissionUtil.checkPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION))) {
            refreshLocation();
        }
        if (!hasPermissionLocation || !hasPermissionRecord) {
            // Array size follows what is missing. With both missing it is 2, location first then
            // audio; with one missing it is 1. onRequestPermissionsResult relies on location being
            // first.
            String[] permissions =
                    new String[!hasPermissionLocation && !hasPermissionRecord ? 2 : 1];
            if (!hasPermissionLocation && !hasPermissionRecord) {
                permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                permissions[1] = Manifest.permission.RECORD_AUDIO;
            } else if (!hasPermissionLocation) {
                permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            } else {
                permissions[0] = Manifest.permission.RECORD_AUDIO;
            }
            // Runtime requests exist only from API 23; below that, nothing is requested here.
            if (Build.VERSION.SDK_INT >= 23) {
                this.requestPermissions(permissions, PERMISSION_CODE);
                PermissionRemindManager.getInstance().showPermissionHintDialog(this, permissions);
            }
        }
    }

    private void init() {
        findViewById(ResUtil.getId(this, "iv_close")).setOnClickListener(closeListener);
        btStart = findViewById(ResUtil.getId(this, "tv_start"));
        btStart.setOnClickListener(startListener);
        userIcon = (ImageView) findViewById(ResUtil.getId(this, "iv_user"));
        userName = (TextView) findViewById(ResUtil.getId(this, "tv_user"));
        // Placeholder shown until requestUser replaces it with the account name.
        userName.setText(
                ResUtil.getStringFromID(LiveSettingActivity.this, "live_tip_login_error"));
        Drawable drawableRight = this.getResources().getDrawable(ResUtil.getDrawable(this,
                "liveskd_switch_user"));
        int pix = ViewUtil.dip2px(this, 15);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to a 15dp square
        // first, or the icon would not size correctly.
        drawableRight.setBounds(0, 0, pix, pix);
        userName.setCompoundDrawables(null, null, drawableRight, null);
        userName.setOnClickListener(changeUserListener);
        cover = (ImageView) findViewById(ResUtil.getId(this, "iv_cover"));
        cover.setOnClickListener(coverListener);
        clarity = (ImageView) findViewById(ResUtil.getId(this, "iv_clarity_select"));
        clarity.setOnClickListener(clarityListener);
        location = (ImageView) findViewById(ResUtil.getId(this, "iv_location"));
        location.setOnClickListener(locationListener);
        tvLocation = (TextView) findViewById(ResUtil.getId(this, "tv_location"));

        tvTopic = (EditText) findViewById(ResUtil.getId(this, "tv_topic"));
        // Restores the topic kept in the static field from an earlier visit.
        if (!TextUtils.isEmpty(topic)) {
            tvTopic.setText(topic);
        }
    }

    /**
     * Held weakly so onCreate can finish an older instance without keeping it alive.
     */
    private static WeakReference<Activity> lastActivity;

    //当前是否为横屏
    private static boolean isLandscape = false;
    /**
     * These statics persist for the process, so settings survive closing and reopening the screen.
     */
    private static boolean isHD = true;
    private static boolean hasLocation = true;
    private static String topic = "";

    /**
     * Fails through the game's live listener if there is no game token, and does nothing if a
     * setup screen is already shown. Otherwise it launches this screen and stores the caller
     * weakly in the controller, which startLiveImpl later uses to launch RecordActivity.
     */
    public static void show(Activity activity, boolean isLandscape) {
        if (!userLogin()) {
            GameLive.getInstance().getLiveListener().onLiveStartFail("101",
                    "you should request live permission,and set live info to sdk");
            return;
        }
        if (mIsShowSetting) {
            return;
        }
        Intent intent = new Intent(activity, LiveSettingActivity.class);
        intent.putExtra(TOPIC, topic);
        intent.putExtra(IS_LANDSCAPE, isLandscape);
        // Set directly as well as passed as an extra, so the static is current before the activity
        // is created.
        LiveSettingActivity.isLandscape = isLandscape;
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        LiveUIController.getController().gameActivity = new WeakReference<Activity>(activity);
    }

    private static boolean userLogin() {
        // A non-null game token counts as logged in; requestLive and requestUser check it again
        // because it can change later.
        return KwaiAPIFactory.getGameToken() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one setup screen is kept; a still-alive previous one is finished.
        if (lastActivity != null && lastActivity.get() != null) {
            lastActivity.get().finish();
        }
        mIsShowSetting = true;
        lastActivity = new WeakReference<Activity>(this);
        setContentView(ResUtil.getLayout(this, "live_setting_layout"));
        // show() puts the static topic into the extra, so the extra is read only when the static
        // value is empty.
        if (TextUtils.isEmpty(topic)) {
            topic = getIntent().getStringExtra(TOPIC);
        }
        isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE, false);
        // init must come first, because the refresh and request calls that follow write to the
        // views it looks up.
        init();
        check();
        refreshHDSrc();
        refreshCover();
        requestUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsShowSetting = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsShowSetting = false;
    }

    @Override
    public void finish() {
        super.finish();
        LocationUtil.release();
        mIsShowSetting = false;
        overridePendingTransition(0, 0);
        KwaiAPIFactory.unRegisterLiveListener(liveListener);
    }

    /**
     * Checks run in order: cover file, game token, account info, audio permission. The first that
     * fails shows a toast and re-enables the start button. For example, with no cover chosen the
     * token is never checked.
     */
    private void requestLive() {
        topic = tvTopic.getText().toString();
        if (TextUtils.isEmpty(filePath)) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(
                    ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_photo")));
            btStart.setClickable(true);
        } else if (KwaiAPIFactory.getGameToken() == null) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(
                    ResUtil.getString(GameLive.getInstance().getContext(),
                            "live_tip_login_error")));
            btStart.setClickable(true);
        } else if (GameLive.getInstance().getAccountInfo() == null) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(
                    ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_permission")));
            btStart.setClickable(true);
        } else if (!PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ViewUtil.showToast(this, GameLive.getInstance().getContext().getResources().getString(
                    ResUtil.getString(GameLive.getInstance().getContext(),
                            "live_tip_record_permission")));
            if (Build.VERSION.SDK_INT >= 23) {
                this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_CODE);
                PermissionRemindManager.getInstance().showPermissionHintDialog(this,
                        new String[]{Manifest.permission.RECORD_AUDIO});
            }
            btStart.setClickable(true);
        } else {
            // With no root view in the controller, overlay permission is checked before starting.
            // When a root view exists, the check is skipped.
            if (LiveUIController.getController().getRootView() == null) {
                if (Utils.canDrawOverlays(GameLive.getInstance().getContext())) {
                    LiveUIController.getController().setHasRequestOverlay(true);
                    startLive();
                } else {
                    TipDialog.Builder dialogBuilder =
                            new TipDialog.Builder(LiveSettingActivity.this);
                    // If requestOverlays returns false, live starts at once; otherwise the button
                    // is re-enabled so the user can tap start again.
                    dialogBuilder.setOnCommitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UiUtil.requestOverlays(v.getContext())) {
                                startLive();
                            } else {
                                btStart.setClickable(true);
                            }
                        }
                    });
                    dialogBuilder.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling fails the start and closes the screen unless a root view
                            // appeared meanwhile, in which case live starts anyway.
                            if (LiveUIController.getController().getRootView() == null) {
                                GameLive.getInstance().getLiveListener().onLiveStartFail("110",
                                        " can not live ,you should grant overlay permission ");
                                LiveSettingActivity.this.finish();
                            } else {
                                startLive();
                            }

                        }
                    });
                    // Marked as requested before the dialog shows, whichever button the user then
                    // presses.
                    LiveUIController.getController().setHasRequestOverlay(true);
                    dialogBuilder.show();
                }
            } else {
                startLive();
            }
        }
    }

    /**
     * Sets the switch icon, then fills the location text. When on with no cached city, it shows
     * the locating text and starts a lookup whose result arrives in locationCallBack. When off, it
     * clears the text.
     */
    private void refreshLocation() {
        if (location != null) {
            location.setImageResource(hasLocation ? ResUtil.getDrawable(this, "liveskd_switch_on") :
                    ResUtil.getDrawable(this, "liveskd_switch_off"));
        }
        if (hasLocation) {
            String city = LocationUtil.getmCity();
            if (TextUtils.isEmpty(city)) {
                tvLocation.setText(ResUtil.getStringFromID(GameLive.getInstance().getContext(),
                        "live_location_ing"));
                LocationUtil.requestLocation(this, locationCallBack);
            } else {
                tvLocation.setText(city);
            }
        } else {
            tvLocation.setText("");
        }
    }

    private void refreshHDSrc() {
        if (clarity != null) {
            clarity.setImageResource(isHD ? ResUtil.getDrawable(this, "liveskd_hight") :
                    ResUtil.getDrawable(this, "liveskd_default"));
        }
    }

    /**
     * With account info, shows the name and the cached icon, loading it if absent. Without it, and
     * with a game token, it requests live info, whose success calls this method again.
     */
    private void requestUser() {
        AccountInfo info = GameLive.getInstance().getAccountInfo();
        if (info != null) {
            userName.setText(info.getUserName());
            Bitmap result = DataManager.getInstance().getUserIcon();
            if (result != null) {
                userIcon.setImageBitmap(result);
            } else {
                DataManager.getInstance().loadUserIcon(info.getUserIcon(), new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFinish(final Bitmap image) {
                        if (userIcon == null) {
                            return;
                        }
                        // The callback's thread is not known, so the update is posted to the view.
                        // It reads the icon back from DataManager instead of using the passed
                        // bitmap.
                        userIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                userIcon.setImageBitmap(DataManager.getInstance().getUserIcon());
                            }
                        });
                    }

                    @Override
                    public void onFaild() {
                    }
                });
            }
        } else {
            if (KwaiAPIFactory.getGameToken() != null) {
                requestLiveInfo();
            }
        }
    }

    private void changeUserInfo() {
        // Must be set before the request so liveListener treats the result as a user switch.
        isChange = true;
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (KwaiAPIFactory.getGameToken() != null) {
            GameLive.getInstance().changeLiveUser(this,
                    KwaiAPIFactory.getGameToken().getGameId(),
                    KwaiAPIFactory.getGameToken().getGameToken());
        }
    }

    /**
     * Registers liveListener before sending, so the result is not missed.
     */
    private void requestLiveInfo() {
        KwaiAPIFactory.registerLiveListener(liveListener);
        if (KwaiAPIFactory.getGameToken() != null) {
            GameLive.getInstance().sendGameLiveRequest(this,
                    KwaiAPIFactory.getGameToken().getGameId(),
                    KwaiAPIFactory.getGameToken().getGameToken());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only acts when the first requested permission is location, which holds for check()'s
        // arrays. If the request was for audio alone, hasLocation is left unchanged. A denial sets
        // hasLocation false and turns the switch off.
        if ((requestCode == LocationUtil.LOCATION_REQUEST || requestCode == PERMISSION_CODE)
                && permissions.length > 0 && permissions[0].equals(
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            hasLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            refreshLocation();
        }
        // Every permission result is also passed to PermissionRemindManager, whichever request it
        // answers.
        PermissionRemindManager.getInstance().onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    /**
     * Runs on the UI thread after a delay. If overlay permission is now granted it restarts
     * requestLive; otherwise it shows the overlay tip. Settings.canDrawOverlays needs API 23, and
     * this runnable is only scheduled on that path.
     */
    private Runnable overlay = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                requestLive();
            } else {
                ViewUtil.showToast(LiveSettingActivity.this, GameLive.getInstance().getContext().getResources().getString(
                        ResUtil.getString(GameLive.getInstance().getContext(), "live_tip_overlay")));
            }
        }
    };

    private void checkOverlayDelay() {
        // Waits 500 ms before reading the overlay permission.
        ThreadUtil.executeUIDelay(overlay, 500L);
    }

    /**
     * Decodes a 104x59 dp thumbnail of the chosen file. If decoding fails, the path is cleared so
     * requestLive asks for a cover again.
     */
    private void refreshCover() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Bitmap bitmap = BitmapUtil.getImageThumbnail(filePath, ViewUtil.dip2px(GameLive.getInstance().
                getContext(), 104), ViewUtil.dip2px(GameLive.getInstance().getContext(), 59));
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        } else {
            filePath = null;
        }
    }

    /**
     * Static, so a chosen cover is kept across instances and shown again by onCreate's
     * refreshCover.
     */
    private static String filePath;

    /**
     * Reads the MediaStore DATA column for the picked URI; returns null when the query yields no
     * cursor.
     */
    private String parseFilePath(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is used only if its path is non-empty and the file exists; any exception
        // while resolving it is logged and the old cover stays.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            try {
                String path = parseFilePath(selectedImage);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                        refreshCover();
                    }
                }
            } catch (Exception e) {
                Flog.e("live", selectedImage + " " + e.getLocalizedMessage());
            }
        } else if (requestCode == PERMISSION_OVERLAY_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                checkOverlayDelay();
            } else {
                requestLive();
            }
        } else if (requestCode == PERMISSION_CODE_SCREEN_RECORD) {
            // Denying screen capture reports a failure, stops any live session and closes the
            // screen; granting hands the result intent on to start the live.
            btStart.setClickable(true);
            if (resultCode != RESULT_OK) {
                GameLive.getInstance().getLiveListener().onLiveStartFail("104",
                        " can not live ,you should grant record permission ");
                //请求录屏失败，结束直播
                GameLive.getInstance().stopLive();
                finish();
            } else {
                startLiveWithService(data);
            }
        }
    }

    /**
     * From Lollipop on, start waits for the screen-capture consent, which returns in
     * onActivityResult under PERMISSION_CODE_SCREEN_RECORD. If it throws, failure is reported and
     * the screen closes. Older versions go straight to startLiveImpl.
     */
    private void startLive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                //申请录屏权限，结果在onActivityResult中返回
                MediaProjectionManager manager = (MediaProjectionManager)
                        GameLive.getInstance().getContext().getSystemService(MEDIA_PROJECTION_SERVICE);
                if (manager != null) {
                    startActivityForResult(manager.createScreenCaptureIntent(),
                            PERMISSION_CODE_SCREEN_RECORD);
                }
            } catch (Exception e) {
                if (GameLive.getInstance().getLiveListener() != null) {
                    GameLive.getInstance().getLiveListener().onLiveStartFail("104",
                            " can not live ,you should grant record permission ");
                }
                finish();
            }
        } else {
            btStart.setClickable(true);
            startLiveImpl();
        }
    }

    private void startLiveWithService(Intent data) {

        // The consent intent is saved in GameLive before RecordActivity starts.
        GameLive.getInstance().saveRecordIntent(data);
        startLiveImpl();
    }

    private void startLiveImpl() {
        // Passes the cover path, clarity flag and topic under the keys file, is_hd and topic.
        Bundle bundle = new Bundle();
        bundle.putString("file", filePath);
        bundle.putBoolean("is_hd", isHD);
        bundle.putString("topic", topic);
        RecordActivity.start(LiveUIController.getController().getGameActivity(), bundle);
        // Finishing here also releases location and unregisters liveListener through finish().
        finish();
    }
}
