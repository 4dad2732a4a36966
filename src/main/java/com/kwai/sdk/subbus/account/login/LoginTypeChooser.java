/*
 * Tracks a stack of login types for one login session, with the top entry treated as the main
 * type, plus a set of login-type ids used to avoid offering the same type twice.
 * pushInitialLoginType seeds the stack, createLoginTypes builds extra choices that skip ids
 * already on the stack, selectLoginType pushes a chosen type and notifies the listener, and
 * popLoginType steps back. The static login type is shared by all instances and is overwritten by
 * each constructor.
 */
package com.kwai.sdk.subbus.account.login;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.type.BaseLoginType;
import com.kwai.sdk.subbus.account.login.type.KwaiAppLoginType;
import com.kwai.sdk.subbus.account.login.type.KwaiPhoneCodeLoginType;
import com.kwai.sdk.subbus.account.login.type.TouristLoginType;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class LoginTypeChooser {

  public interface LoginTypeListener {
    void onMainLoginTypeChange(BaseLoginType mainLoginType);
  }

  private long sessionId = -1;
  /**
   * Static, so isKwaiLoginType and getLoginType read the value from whichever chooser was
   * constructed last; 1 is the value reported as Kwai login.
   */
  private static int loginType = 0;

  private boolean quickLoginEnabled;
  private LoginTypeListener listener;

  /**
   * Ids of types currently in play: pushes and createLoginTypes add to it, popLoginType removes
   * from it, and selectLoginType resets it to a single id.
   */
  private final Set<Integer> loginTypeIds = new HashSet<>();
  private final Stack<BaseLoginType> typeStack = new Stack<>();

  private boolean skipLoginPage = false;
  private boolean pendingLogin = false;

  public LoginTypeChooser(long sessionId, int loginType) {
    this.sessionId = sessionId;
    this.loginType = loginType;
  }

  public static boolean isKwaiLoginType() {
    return loginType == 1;
  }

  public static int getLoginType() {
    return loginType;
  }

  /**
   * A null type is ignored. Otherwise the type goes on top, its id is recorded, and the given
   * listener, which must be non-null, is told about the new main type.
   */
  private void pushLoginType(LoginTypeListener listener, BaseLoginType loginType) {
    if (loginType == null) {
      return;
    }
    typeStack.push(loginType);
    loginTypeIds.add(loginType.getLoginType());

    listener.onMainLoginTypeChange(loginType);
  }

  /**
   * Scans the whole stack, not only the top entry, and compares ids.
   */
  private boolean containsLoginType(int loginType) {
    final Iterator<BaseLoginType> iterator = typeStack.iterator();
    while (iterator.hasNext()) {
      final BaseLoginType baseLoginType = iterator.next();
      if (baseLoginType.getLoginType() == loginType) {
        return true;
      }
    }
    return false;
  }

  /**
   * 开启后提供游客登录
   */
  public void setQuickLoginEnabled(boolean quickLoginEnabled) {
    this.quickLoginEnabled = quickLoginEnabled;
  }

  public void pushInitialLoginType(FrameView rootView, LoginTypeListener listener) {

    // Only an empty stack is seeded, so repeated calls keep the first choice. Without Kwai login
    // support it falls back to a phone-code type built with id 3.
    if (typeStack.isEmpty()) {
      Logger.debug("KwaiLoginTypeChooser", "KwaiGlobalData.isSupportKwaiLogin() ");
      if (LoginUtils.isKwaiLoginSupported()) {
        pushLoginType(listener, new KwaiAppLoginType(rootView, this));
      } else {
        KwaiPhoneCodeLoginType phoneCodeLoginType = new KwaiPhoneCodeLoginType(rootView, 3, this);
        pushLoginType(listener, phoneCodeLoginType);
        loginTypeIds.add(phoneCodeLoginType.getLoginType());
      }
    }
  }

  public BaseLoginType popLoginType() {
    if (typeStack.isEmpty()) {
      return null;
    }
    // Returns the entry now on top after removal, or null when the popped entry was the last, so
    // callers can tell there is nothing to go back to.
    final BaseLoginType topType = typeStack.pop();
    loginTypeIds.remove(topType.getLoginType());
    return !typeStack.isEmpty() ? typeStack.peek() : null;
  }

  public long getSessionId() {
    return sessionId;
  }

  public List<BaseLoginType> createLoginTypes(KwaiLoginView rootLoginView) {
    final List<BaseLoginType> loginTypes = new ArrayList<>();

    // Ids 1 and 3 are checked before adding the first choice, and 2 before adding the tourist
    // choice. Example: with GlobalData2 enabled, Kwai login unsupported, a stack holding only id 3
    // and quick login on, the list holds just the tourist type.
    if (GlobalData2.isEnabled() && !containsLoginType(1)) {
      if (LoginUtils.isKwaiLoginSupported()) {
        loginTypes.add(new KwaiAppLoginType(rootLoginView, this));
      } else {
        if (!containsLoginType(3)) {
          loginTypes.add(new KwaiPhoneCodeLoginType(rootLoginView, 3, this));
        }
      }
    }

    if (quickLoginEnabled && !containsLoginType(2)) {
      loginTypes.add(new TouristLoginType(rootLoginView, this));
    }

    // Every created type's id is recorded here, even though none of them is pushed yet.
    for (BaseLoginType type : loginTypes) {
      loginTypeIds.add(type.getLoginType());
    }

    return loginTypes;
  }

  public boolean hasLoginType() {
    return !typeStack.isEmpty();
  }

  public int getLoginTypeCount() {
    return typeStack.size();
  }

  /**
   * Returns the live set, so any change the caller makes alters this chooser's state.
   */
  public Set<Integer> getLoginTypeIds() {
    return loginTypeIds;
  }

  public void selectLoginType(BaseLoginType loginType) {
    // A type counts as already present only if both its class and its id match; in that case
    // nothing is pushed or reported.
    final Iterator<BaseLoginType> iterator = typeStack.iterator();
    while (iterator.hasNext()) {
      final BaseLoginType next = iterator.next();
      if (next.getClass() == loginType.getClass()
          && next.getLoginType() == loginType.getLoginType()) {
        return;
      }
    }

    typeStack.push(loginType);
    // After a selection the id set holds only the selected type's id. Unlike pushLoginType, the
    // listener used here is the one from setListener, and it may be null.
    loginTypeIds.clear();
    loginTypeIds.add(loginType.getLoginType());
    if (listener != null) {
      listener.onMainLoginTypeChange(loginType);
    }
  }

  public void setListener(LoginTypeListener listener) {
    this.listener = listener;
  }

  public boolean isTopTypeReady() {
    // Requires a non-empty stack, because Stack.peek throws EmptyStackException otherwise;
    // refreshTopType has the same precondition.
    return typeStack.peek().isAgreed();
  }

  public void setSkipLoginPage(boolean value) {
    this.skipLoginPage = value;
  }

  public boolean isSkipLoginPage() {
    return skipLoginPage;
  }

  public void setPendingLogin(boolean pending) {
    this.pendingLogin = pending;
  }

  public boolean isPendingLogin() {
    return pendingLogin;
  }

  public void refreshTopType() {
    typeStack.peek().showTip();
  }
}
