/*
 * Builds and shows one modal dialog at a time on an Activity, in three layouts: a loading panel
 * with icon, message and spinner, a box with one button, and a box with two buttons. Each show
 * method calls createDialog, which dismisses any dialog still on screen and makes a fresh
 * back-key-blocking Dialog with a fixed-width root. The method then fills that root and shows it
 * unless the Activity is finishing. Button click listeners come from setButtonListeners and are
 * read while a dialog is built, so they must be set before the show call. The single dialog field
 * is shared by isShowing, refresh and dismiss.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.unionpay.mobile.android.utils.ColorUtils;
import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.sdk.base.dimens.DimenConstants;
import com.unionpay.sdk.base.dimens.TextSizes;
import com.unionpay.drawable.cache.DrawableCache;

// 对话框，依赖Android
public final class AlertDialogHelper {
	
	/**
	 * Text sizes shared by all layouts; title and message use the same content size.
	 */
	private static final float titleTextSize=TextSizes.content;
	private static final float messageTextSize=TextSizes.content;
	private static final float buttonTextSize=TextSizes.button;

	
    /**
     * The dialog last built, replaced on each createDialog call and cleared by dismiss only when
     * it was showing.
     */
    private Dialog dialog = null;
    /**
     * Must be an Activity: it is cast to Activity both to set the dialog owner and to check
     * isFinishing.
     */
    private Context context = null;
    private TextView leftButton = null;
    /**
     * Listeners are held only weakly, so the caller must keep its own strong reference; if one has
     * been collected, the matching button is built with no click listener.
     */
    private WeakReference<View.OnClickListener> leftListener = null;
    private TextView rightButton = null;
    private WeakReference<View.OnClickListener> rightListener = null;
    /**
     * Read by createDialog, which attaches a dismiss listener only when this reference still holds
     * one.
     */
    private WeakReference<DialogInterface.OnDismissListener> dismissListener = null;
    private Drawable icon = null;
    private DrawableCache imageFactory = null;
    /**
     * Width in pixels used by every layout, computed once in the constructor.
     */
    private int dialogWidth = 0;

    public AlertDialogHelper(Context context) {
        this.context = context;
        this.dismissListener = new WeakReference<DialogInterface.OnDismissListener>(null);
        this.imageFactory = DrawableCache.getInstance(context);

        // Leaves four base paddings of margin across the screen; for example a 720 px screen with
        // a 20 px base padding gives 640.
        this.dialogWidth = DimenConstants.screenWidth - DimenConstants.basePadding * 4;
        
        // The loading icon is fetched once here, sized to half the dialog width, and reused by
        // every showProgress call.
        this.icon = this.imageFactory.getDrawable(1028, dialogWidth / 2, -1);
    }

    /**
     * Lets the show methods skip showing for an Activity that is finishing; a context that is not
     * an Activity throws ClassCastException here.
     */
    private boolean isActivityFinishing() {
        return ((Activity) context).isFinishing();
    }

    /**
     * Replaces any showing dialog with a fresh one and returns its root layout for the caller to
     * fill; the caller still has to call show.
     */
    private RelativeLayout createDialog(Context context) {

        // Only one dialog exists at a time, so a dialog still on screen is closed before it is
        // replaced.
        dismiss();

        dialog = new BackBlockingDialog(this, context);

        if(this.dismissListener != null && this.dismissListener.get() != null) {
            dialog.setOnDismissListener(this.dismissListener.get());
        }

        // With the back key already blocked by the dialog class, this stops the user closing the
        // dialog by tapping outside it as well.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity((Activity) context);
        // The no-title feature has to be requested before setContentView, which is called further
        // down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(this.imageFactory.getDrawable(4004, -1, -1));

        RelativeLayout root = new RelativeLayout(this.context);

        dialog.getWindow().setBackgroundDrawable(this.imageFactory.getDrawable(4004, -1, -1));
        
        // The root gets the fixed dialog width, and its height wraps its content.
        dialog.setContentView(root, new RelativeLayout.LayoutParams(this.dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout contentPanel = new RelativeLayout(this.context);
        
        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        root.addView(contentPanel, panelLayoutParams);

        return root;
    }

    /**
     * Stores the listeners for the next dialog built; a dialog already showing keeps the ones it
     * was built with. okListener goes to the single button and to the left button, cancelListener
     * to the right button.
     */
    public final void setButtonListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        this.leftListener = new WeakReference<View.OnClickListener>(okListener);
        this.rightListener = new WeakReference<View.OnClickListener>(cancelListener);
    }

    /**
     * Shows a loading panel with the cached icon, then the text, then a spinner, stacked and
     * centred on the loading background colour.
     */
    public final void showProgress(String text) {

        // 12 dp gap placed above the message and above the spinner.
        int spacing = DensityUtils.dpToPx(this.context, 12);
        int iconSize = DensityUtils.dpToPx(this.context, 20);
        
        RelativeLayout root = this.createDialog(this.context);
        root.setBackgroundColor(DimenConstants.loadingBackgroundColor);
        
        if(this.dialog != null) {
            // Window alpha 0.7 makes the whole dialog, content included, 70% opaque.
            WindowManager.LayoutParams dialogWindowAttributes = this.dialog.getWindow().getAttributes();
            dialogWindowAttributes.alpha = 0.7f;
            this.dialog.getWindow().setAttributes(dialogWindowAttributes);
        }

        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        int padding = DimenConstants.loadingPadding;
        // Icon width is the dialog width less the loading padding on both sides; for example 640
        // with a 40 px padding gives 560.
        int iconImageWidth = this.dialogWidth - (padding << 1);

        ImageView iconImgView = new ImageView(this.context);
        
        iconImgView.setImageDrawable(this.icon);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconImageWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(iconImgView, layoutParams);
        
        TextView messageTextView = new TextView(this.context);
        
        messageTextView.setTextSize(messageTextSize);
        messageTextView.setTextColor(Color.WHITE);
        messageTextView.setText(text);
        messageTextView.setGravity(Gravity.CENTER_VERTICAL);
        messageTextView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Reads back the params just set so the top margin is put on the object the view will use
        // when added.
        layoutParams = (LinearLayout.LayoutParams)messageTextView.getLayoutParams();
        layoutParams.topMargin = spacing;        
        contentLayout.addView(messageTextView);
       
        LinearLayout progressLayout = new LinearLayout(this.context);
        progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        progressLayout.setGravity(Gravity.CENTER);
        
        int progressSize = DimenConstants.progressSize;

        // Square spinner, progressSize on each side, with the same 12 dp gap above it.
        ProgressBar progressBar = new ProgressBar(this.context);
        layoutParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        layoutParams.topMargin = spacing;        
        contentLayout.addView(progressBar, layoutParams);

        // The column spans the root's width and sits at its top, centred horizontally.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        
        // The padding variable is reused here for a 20 dp inset on all sides of the root.
        padding = DensityUtils.dpToPx(this.context, 20);
        root.setPadding(padding, padding, padding, padding);
 
        root.addView(contentLayout, layoutParams2);

        // Shows only if not already on screen and the Activity is not finishing; the same guard
        // ends each show method.
        if(this.dialog != null && !this.dialog.isShowing() && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Shows an optional bold title, the message, and one full-width button that carries the
     * okListener.
     */
    public final void showConfirm(String title, String text, String buttonText) {
        int buttonHeight = DimenConstants.buttonHeight;
        int padding = DimenConstants.basePadding;

        RelativeLayout root = this.createDialog(this.context);
        
        LinearLayout outerLayout = new LinearLayout(this.context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(outerLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        // A null or empty title adds no title view, so the message becomes the top line.
        if(title != null && title.length() != 0) {

            TextView titleTextView = new TextView(this.context);
            
            titleTextView.getPaint().setFakeBoldText(true);        	            
        	titleTextView.setTextSize(titleTextSize);
            titleTextView.setTextColor(0xff333333);
            titleTextView.setText(title);            
            titleTextView.setGravity(Gravity.CENTER);
            // Title gets double padding on top; for example a 20 px base padding gives 40 px above
            // and 20 px on the other sides.
            titleTextView.setPadding(padding, padding << 1, padding, padding);            
            outerLayout.addView(titleTextView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        
        TextView contentTextView = new TextView(this.context);
        contentTextView.setTextSize(messageTextSize);
        contentTextView.setTextColor(0xff333333);
        contentTextView.setText(text);
        contentTextView.setPadding(padding, padding, padding, 0);
        contentTextView.setGravity(Gravity.CENTER);        
        outerLayout.addView(contentTextView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                
        // A FrameLayout so that a second view can be stacked over the top of the button column.
        FrameLayout buttonAdapterLayout = new FrameLayout(this.context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = DimenConstants.basePadding << 1;        
        outerLayout.addView(buttonAdapterLayout, buttonLayoutParams);

        LinearLayout buttonStructLayout = new LinearLayout(this.context);
        buttonStructLayout.setOrientation(LinearLayout.VERTICAL);
        buttonAdapterLayout.addView(buttonStructLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout divideLayout = new LinearLayout(this.context);
        divideLayout.setOrientation(LinearLayout.HORIZONTAL);
        divideLayout.setBackgroundColor(Color.GRAY);
        buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
        buttonStructLayout.addView(divideLayout);

        LinearLayout buttonsLayout = new LinearLayout(this.context);
        buttonStructLayout.addView(buttonsLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER);

        // Reuses the leftButton field, so after this call it refers to the single button.
        this.leftButton = new TextView(this.context);
        this.leftButton.setPadding(5, 5, 5, 5);
        //设置加粗字体
        this.leftButton.getPaint().setFakeBoldText(true);
        
        this.leftButton.setText(buttonText);
        this.leftButton.setTextSize(buttonTextSize);
        this.leftButton.setTextColor(ColorUtils.stateColors(0xFF158CFB, 0xFFA6CAFD));
        this.leftButton.setGravity(Gravity.CENTER);
        

        // Attached only if a listener was set and is still reachable; otherwise tapping the button
        // does nothing.
        if(this.leftListener != null && this.leftListener.get() != null) {
            this.leftButton.setOnClickListener(this.leftListener.get());
        }

        // The button fills the row width at the fixed button height.
        buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        buttonsLayout.addView(this.leftButton, buttonLayoutParams);
       
        // Stacked at the top of the frame, full width and one line tall, over the start of the
        // button column.
        buttonAdapterLayout.addView(new DismissClickListener2Placeholder(this.context), new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenConstants.lineHeight));

       
        if(this.dialog != null && !this.dialog.isShowing() && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Same as the styled variant with strong set, so the right button is bold.
     */
    public final void showTwoButtons(String title, String text, String leftButtonText, String rightButtonText) {
        this.showTwoButtonsWithStyle(title, text, leftButtonText, rightButtonText, true);
    }

    /**
     * Shows a title, message and two side-by-side buttons split by grey 1 dp lines; strong picks
     * the bold button, the right one when true and the left one when false.
     */
    public final void showTwoButtonsWithStyle(String title, String text, String leftButtonText, String rightButtonText, boolean strong) {

        RelativeLayout root = this.createDialog(this.context);
        
        LinearLayout outerLayout = new LinearLayout(this.context);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setGravity(Gravity.CENTER_HORIZONTAL); 
        root.addView(outerLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)); 

        int padding = DimenConstants.basePadding;
        if(title != null && title.length() != 0) {

            TextView titleTextView = new TextView(this.context);
            
            titleTextView.getPaint().setFakeBoldText(true);        	            
        	titleTextView.setTextSize(titleTextSize);
            titleTextView.setTextColor(0xff333333);
            titleTextView.setText(title);          
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setPadding(padding, padding << 1, padding, padding);            
            outerLayout.addView(titleTextView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        
        TextView contentTextView = new TextView(this.context);
        contentTextView.setTextSize(messageTextSize);
        contentTextView.setTextColor(0xff333333);
        contentTextView.setPadding(padding, padding, padding, 0);
        contentTextView.setText(text);
        contentTextView.setGravity(Gravity.CENTER); 
        outerLayout.addView(contentTextView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        LinearLayout.LayoutParams buttonLayoutParams;
        // 1 dp in pixels, the thickness of both divider lines.
        int lineHeight = DensityUtils.dpToPx(this.context, 1);

        LinearLayout twoButtonDividerLayout = new LinearLayout(this.context);
        twoButtonDividerLayout.setOrientation(LinearLayout.HORIZONTAL);
        twoButtonDividerLayout.setBackgroundColor(Color.GRAY);
        buttonLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);        
        buttonLayoutParams.topMargin = DimenConstants.basePadding << 1;
        outerLayout.addView(twoButtonDividerLayout, buttonLayoutParams);
     
        LinearLayout twoButtonStructLayout = new LinearLayout(this.context);
        twoButtonStructLayout.setBackgroundColor(Color.WHITE);
        outerLayout.addView(twoButtonStructLayout, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        twoButtonStructLayout.setOrientation(LinearLayout.HORIZONTAL);
        twoButtonStructLayout.setGravity(Gravity.CENTER);

        // Each button gets half of the dialog width left after one line; for example (640 - 2) >>
        // 1 = 319 px.
        int twoButtonWidth = (this.dialogWidth - DimenConstants.lineHeight) >> 1;
        int buttonHeight = DimenConstants.buttonHeight;

        // The left button carries the okListener and the right one the cancelListener from
        // setButtonListeners.
        this.leftButton = new TextView(this.context); 
        //设置加粗字体
        if (!strong)
        	this.leftButton.getPaint().setFakeBoldText(true);
        
        this.leftButton.setText(leftButtonText);
        this.leftButton.setTextSize(buttonTextSize);
        this.leftButton.setTextColor(ColorUtils.stateColors(0xFF158CFB, 0xFFA6CAFD));
        this.leftButton.setGravity(Gravity.CENTER);
        

        if(this.leftListener != null && this.leftListener.get() != null) {
            this.leftButton.setOnClickListener(this.leftListener.get());
        }

        buttonLayoutParams = new LinearLayout.LayoutParams(twoButtonWidth, buttonHeight);
        // Each button also gets a 5 px left and bottom margin.
        buttonLayoutParams.leftMargin = 5;
        buttonLayoutParams.bottomMargin = 5;
        twoButtonStructLayout.addView(this.leftButton, buttonLayoutParams);

        LinearLayout twoButtonDividerLayout2 = new LinearLayout(this.context);
        twoButtonDividerLayout2.setOrientation(LinearLayout.VERTICAL);
        twoButtonDividerLayout2.setBackgroundColor(Color.GRAY);
        // Vertical 1 dp divider stretched to the row height between the two buttons.
        twoButtonStructLayout.addView(twoButtonDividerLayout2, new LinearLayout.LayoutParams(lineHeight, RelativeLayout.LayoutParams.MATCH_PARENT));
        

        this.rightButton = new TextView(this.context);            	
        
        //设置加粗字体
        if (strong)
        	this.rightButton.getPaint().setFakeBoldText(true);

        this.rightButton.setText(rightButtonText);
        this.rightButton.setTextSize(buttonTextSize);
        this.rightButton.setTextColor(ColorUtils.stateColors(0xFF158CFB, 0xFFA6CAFD));
        this.rightButton.setGravity(Gravity.CENTER);

        if(this.rightListener != null && this.rightListener.get() != null) {
            this.rightButton.setOnClickListener(this.rightListener.get());
        }

        buttonLayoutParams = new LinearLayout.LayoutParams(twoButtonWidth, buttonHeight);
        buttonLayoutParams.leftMargin = 5;
        buttonLayoutParams.bottomMargin = 5;
        twoButtonStructLayout.addView(this.rightButton, buttonLayoutParams);

        if(this.dialog != null && !this.dialog.isShowing() && !isActivityFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * True only while a dialog exists and is on screen.
     */
    public final boolean isShowing() {
        if(this.dialog != null && this.dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Hides and reshows the current dialog to force a redraw; does nothing when no dialog has been
     * built.
     */
    public final void refresh() {
        if(this.dialog != null) {
        	//Android系统特有刷新方式
            this.dialog.hide();
            this.dialog.show();
        }
    }

    /**
     * Dismisses and forgets the dialog only if it is showing; a built but hidden dialog is kept
     * until the next createDialog replaces it.
     */
    public final void dismiss() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
