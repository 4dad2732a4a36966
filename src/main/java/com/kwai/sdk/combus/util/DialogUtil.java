/*
 * Shows the SDK's prompts over whatever activity AppLifecycleManager reports as current. There are
 * two kinds of prompt: views inflated from layout resources and handed to ViewManager as overlays,
 * and android.app.Dialog windows. Each method that builds UI first fetches that activity and
 * stops, or returns null, when there is none. It then looks up title, message and button views by
 * resource name through ResourceUtil and fills them in. Overlay buttons run the caller's optional
 * listener and then tear the view down by removing it from its parent and calling
 * ViewManager.detachedActivity. Nothing is kept between calls, so each call builds a fresh view or
 * dialog.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.ViewManager;

public class DialogUtil {

  /**
   * Confirm runs confirmListener and then removes the overlay. Cancel only removes it and notifies
   * nobody. Returns without showing anything when no activity is current.
   */
  public static void showTip(final String title, final String message, final String confirmMsg,
      final String cancelMsg, final View.OnClickListener confirmListener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (activity == null) {
        return;
    }
    Logger.verbose("tip", "showTip one");
    // Inflating with a null root returns the layout's own root view unattached; it only appears
    // once ViewManager takes it below.
    final View tipView = LayoutInflater.from(activity)
        .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_tip"), null);

    // The view is handed over before its texts and listeners are set; all of this runs in one
    // call, so no tap can reach it before the wiring below is complete.
    ViewManager.getInstance().attachActivity(activity, tipView);
    TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvConfirm.setText(confirmMsg);

    // The listener runs before removal, so it still sees the overlay attached and can read its
    // views.
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (null != confirmListener) {
              confirmListener.onClick(v);
          }
          // The instanceof check makes removeView a no-op when the view was already taken out, for
          // example after a second quick tap, while detachedActivity is still called each time.
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
              ((ViewGroup) parent).removeView(tipView);
          }
          // Null is passed as the activity here; the view itself was already removed from its
          // parent just above.
          ViewManager.getInstance().detachedActivity(null, tipView);
      }
     });


      TextView tvCancel = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
      tvCancel.setText(cancelMsg);
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewParent parent = tipView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(tipView);
            }
            ViewManager.getInstance().detachedActivity(null, tipView);
        }
      });

  }

    /**
     * Two-button overlay with three exits: cancel and a tap on the backdrop both run
     * cancelListener, confirm runs confirmListener, and the close button runs neither before
     * removing the overlay.
     */
    public static void showTwoButtonTip(String title, String message, String confirmMsg,
                                    String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Logger.verbose("tip", "showTip two");
        final View tipView = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_tip"), null);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ViewManager.getInstance().attachActivity(activity, tipView);
        TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
        tvTitle.setText(title);

        TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
        tvMessage.setText(message);

        // Close only removes the overlay and logs; neither caller listener is told.
        View closeBtn = tipView.findViewById(ResourceUtil.getId(activity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewParent parent = tipView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(tipView);
                }
                ViewManager.getInstance().detachedActivity(null, tipView);
                Logger.verbose("tip", "close");
            }
        });



        TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
        tvConfirm.setText(confirmMsg);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener) {
                    confirmListener.onClick(v);
                }
                final ViewParent parent = tipView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(tipView);
                }
                ViewManager.getInstance().detachedActivity(null, tipView);
                Logger.verbose("tip", "confirm");
            }
        });
        TextView tvCancel = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
        tvCancel.setText(cancelMsg);
        // Cancel mirrors confirm: optional listener first, then removal and detach.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }
                final ViewParent parent = tipView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(tipView);
                }
                ViewManager.getInstance().detachedActivity(null, tipView);
                Logger.verbose("tip", "cancel");
            }
        });
        // A tap on the overlay itself, outside any child that handles clicks, is treated as
        // cancel. A view holds only one click listener, so this replaces the empty one set
        // earlier.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelListener) {
                    cancelListener.onClick(v);
                }
                final ViewParent parent = tipView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(tipView);
                }
                ViewManager.getInstance().detachedActivity(null, tipView);
                Logger.verbose("tip", "cancel");
            }
        });
    }

    /**
     * Same overlay and exits as showTwoButtonTip, plus closeListener for the close button, with
     * the whole setup run inside a try block.
     */
    public static void showTipSafely(String title, String message, String confirmMsg,
        String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final View.OnClickListener closeListener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (activity == null) {
        return;
    }
    Logger.verbose("tip", "showTip two currentForegroundActivity:" + activity);
    // Any exception thrown while inflating, looking up views or attaching is logged and swallowed
    // instead of reaching the caller. A failure after attachActivity leaves the view attached with
    // only the fields set up to that point.
    try {
      final View tipView = LayoutInflater.from(activity)
          .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_tip"), null);
      tipView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });
      ViewManager.getInstance().attachActivity(activity, tipView);
      Logger.verbose("tip", "showTip two attachActivity:" + activity);
      TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
      tvTitle.setText(title);

      TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
      tvMessage.setText(message);

      View closeBtn = tipView.findViewById(ResourceUtil.getId(activity, "close_btn"));
      // Close runs closeListener first and then removes the overlay like the other buttons.
      closeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != closeListener) {
            closeListener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
          Logger.verbose("tip", "close");
        }
      });

      TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
      tvConfirm.setText(confirmMsg);

      tvConfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != confirmListener) {
            confirmListener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
          Logger.verbose("tip", "confirm");
        }
      });
      TextView tvCancel = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
      tvCancel.setText(cancelMsg);
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != cancelListener) {
            cancelListener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
          Logger.verbose("tip", "cancel");
        }
      });
      // Backdrop taps count as cancel and run cancelListener, as the cancel button does.
      tipView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != cancelListener) {
            cancelListener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
          Logger.verbose("tip", "cancel");
        }
      });


    } catch (Exception e) {
        Logger.error("tip", e.getMessage(), e);
    }

  }


  /**
   * Unlike the other overlays, this one is added straight to the activity's decor view at full
   * width and height, and never goes through attachActivity. Its buttons dismiss it only through
   * detachedActivity(activity, tipView), with no removeView call here. It touches the window's
   * view tree, so it has to run on the main thread.
   */
  public static void showTipNoIcon(String title, String message, String confirmMsg,
      String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final View.OnClickListener closeListener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if(activity == null){
      return;
    }
    final View tipView = LayoutInflater.from(activity)
        .inflate(ResourceUtil.getLayoutId(activity, "kwai_activity_tip_noicon"), null);
    // This empty listener stays in place, so the full-screen root is clickable and swallows
    // backdrop taps. The overlay can then be closed only through its buttons, and touches never
    // reach the activity beneath.
    tipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    View closeBtn = tipView.findViewById(ResourceUtil.getId(activity, "close_btn"));
    // Close detaches only while the view still has a parent, so a repeat tap after removal does
    // nothing. Detaching happens before closeListener runs, the reverse of the confirm order.
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ViewGroup parent = (ViewGroup) tipView.getParent();
        if (null != parent) {
          ViewManager.getInstance().detachedActivity(activity, tipView);
        }

        if (null != closeListener) {
          closeListener.onClick(v);
        }
      }
    });

    TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvConfirm.setText(confirmMsg);

    // Confirm runs its listener first and then detaches, again only if the view still has a
    // parent.
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != confirmListener) {
          confirmListener.onClick(v);
        }
        final ViewGroup parent = (ViewGroup) tipView.getParent();
        if (null != parent) {
          ViewManager.getInstance().detachedActivity(activity, tipView);
        }
      }
    });
    TextView tvCancel = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
    tvCancel.setText(cancelMsg);
    ((ViewGroup)(activity.getWindow().getDecorView())).addView(tipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // Cancel detaches without checking for a parent, so unlike close and confirm it calls
    // detachedActivity even if the view was already removed.
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != cancelListener) {
          cancelListener.onClick(v);
        }
        ViewManager.getInstance().detachedActivity(activity, tipView);
      }
    });
  }

  /**
   * Shows the no-icon layout in a real Dialog instead of an overlay. Each of the three buttons
   * runs its optional listener and then dismisses the dialog.
   */
  public static void showCustomDialog(String title, String message, String confirmMsg,
      String cancelMsg, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener, final View.OnClickListener closeListener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    // Showing a window for an activity that is finishing can fail with a bad window token, so such
    // an activity is treated like having none.
    if(activity == null || activity.isFinishing()){
      return;
    }

    final Dialog customDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "kwai_dialog"));
    // Only taps outside the dialog are blocked. The dialog stays cancelable, so the back key can
    // still close it, and then none of the three listeners runs.
    customDialog.setCanceledOnTouchOutside(false);
    if (customDialog.getWindow() != null) {
      // A transparent window background, together with the cleared dialog_bg below, leaves only
      // the layout's own content drawn.
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
      // This edits the window's own params object, which the window uses when show() adds it, so
      // no setAttributes call is needed before showing.
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }
    customDialog.setContentView(ResourceUtil.getLayoutId(activity, "kwai_activity_tip_noicon"));
    // Clears the root background of the shared no-icon layout, which otherwise draws its own
    // backdrop inside the dialog.
    RelativeLayout layout = customDialog.findViewById(ResourceUtil.getId(activity, "dialog_bg"));
    layout.setBackgroundColor(Color.TRANSPARENT);
    TextView tvConfirm = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != confirmListener) {
          confirmListener.onClick(v);
        }
        customDialog.dismiss();
      }
    });
    tvConfirm.setText(confirmMsg);
    TextView tvCancel = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cancelListener != null) {
          cancelListener.onClick(v);
        }
        customDialog.dismiss();
      }
    });
    tvCancel.setText(cancelMsg);

    View closeBtn = customDialog.findViewById(ResourceUtil.getId(activity, "close_btn"));
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (closeListener != null) {
          closeListener.onClick(v);
        }
        customDialog.dismiss();
      }
    });

    TextView tvTitle = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    if (!customDialog.isShowing()) {
      customDialog.show();

      // Once the window is live, attribute changes take effect only through setAttributes, so
      // gravity and cutout mode are applied after show().
      Window window = customDialog.getWindow();
      if (null != window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists from API 28. It lets the window extend
        // into a display cutout on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        window.setAttributes(attributes);


        // The display size is read only for the log line below; nothing else uses it.
        Point size = new Point();
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getSize(size);
        Logger.verbose("DialogUtil", "point X : "+size.x+" point Y : "+size.y);
      }
    }
  }

  /**
   * Callback for createConfirmDialog that receives the Dialog itself, so the callback decides
   * whether and when to dismiss it.
   */
  public interface DialogClickListener {

    void onClick(Dialog dialog);
  }

  /**
   * Wraps the plain message in a SpannableStringBuilder with no spans, so it shows as ordinary
   * text. A null message throws in that constructor before any activity lookup. Otherwise it
   * returns whatever createSpannableTipView returns, including null when no activity is current.
   */
  public static View createTipView(String title, String message,
      String okMsg, View.OnClickListener listener) {
    SpannableStringBuilder ssb = new SpannableStringBuilder(message);
    return createSpannableTipView(title, ssb, okMsg, listener);
  }

  /**
   * Builds, attaches and returns a one-button overlay whose message may carry clickable spans. It
   * returns null when no activity is current, so callers must check before using the view.
   */
  public static View createSpannableTipView(String title, SpannableStringBuilder message,
      String okMsg, final View.OnClickListener listener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if(activity == null){
      return null;
    }
    final View tipView = LayoutInflater.from(activity)
        .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_simple_tip_withouticon"), null);

    TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setMovementMethod(LinkMovementMethod.getInstance());//必须设置否则span不能点击
    // A transparent highlight color hides the tinted box a TextView draws behind a link span while
    // it is pressed.
    tvMessage.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    tvMessage.setText(message);

    View closeBtn = tipView.findViewById(ResourceUtil.getId(activity, "close_btn"));
    // Close detaches the overlay without running the listener; it is the only exit here that skips
    // it.
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ViewGroup parent = (ViewGroup) tipView.getParent();
        if (null != parent) {
          ViewManager.getInstance().detachedActivity(activity, tipView);
        }
      }
    });

    TextView tvSure = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvSure.setText(okMsg);
    // OK runs the listener, then detaches only while the view still has a parent.
    tvSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onClick(v);
        }
        final ViewGroup parent = (ViewGroup) tipView.getParent();
        if (null != parent) {
          ViewManager.getInstance().detachedActivity(activity, tipView);
        }
      }
    });

    ViewManager.getInstance().attachActivity(activity, tipView);

    // A tap anywhere on the overlay outside the buttons and message counts as OK: it runs the
    // listener and detaches, with no parent check.
    tipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onClick(v);
        }
        ViewManager.getInstance().detachedActivity(activity, tipView);
      }
    });

    return tipView;
  }

  /**
   * Single-button overlay with no close button wired. Confirm and backdrop taps both run the
   * listener before removal, so both ways out that this method sets up notify the caller.
   */
  public static void showSimpleTip(String title, String message,
      String okMsg, final View.OnClickListener listener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (activity == null) {
        return;
    }

    Logger.verbose("tip", "showSimpleTip");
    final View tipView = LayoutInflater.from(activity)
        .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_simple_tip"), null);

    TextView tvTitle = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    ViewManager.getInstance().attachActivity(activity, tipView);

    TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvConfirm.setText(okMsg);

    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (null != listener) {
              listener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
              ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
          Logger.verbose("tip", "confirm");
      }
    });

    // This path logs "cancel" but calls the same listener as the confirm button.
    tipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onClick(v);
        }

          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
              ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
        Logger.verbose("tip", "cancel");
      }
    });
  }

  /**
   * Delegates by position to showLogoTip. Passing a null cancel label hides the cancel button
   * there, and this method's cancelListener lands in the close-button slot, running when close is
   * tapped.
   */
  public static void showDialogTip(String title, String message,
      final View.OnClickListener listener, View.OnClickListener cancelListener) {
    showLogoTip(title, message, null, listener, null, cancelListener);
  }

  /**
   * cancelMsg is the cancel button label. When it is null or empty the button is hidden, and
   * cancelListener can never fire.
   */
  public static void showLogoTip(String message,
      String confirmMsg, String cancelMsg, final View.OnClickListener listener,
      final View.OnClickListener cancelListener, final View.OnClickListener closeListener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
    if (activity == null) {
        return;
    }
    Logger.verbose("tip", "showSimpleTip");
    // The logo layout has no title view, so only the message and button labels are filled.
    final View tipView = LayoutInflater.from(activity)
        .inflate(ResourceUtil.getLayoutId(activity, "kwai_dialog_logo_tip"), null);

    TextView tvMessage = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    ViewManager.getInstance().attachActivity(activity, tipView);

    TextView tvConfirm = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    tvConfirm.setText(confirmMsg);

    // Confirm runs the listener and then removes and detaches the overlay, the same teardown as
    // the other overlays.
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onClick(v);
        }

          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
              ((ViewGroup) parent).removeView(tipView);
          }
        ViewManager.getInstance().detachedActivity(null, tipView);
        Logger.verbose("tip", "confirm");
      }
    });

    if (!TextUtils.isEmpty(cancelMsg)) {
      TextView tvCancel = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
      tvCancel.setText(cancelMsg);
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != cancelListener) {
            cancelListener.onClick(v);
          }
          final ViewParent parent = tipView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
          }
          ViewManager.getInstance().detachedActivity(null, tipView);
        }
      });
    } else {
      // GONE takes the cancel button out of the layout, so it also gives up its space.
      View cancelBtn = tipView.findViewById(ResourceUtil.getId(activity, "tv_dialog_cancel"));
      cancelBtn.setVisibility(View.GONE);
    }
    View closeBtn = tipView.findViewById(ResourceUtil.getId(activity, "close_btn"));
    // Close runs the optional closeListener and then removes the overlay the same way confirm
    // does.
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != closeListener) {
          closeListener.onClick(v);
        }
        final ViewParent parent = tipView.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(tipView);
        }
        ViewManager.getInstance().detachedActivity(null, tipView);
        Logger.verbose("tip", "close");
      }
    });
  }

  /**
   * Builds a one-button Dialog but does not show it, so the caller must call show(). It returns
   * null when no activity is current or the current one is finishing.
   */
  public static Dialog createConfirmDialog(String title, String message, String confirmMsg,
      final DialogClickListener listener) {
    final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();

    if(activity == null || activity.isFinishing()){
      return null;
    }

    final Dialog customDialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "kwai_dialog"));
    // Outside taps do not close this dialog, and no button here dismisses it, so dismissal is left
    // to the caller's listener or the back key.
    customDialog.setCanceledOnTouchOutside(false);
    if (customDialog.getWindow() != null) {
      customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // The layout and the style above share the name kwai_dialog but are looked up as different
    // resource types.
    customDialog.setContentView(ResourceUtil.getLayoutId(activity, "kwai_dialog"));

    TextView tvConfirm = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_ok"));
    // Confirm only forwards the dialog to the listener and does not dismiss it; with a null
    // listener the button does nothing.
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (null != listener) {
          listener.onClick(customDialog);
        }
      }
    });
    tvConfirm.setText(confirmMsg);

    TextView tvTitle = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_title"));
    tvTitle.setText(title);

    TextView tvMessage = customDialog.findViewById(ResourceUtil.getId(activity, "tv_dialog_message"));
    tvMessage.setText(message);

    return customDialog;
  }
}
