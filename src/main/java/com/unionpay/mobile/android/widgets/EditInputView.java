/*
 * Builds a horizontal input row from four parts: a left label that stays hidden until setLabel, a
 * single-line EditText, a clear button beside it, and a right-hand container for caller views.
 * Text changes and focus changes both drive the clear button's visibility. Focus gain, clicks and
 * clearing are reported through EditCallback and FocusCallback. The editable flag is shared by
 * these handlers, and makeReadOnly switches it off for good. disableSoftInput keeps the keyboard
 * from showing, using whichever EditText setter the running API level provides.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.DensityUtils;
import com.unionpay.sdk.ui.res.DimenConstants;
import com.unionpay.sdk.ui.res.LayoutConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EditInputView extends LinearLayout implements View.OnClickListener {
    public interface FocusCallback {
        void onFocusChanged(boolean isFocus);
    }

    /**
     * Only onInputClick and onClear are called on this callback; focus changes go to the separate
     * focusListener, even though this interface inherits onFocusChanged.
     */
    public interface EditCallback extends FocusCallback {
        void onInputClick();

        void onClear();
    }

    private Context context = null;
    EditText editText = null;
    ImageView clearButton = null;
    /**
     * True from construction onward; makeReadOnly is the only place that sets it false, and
     * nothing sets it back.
     */
    boolean editable = true;
    EditCallback callback = null;
    FocusCallback focusListener = null;
    private Drawable clearIcon;
    private TextView label = null;
    private LinearLayout extraContainer;

    /**
     * Nests the views as label | RelativeLayout[editLayout | extraContainer], with editLayout
     * holding EditText | clearButton, and positions them with RelativeLayout rules.
     */
    public EditInputView(Context ctx) {
        super(ctx);

        context = ctx;

        this.setOrientation(LinearLayout.HORIZONTAL);
        int defaultSize = LayoutConstants.defaultSize;

        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        LinearLayout.LayoutParams params;

        this.setFocusable(true);

        label = new TextView(context);
        label.setPadding(DensityUtils.dpToPx(context, 10f), 0, 0, 0);
        label.setEms(4);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.addView(label, params);
        label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        label.setTextSize(DimenConstants.inputTextSize);
        label.setTextColor(0xff333333);
        this.label.setVisibility(GONE);

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams mainParams =
                new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.addView(mainLayout, mainParams);

        LinearLayout extVw = new LinearLayout(context);
        extVw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A view id is needed so the LEFT_OF rule on editLayout can reference this container; its
        // hashCode is used as the id.
        extVw.setId(extVw.hashCode());
        RelativeLayout.LayoutParams sps =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.FILL_PARENT);
        sps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        sps.rightMargin = DensityUtils.dpToPx(context, 10f);
        // Hidden until addExtraView puts something in it, so editLayout can extend up to the right
        // margin.
        extVw.setVisibility(View.GONE);
        mainLayout.addView(extVw, sps);
        extraContainer = extVw;

        RelativeLayout editLayout = new RelativeLayout(context);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        sps =
                new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
        sps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        sps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Keeps the edit area to the left of the extra container, so caller views never overlap
        // the text.
        sps.addRule(RelativeLayout.LEFT_OF, extVw.getId());
        sps.rightMargin = DensityUtils.dpToPx(context, 10f);
        mainLayout.addView(editLayout, sps);

        clearButton = new ImageView(context);
        clearButton.setId(clearButton.hashCode());
        clearButton.setBackgroundDrawable(clearIcon);
        // clickHandler is already non-null here because instance field initializers run before the
        // constructor body.
        clearButton.setOnClickListener(clickHandler);

        clearButton.setVisibility(View.GONE);

        clearButton.setId(clearButton.hashCode());
        clearButton.setAdjustViewBounds(true);

        // Clear button is a 30dp square pinned to the right edge of editLayout and centred
        // vertically.
        int di = DensityUtils.dpToPx(context, 30f);
        sps = new RelativeLayout.LayoutParams(di, di);
        sps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        editLayout.addView(clearButton, sps);

        editText = new EditText(context);
        editText.setSingleLine();
        editText.setTextSize(DimenConstants.inputTextSize);
        editText.setTextColor(0xff666666);
        editText.setHintTextColor(0xff999999);

        // Removes the default EditText underline and background so the row supplies the look.
        editText.setBackgroundDrawable(null);

        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(DensityUtils.dpToPx(context, 10f), 0, 0, 0);
        editText.addTextChangedListener(textWatcher);
        // editable is still true at this point, so the focus handler is attached on every
        // construction.
        if (editable) {
            editText.setOnFocusChangeListener(focusHandler);
        }
        sps =
                new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        // The EditText fills the space left of the clear button, and this rule needs the clear
        // button's id set above.
        sps.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        sps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        sps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        editLayout.addView(editText, sps);
    }

    // True when the field is editable and holds text that can be cleared.
    private boolean hasClearableText() {
        boolean result = false;
        // getText is non-null whenever editText is non-null, so length() is only reached on a real
        // string.
        if (editText != null && getText().length() != 0 && editable) {
            result = true;
        }
        return result;
    }

    public final EditInputView setClearIcon(Drawable drawable) {
        if (drawable != null) {
            clearButton.setBackgroundDrawable(drawable);
        }
        return this;
    }

    /**
     * Returns the label so callers can style it further. A null or empty labelText leaves it
     * hidden and unchanged.
     */
    public final TextView setLabel(String labelText) {
        if (label != null && !TextUtils.isEmpty(labelText)) {
            label.setVisibility(View.VISIBLE);
            label.setText(labelText);
        }

        return label;
    }

    /**
     * The first successful add reveals the container. A null view or missing container makes this
     * call do nothing.
     */
    public final void addExtraView(View view, LinearLayout.LayoutParams lp) {
        if (view != null && extraContainer != null) {
            extraContainer.addView(view, lp);
            extraContainer.setVisibility(View.VISIBLE);
        }
    }

    private OnClickListener clickHandler =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearText();
                }
            };

    private TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void afterTextChanged(Editable ss) {
                    // Recomputed after every edit: typing "a" into an empty editable field shows
                    // the button, and deleting back to "" hides it.
                    if (clearButton == null) return;

                    if (hasClearableText()) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(
                        CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(
                        CharSequence s, int start, int before, int count) {
                }
            };

    private OnFocusChangeListener focusHandler =
            new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, final boolean isFocus) {
                    // Gaining focus shows the clear button even when the text is empty; the next
                    // text change re-evaluates it through hasClearableText.
                    if (editable) {
                        if (isFocus) {
                            clearButton.setVisibility(View.VISIBLE);
                            if (callback != null)
                                callback.onInputClick();
                        } else {
                            clearButton.setVisibility(View.GONE);
                        }
                    }
                    // Forwarded for both gain and loss, and also after makeReadOnly, since only
                    // the clear-button logic checks editable.
                    if (focusListener != null) focusListener.onFocusChanged(isFocus);
                }
            };

    /**
     * Registers this view as the EditText click listener, so taps reach callback.onInputClick
     * through onClick. A focus gain also calls onInputClick.
     */
    public final void setCallback(EditCallback ecb) {
        callback = ecb;

        if (editText != null) {
            editText.setOnClickListener(this);
        }
    }

    public final void setFocusListener(FocusCallback fcb) {
        focusListener = fcb;
    }

    public final void setHint(String hint) {
        if (editText != null && hint != null) {
            editText.setHint(hint);
        }
    }

    public final void addTextWatcher(TextWatcher aTextWatcher) {
        if (editText != null && aTextWatcher != null) {
            editText.addTextChangedListener(aTextWatcher);
        }
    }

    /**
     * Removing the key listener and focusability stops typing and focus. Once editable is false,
     * later text changes keep the clear button hidden.
     */
    public final void makeReadOnly() {
        editable = false;
        if (editText != null) {
            editText.setKeyListener(null);
            editText.setFocusable(false);

            if (clearButton != null) {
                if (clearButton.getVisibility() == View.VISIBLE) {
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null only when editText is null. Otherwise it returns a snapshot of the current
     * text.
     */
    public final String getText() {
        String s = null;
        if (editText != null)
            s = editText.getText().toString();
        return s;
    }

    /**
     * Unlike getText, this is the live Editable, so changes made through it show up in the field.
     */
    public final Editable getEditable() {
        Editable e = null;
        if (editText != null) {
            e = editText.getText();
        }

        return e;
    }

    public final void setInputType(int type) {
        if (editText != null)
            editText.setInputType(type);
    }

    /**
     * Appends rather than replaces: with two existing filters, the result has three, and the new
     * filter runs last.
     */
    public final void addInputFilter(InputFilter filter) {
        InputFilter[] nfs = new InputFilter[1];
        nfs[0] = filter;
        if (editText == null) return;
        InputFilter[] fs = editText.getFilters();
        if (fs == null) {
            editText.setFilters(nfs);
            return;
        }

        InputFilter[] rf = new InputFilter[fs.length + nfs.length];
        int pos = 0;
        System.arraycopy(fs, 0, rf, pos, fs.length);
        pos += fs.length;
        System.arraycopy(nfs, 0, rf, pos, nfs.length);
        editText.setFilters(rf);
    }

    public final void setOnTouchListener(OnTouchListener touches) {
        if (editText != null)
            editText.setOnTouchListener(touches);
    }

    public final void disableLongClick() {
        if (editText != null) {
            editText.setLongClickable(false);
        }
    }

    /**
     * pos must lie within the current text length, because EditText.setSelection throws otherwise.
     */
    public final void setCursorPosition(int pos) {
        if (editText != null) {
            editText.setSelection(pos);
        }
    }

    public final void setText(String text) {
        if (editText != null && text != null) {
            editText.setText(text);
        }
    }

    /**
     * Ignored once the field is read-only, and a listener set earlier stays attached.
     */
    public final void setEditorActionListener(
            TextView.OnEditorActionListener eal) {
        if (editText != null && editable) {
            editText.setOnEditorActionListener(eal);
        }
    }

    /**
     * setText("") fires textWatcher first, which hides the clear button, and then onClear is
     * reported.
     */
    public final void clearText() {
        if (editText == null) return;
        editText.setText("");
        if (callback != null) callback.onClear();
    }

    /**
     * Reached only after setCallback has registered this view on the EditText.
     */
    @Override
    public final void onClick(View view) {
        if (callback != null) callback.onInputClick();
    }

    /**
     * context must be an Activity, or the cast throws. The window-level mode hides the keyboard,
     * and the per-API setter stops focus from reopening it; below API 14, TYPE_NULL removes text
     * input instead.
     */
    public final void disableSoftInput() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setSoftInputMethod("setShowSoftInputOnFocus");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setSoftInputMethod("setSoftInputShownOnFocus");
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    // Calls the hidden EditText setter by reflection to keep the soft keyboard from showing on focus.
    private void setSoftInputMethod(String methodName) {
        Class<EditText> cls = EditText.class;
        try {
            // getMethod finds public methods only, so a setter the platform does not expose ends
            // in the NoSuchMethodException branch.
            Method method = cls.getMethod(methodName, boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
