/*
 * Routes the game's account operations to the IUser plugin resolved by the base class, and holds
 * the session state: game token, user, passport info, login status and a login success flag.
 * Forwarded operations check isSupport, which only needs a plugin to exist, then post the plugin
 * call to the UI thread. Most of them report ERROR_METHOD_UNSUPPORT to the shared listener when
 * unsupported. V2 operations also need the plugin to implement IUserV2. The argument-free logoff
 * clears the session and pushes the empty token into LiveGameUserManager, which queryUserInfo
 * reads.
 */
package com.kwai.common.plugins.router;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.code.Code;
import com.kwai.common.login.GameToken;
import com.kwai.common.plugins.interfaces.IPlugins;
import com.kwai.common.plugins.interfaces.IUser;
import com.kwai.common.plugins.interfaces.IUserV2;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.PassportInfo;
import com.kwai.common.user.User;
import com.kwai.common.user.UserInfoManager;
import com.kwai.common.user.UserType;
import com.kwai.common.user.login.model.LoginStatusType;
import com.kwai.common.utils.NoneUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.opensdk.LiveGameUserManager;

import java.util.Arrays;

public class KwaiUserDispatcher extends KwaiBaseDispatcher<IUser>
        implements IPlugins, IUserV2 {

    private static final String TAG = "User";

    /**
     * Created eagerly at class load; getInstance always returns it.
     */
    private static KwaiUserDispatcher sInstance = new KwaiUserDispatcher();

    private static int mLoginTime = 0;

    private LoginStatusType loginStatusType = LoginStatusType.NONE_LOGIN;

    /**
     * Shared error sink for every operation; logoff(listener) replaces it only with a non-null
     * value, while refreshToken replaces it unconditionally.
     */
    private AllInUserListener userListener;

    private GameToken mGameToken;

    private Runnable mPendingRunnable = null;

    /**
     * Starts as an empty object, as does mPassportInfo, so the getters return non-null until
     * someone stores null.
     */
    private User mUser = new User();

    private PassportInfo mPassportInfo = new PassportInfo();

    //登录成功标识
    private boolean mLoginSuccess = false;

    public static KwaiUserDispatcher getInstance() {
        return sInstance;
    }


    private boolean isParasiticGameLogin() {
        return false;
    }

    private void parasiticGameLogin() {

    }

    private void updateUserManager() {
        // Without a token, both values are pushed as null.
        LiveGameUserManager.getInstance().setGameToken(mGameToken != null ? mGameToken.getGameToken() : null);
        LiveGameUserManager.getInstance().setGameUserId(mGameToken != null ? mGameToken.getGameId() : null);

    }


    public void logoff(final AllInUserListener allinLogoutListener) {
        if (allinLogoutListener != null) {
            // Passing null keeps the listener set earlier.
            userListener = allinLogoutListener;
        }
        if (isSupport(IUser.LOGOFF)) {
            // Captured now and used later, when the runnable runs on the UI thread.
            final IUser iUser = getPlugin();
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    iUser.logoff();
                }
            });

        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }

        // Runs right after posting or reporting, before the plugin's logoff executes; the token
        // and passport info are kept, unlike in logoff().
        mUser = new User();
    }

    public void switchLogin() {
        if (isSupport(IUser.SWITCHLOGIN)) {
            // getGameId is empty without a token; an id that fails this check reports 2011 instead
            // of switching.
            if (NoneUtil.isValidString(getGameId())) {
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        getPlugin().switchLogin();
                    }
                });
            } else {
                if (userListener != null) {
                    userListener.onError(2011, "need login first");
                }

            }
        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }
    }

    public void showAccountCenter(Activity activity) {
        // Read before the support check, which calls getPlugin again and gets the same cached
        // value.
        final IUser iUser = getPlugin();
        if (isSupport(IUser.SHOWACCOUNTCENTER)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    iUser.showAccountCenter(activity);
                }
            });

        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }
    }

    public void showFloat(final Activity activity) {
        if (isSupport(IUser.SHOWFLOAT)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    getPlugin().showFloat(activity);
                }
            });

        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }
    }

    public void hideFloat(final Activity activity) {
        if (isSupport(IUser.HIDEFLOAT)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    getPlugin().hideFloat(activity);
                }
            });

        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }
    }

    public LoginStatusType getLoginStatusType() {
        return loginStatusType;
    }

    /**
     * Only stored here; nothing in this class reads it apart from the getter.
     */
    public void setLoginStatusType(LoginStatusType loginStatusType) {
        this.loginStatusType = loginStatusType;
    }

    /**
     * Always returns true; isSupport also requires a registered plugin.
     */
    public boolean isMethodSupport(String methodName) {
        return true;
    }


    /**
     * Clears the token, then logoff() clears it again along with user, passport info and the
     * success flag; neither the plugin nor the listener is involved.
     */
    public void cleanUserInfoWhenLogoff() {
        mGameToken = null;
        logoff();
    }

    public void callLoginErrorHostGameNotLogin() {

    }


    public void handleUserInfo(User user) {
        // Replaces the user wholesale; null is stored as given, and getUserInfo then returns null.
        mUser = user;
    }

    public void handleGameToken(GameToken gameToken) {
        mGameToken = gameToken;
    }

    /**
     * Returns an empty string, not null, when no token is held.
     */
    public String getGameToken() {
        return mGameToken == null ? "" : mGameToken.getGameToken();
    }

    public String getGameId() {
        return mGameToken == null ? "" : mGameToken.getGameId();
    }

    public User getUserInfo() {
        return mUser;
    }


    public PassportInfo getPassportInfo() {
        return mPassportInfo;
    }

    public void setPassportInfo(PassportInfo passportInfo) {
        this.mPassportInfo = passportInfo;
    }

    @Override
    public boolean isSupport(String methodName) {
        // getPlugin runs the one-time lookup on its first call, so the first support check also
        // resolves the plugin.
        if (getPlugin() != null && isMethodSupport(methodName)) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isSupportLoginWithoutUi(UserType.Login login) {
        IUser iUser = getPlugin();
        // Needs both a resolved plugin and IUserV2; unlike bind(type), the unsupported case is not
        // reported to the listener.
        if (isSupport(IUserV2.LOGIN2) && iUser instanceof IUserV2) {
            return ((IUserV2) iUser).isSupportLoginWithoutUi(login);
        }
        return false;
    }

    @Override
    public void closeFloat() {

    }

    @Override
    public boolean bind() {
        final IUser iUser = getPlugin();
        if (isSupport(IUserV2.BIND) && iUser instanceof IUserV2) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    ((IUserV2) iUser).bind();
                }
            });

            // true only means the call was posted to the UI thread, not that binding finished.
            return true;
        }
        return false;
    }

    @Override
    public boolean bind(final UserType.Login type) {
        final IUser iUser = getPlugin();
        if (isSupport(IUserV2.BIND_V2) && iUser instanceof IUserV2) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    ((IUserV2) iUser).bind(type);
                }
            });

            return true;
        } else {
            // Unlike bind(), this overload also reports the unsupported case to the listener.
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }
        return false;
    }

    @Override
    public void switchLogin(final UserType.Login type) {
        final IUser iUser = getPlugin();
        if (isSupport(IUserV2.SWITCH_ACCOUNT) && iUser instanceof IUserV2) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    ((IUserV2) iUser).switchLogin(type);
                }
            });

            return;
        } else {
            if (userListener != null) {
                userListener.onError(Code.ERROR_METHOD_UNSUPPORT, "This method does not support");
            }
        }

    }

    @Override
    public boolean refreshToken(final AllInUserListener listener) {
        // Stored before the support check, so the shared listener is replaced even when this
        // returns false, and with null if null was passed.
        userListener = listener;
        final IUser iUser = getPlugin();
        if (isSupport(IUserV2.REFRESH_TOKEN) && iUser instanceof IUserV2) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    ((IUserV2) iUser).refreshToken(listener);
                }
            });
            return true;
        }
        return false;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Only logs; deepToString renders the array contents, or null for a null array.
        Flog.d(TAG, "onRequestPermissionsResult:" + requestCode + "/" + Arrays.deepToString(permissions));

    }

    public AllInUserListener getListener() {
        return this.userListener;
    }

    /**
     * Resets the token, user, passport info and success flag but leaves loginStatusType; it
     * neither calls the plugin nor notifies the listener.
     */
    public void logoff() {

        mGameToken = null;
        mUser = new User();
        mPassportInfo = new PassportInfo();
        this.mLoginSuccess = false;
        //更新LiveGameUserManager中GameToken
        updateUserManager();

    }

    public void setGameUserId(String gameUserId) {
    }

    public String getGameUserId() {
        // Read from LiveGameUserManager, not from mGameToken.
        return LiveGameUserManager.getInstance().getGameUserId();
    }


    @Override
    public void queryUserInfo(AllInUserInfoListener infoUserListener) {
        Flog.d("KwaiUserDispatcher", "call queryUserInfo:");
        if (infoUserListener == null) {
            return;
        }
        final AllInUserInfoListener listener = infoUserListener;
        // The query runs on AsyncTask's background executor. A found result is delivered on the UI
        // thread, but the empty-credentials case calls onResult with an empty User from the
        // background thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Credentials come from LiveGameUserManager, which updateUserManager feeds, not
                // from mGameToken.
                final String gameIdStr = LiveGameUserManager.getInstance().getGameUserId();
                final String gameToken = LiveGameUserManager.getInstance().getGameToken();

                if (TextUtils.isEmpty(gameIdStr) || TextUtils.isEmpty(gameToken)) {
                    Flog.e(KwaiUserDispatcher.TAG,
                            "current gameId or gameToken is empty!");
                    listener.onResult(new User());
                    return;
                }
                final User userInfo = UserInfoManager.queryUserInfo(gameIdStr, gameToken);
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {

                        listener.onResult(userInfo);
                    }
                });
            }
        });

    }

    public boolean isNewUser() {
        // False when no token is held.
        return mGameToken != null && mGameToken.isNewUser();
    }

    public void loginSuccess() {
        // Cleared only by logoff(); this class sets it nowhere else.
        this.mLoginSuccess = true;
    }

    public boolean isLoginSuccess() {
        return this.mLoginSuccess;
    }

    public String getGameRoleLevel() {
        return null;
    }

    public GameToken getLoginGameToken() {
        // Comes from LiveGameUserManager, not from mGameToken.
        return LiveGameUserManager.getInstance().getGameTokenObj();
    }
}
