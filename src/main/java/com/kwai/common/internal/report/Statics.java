/*
 * Holds the string event names and int codes used for SDK analytics, and routes events to
 * SDKReport.report. The three logging helpers pass their map through unchanged. privacyDialogEvent
 * first makes sure a map exists and sets its trace id entry to an empty string. Every event
 * therefore takes the SDKReport path: an installed LogReporter gets it, otherwise it is built into
 * a LogData task. Only the string values reach the report, so renaming a constant is harmless but
 * editing its value changes what gets recorded.
 */
package com.kwai.common.internal.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Statics
 */

public class Statics {

  private static final String TAG = "OpenSDKStatics";

  /**
   * Consecutive codes, each distinct, for callers to compare results against.
   */
  public static final int CODE_NETWORK_ERROR = 101;
  public static final int CODE_SDK_INNER_ERROR = 102;
  public static final int CODE_UN_LOGIN_ERROR = 103;

  //登录埋点

  public final static String ALLIN_SDK_LOGIN_POPUP_SHOW = "allin_sdk_login_popup_show";
  /**
   * Login-flow event names; each value starts with allin_sdk_ and is reported exactly as written,
   * including its case.
   */
  public final static String ALLIN_SDK_MOBILE_NUMBER_QUICK_LOGIN_CLICK = "allin_sdk_mobile_number_quick_login_click";
  public final static String ALLIN_SDK_KWAI_QUICK_LOGIN_CLICK = "allin_sdk_kwai_quick_login_click";
  public final static String ALLIN_SDK_WECHAT_LOGIN_CLICK = "allin_sdk_wechat_login_click";
  public final static String ALLIN_SDK_KWAI_AUTHORIZATION_PAGE_SHOW = "allin_sdk_kwai_authorization_page_show";
  public final static String ALLIN_SDK_KWAI_QUICK_LOGIN_AUTH_CLICK_RESULT = "allin_sdk_kwai_quick_login_auth_click_result";
  public final static String ALLIN_SDK_KWAI_AUTHORIZATION_H5_PAGE_SHOW_RESULT = "allin_sdk_kwai_authorization_h5_page_show_result";
  public final static String ALLIN_SDK_KWAI_AUTHORIZATION_H5_PAGE_SHOW = "allin_sdk_kwai_authorization_h5_page_show";
  public final static String ALLIN_SDK_KWAI_AUTHORIZATION_H5_CLOSE_CLICK = "allin_sdk_kwai_authorization_h5_close_click";
  public final static String ALLIN_SDK_KWAI_AUTHORIZATION_H5_AUTH_SUCCESS = "allin_sdk_kwai_authorization_h5_auth_success";
  public final static String ALLIN_SDK_KWAI_MULTI_USER_PAGE_SHOW = "allin_sdk_kwai_multi_user_page_show";
  public final static String ALLIN_SDK_KWAI_MULTI_USER_PAGE_ITEM_CLICK = "allin_sdk_kwai_multi_user_page_item_click";
  public final static String ALLIN_SDK_KWAI_MULTI_USER_PAGE_CLOSE_CLICK = "allin_sdk_kwai_multi_user_page_close_click";
  public final static String ALLIN_SDK_GUEST_LOGIN_CLICK = "allin_sdk_guest_login_click";
  /**
   * These four tourist constants are named differently from their values, e.g. TOURIST_LOGIN_CLICK
   * sends allin_sdk_tourist_account_dialog_signin, so search reports by value.
   */
  public final static String ALLIN_SDK_TOURIST_VIEW_SHOW = "allin_sdk_tourist_account_dialog_show";
  public final static String ALLIN_SDK_TOURIST_LOGIN_CLICK = "allin_sdk_tourist_account_dialog_signin";
  public final static String ALLIN_SDK_TOURIST_ACCOUNT_SAVE_SUCCESS = "allin_sdk_tourist_account_dialog_save";
  public final static String ALLIN_SDK_TOURIST_LOGIN_RESULT = "allin_sdk_tourist_account_signin_result";
  public final static String ALLIN_SDK_MOBILE_NUMBER_LOGIN_CLICK = "allin_sdk_mobile_number_login_click";
  public final static String ALLIN_SDK_MOBILE_NUMBER_LOGIN_NEXT_STEP_CLICK = "allin_sdk_mobile_number_login_next_step_click";
  public final static String ALLIN_SDK_MOBILE_NUMBER_SEND_CODE_RESULT = "allin_sdk_mobile_number_send_code_result";
  /**
   * The value is allin_sdk_mobile_number_verify, shorter than the constant name suggests.
   */
  public final static String ALLIN_SDK_MOBILE_NUMBER_VERIFY_CODE_RESULT = "allin_sdk_mobile_number_verify";
  /**
   * OTP keeps its uppercase in these values; lowercasing them would change the reported event
   * names.
   */
  public final static String ALLIN_SDK_ENTER_OTP_PAGE_SHOW = "allin_sdk_enter_OTP_page_show";
  public final static String ALLIN_SDK_ENTER_OTP_CLICK = "allin_sdk_enter_OTP_click";
  public final static String ALLIN_SDK_RESEND_OTP_CLICK = "allin_sdk_resend_OTP_click";
  public final static String ALLIN_SDK_LOGIN_ENTER_OTP_CANCEL_CLICK = "allin_sdk_login_enter_OTP_cancel_click";
  public final static String ALLIN_SDK_ENTER_OTP_RETURN_CLICK = "allin_sdk_enter_OTP_return_click";
  public final static String ALLIN_SDK_LOGIN_POPUP_CANCEL_CLICK = "allin_sdk_login_popup_cancel_click";
  public final static String ALLIN_SDK_MOBILE_QUICK_LOGIN_OPERATOR_RESULT = "allin_sdk_mobile_quick_login_operator_result";

  //实名认证埋点
  public final static String ALLIN_SDK_REALNAME = "allin_sdk_realname";
  public final static String ALLIN_SDK_REALNAME_SHOW = "allin_sdk_realname_show";
  /**
   * These values carry a realname segment that the constant names lack.
   */
  public final static String ALLIN_SDK_SUBMIT_CLICK = "allin_sdk_realname_submit_click";
  public final static String ALLIN_SDK_SUBMIT_RESULT = "allin_sdk_realname_submit_result";
  public final static String ALLIN_SDK_REAL_NAME_CANCEL = "allin_sdk_realname_cancel";

  /**
   * Guest-login popup event names; the countdown and 1-hour popups each have show, bind-click and
   * ok-click events.
   */
  public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_SHOW = "allin_sdk_guest_login_countdown_popup_show";
  public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_SHOW = "allin_sdk_guest_login_1_hour_popup_show";
  public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_BIND_CLICK = "allin_sdk_guest_login_countdown_popup_bind_click";
  public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_BIND_CLICK = "allin_sdk_guest_login_1_hour_popup_bind_click";
  public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_OK_CLICK = "allin_sdk_guest_login_countdown_popup_ok_click";
  public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_OK_CLICK = "allin_sdk_guest_login_1_hour_popup_ok_click";
  /**
   * Quick-login, auto-login and login-view event names, reported the same way.
   */
  public static final String ALLIN_SDK_MOBILE_QUICK_LOGIN_GET_NUMBER_RESULT = "allin_sdk_mobile_quick_login_get_number_result";
  public static final String ALLIN_SDK_MOBILE_QUICK_LOGIN_FINAL_RESULT = "allin_sdk_mobile_quick_login_final_result";
  public static final String ALLIN_SDK_AUTO_LOGIN = "allin_sdk_auto_login";
  public static final String ALLIN_SDK_LOGIN_VIEW_SHOW_V2 = "allin_sdk_login_view_show_v2";
  public static final String ALLIN_SDK_LOGIN_PHONE_NUMBER_INPUT_SHOW = "allin_sdk_login_phone_number_input_show";

  //支付打点
  public static final String ALLIN_SDK_PAY_PAGE_SHOW = "allin_pay_page_show";
  /**
   * Like the pay page event, this value omits the sdk_ segment used by the other constants.
   */
  public static final String ALLIN_SDK_PAY_MODE_SHOW = "allin_pay_mode_show";
  public static final String ALLIN_SDK_PAY_BUTTON_CLICK = "allin_sdk_pay_button_click";
  public static final String ALLIN_SDK_PAY_CANCEL_CLICK = "allin_sdk_pay_cancel_click";

  /***************************************隐私合规 相关事件***************************************************/
  /*
  隐私政策弹窗显示的上报事件，以及“同意”、“不同意”两个状态。
  上报时 traceId 置空。
   */
  public static final String ALLIN_SDK_PRIVACY_POLICY_SHOW = "allin_sdk_privacy_policy_show";
  public static final String ALLIN_SDK_PRIVACY_POLICY_AGREE = "allin_sdk_privacy_policy_agree";
  public static final String ALLIN_SDK_PRIVACY_POLICY_DISAGREE = "allin_sdk_privacy_policy_disagree";

  //隐私政策二次确认弹窗的上报事件
  public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION = "allin_sdk_privacy_policy_reconfirmation";
  //二次确认弹窗“同意”的上报事件
  public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION_AGREE = "allin_sdk_privacy_policy_reconfirmation_agree";
  //二次确认弹窗“不同意”的上报事件
  public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION_DISAGREE = "allin_sdk_privacy_policy_reconfirmation_disagree";

  private static final String TRACE_ID = "traceId";

  /**
   * 隐私合规事件上报
   *
   * @param event      事件
   * @param parameters 参数
   */
  public static void privacyDialogEvent(String event, Map<String, String> parameters) {
    // A null map is replaced so the put below has somewhere to go; the new map then carries only
    // the trace id.
    if (parameters == null) {
      parameters = new HashMap<>();
    }
    // The caller's own map is changed: any traceId it held is overwritten, and a map that rejects
    // put will throw here before anything is reported.
    parameters.put(TRACE_ID, "");
    // Uses the same LiveReporter-first route as the other helpers.
    SDKReport.report(event, parameters);
  }

  public static void logAllinLiveEvent(String event) {
    // Passes null extras; SDKReport's old path then sends an empty Bundle, while an installed
    // LogReporter receives the null as is.
    logAllinLiveEvent(event, null);
  }

  public static void logAllinLiveEvent(String event, Map<String, String> extraParamsData) {
    // Forwards unchanged; unlike privacyDialogEvent, no trace id is added.
    SDKReport.report(event, extraParamsData);
  }

  public static void logLoginShowOrClick(String event, Map<String, String> extraParamsData) {
    // Same forwarding as logAllinLiveEvent; the two differ only in name.
    SDKReport.report(event, extraParamsData);
  }

}
