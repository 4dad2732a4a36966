/*
 * Shows a live-stream side panel: a header with like and viewer counts and the user's name and
 * icon, a scrolling list of barrage messages, and a footer with shrink, close and microphone
 * controls. Messages enter through addBarrage or addBarrages into mBarrage, which BarrageAdapter
 * reads to build one LineText row per message. On attach, the panel slides in with a ValueAnimator
 * and applies system window insets as extra padding. A rightward fling slides it out and then asks
 * LiveUIController to show the small view. A touch on the list pauses auto-scrolling, which
 * resumes 1.5 s after the finger lifts.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrage;
import com.kwai.opensdk.gamelive.ui.IBarrageView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends LinearLayout implements IBarrage {
    private static final String TAG = "BarrageView";

    //region view
    private View mHeader;
    private TextView tvLive, tvPeoples;
    private ImageView ivUser;
    private TextView tvName;

    private ListView mList;
    private BarrageAdapter mAdapter;

    private View mFooter;
    //endregion

    private int mDefaultPadding;
    private Runnable mUpdateViewInsetRunnable;
    //region attr
    private static int backgroundColor = Color.argb(204, 0, 0, 0);
    private String mPeoples, mLikeCount;
    private int mWidth, mHeight;
    private boolean mIsLandScape;

    private float lastX = -1;
    private float lastY = -1;
    private float startX, startY;
    //endregion

    int mCurrentDx = 0;//移动的距离

    /**
     * Counts as a fling only when velocityX is positive (toward the right) and its magnitude beats
     * the vertical one. For example, vx=800, vy=300 hides the panel, while vx=-800 or vx=200,
     * vy=500 does nothing and returns false.
     */
    private GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFling = false;
            if (velocityX > 0) {
                if (Math.abs(velocityX) - Math.abs(velocityY) > 0) {
                    isFling = true;
                }
            }
            if (isFling) {
                hideViewSmooth();
            }
            return isFling;
        }
    };
    /**
     * Field initializers run after the LinearLayout constructor and before init, so getContext()
     * already returns the context here.
     */
    private GestureDetector mGesture = new GestureDetector(getContext(), listener);
    /**
     * True while a slide animation runs; smooth ignores new requests until it clears.
     */
    private boolean mIsScroll = false;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //region init
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        setOrientation(VERTICAL);
        // The 10 dp padding is kept in mDefaultPadding so that updateWindowInsets can add the
        // insets on top of it rather than on top of earlier insets.
        int padding = ViewUtil.dip2px(context, 10);
        mDefaultPadding = padding;
        setPadding(padding, padding, padding, padding);
        // Children are added in order header, list, footer, which sets their vertical order in
        // this LinearLayout.
        initHeader(context);

        mList = new ListView(context);
        // A height of 0 with weight 1 makes the list take whatever height the header and footer
        // leave.
        LayoutParams mRecycleParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mRecycleParams.weight = 1;
        addView(mList, mRecycleParams);

        initFooter(context);

        mAdapter = new BarrageAdapter();
        // mBarrage is always empty at this point, so the last message kept by DataManager is shown
        // at once when one exists.
        if (mBarrage.size() == 0 && DataManager.getInstance().getLastBarrager() != null) {
            mBarrage.add(DataManager.getInstance().getLastBarrager());
        }
        mList.setAdapter(mAdapter);
        // ALWAYS_SCROLL keeps the newest message in view as items are added.
        mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        setBackgroundColor(backgroundColor);
        mList.setDivider(new ColorDrawable(0));
        mList.setDividerHeight(ViewUtil.dip2px(context, 3.5f));
        mList.setVerticalScrollBarEnabled(false);

        mList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // When the finger lifts, changeState is posted, and it restores
                        // auto-scroll after 1500 ms. A new ACTION_DOWN within that time cancels
                        // it, so auto-scroll stays paused while the user keeps browsing.
                        LiveUIController.getController().getUIHandler().postDelayed(changeState, 1500);
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        LiveUIController.getController().getUIHandler().removeCallbacks(changeState);
                        // NORMAL mode stops new messages from pulling the list to the bottom while
                        // the user scrolls through older ones.
                        mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                        break;
                    }
                }
                return mList.onTouchEvent(event);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateWindowInsets(View view) {
        // Runs only when the view has a parent and margin-capable layout params.
        // getRootWindowInsets needs API 23, hence the RequiresApi.
        if (getLayoutParams() instanceof MarginLayoutParams && getParent() instanceof ViewGroup) {
            WindowInsets windowInsets = view.getRootWindowInsets();
            int left = windowInsets.getSystemWindowInsetLeft();
            int top = windowInsets.getSystemWindowInsetTop();
            int right = windowInsets.getSystemWindowInsetRight();
            // The bottom inset is added only in landscape. In portrait, the bottom padding stays
            // at the default.
            int bottom = 0;
            if (mIsLandScape) {
                bottom = windowInsets.getSystemWindowInsetBottom();
            }
            setPadding(mDefaultPadding + left, mDefaultPadding + top, mDefaultPadding + right, mDefaultPadding + bottom);
        }
    }

    public class BarrageAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            // ListView requires each type to fall in the range 0 to getViewTypeCount()-1, so every
            // Barrage.type must be below Barrage.TYPE_COUNT.
            return mBarrage.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return Barrage.TYPE_COUNT;
        }

        private View getViewByType(int position, ViewGroup parent) {
            getItemViewType(position);
            // every type is shown as a single line of text
            TextView item = new LineText(parent.getContext());
            // Disabled, non-clickable rows leave touches to the list's own scrolling.
            item.setEnabled(false);
            item.setClickable(false);
            return item;
        }

        @Override
        public int getCount() {
            return mBarrage.size();
        }

        @Override
        public Object getItem(int position) {
            return mBarrage.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as is. Only a fresh row is built, and each row is
            // rebound through IBarrageView.update.
            View result = convertView;
            if (result == null) {
                result = getViewByType(position, parent);
            }
            if (result != null) {
                IBarrageView item = (IBarrageView) result;
                item.update(mBarrage.get(position));
            }
            return result;
        }
    }

    //弹幕
    private List<Barrage> mBarrage = new ArrayList<>();
    /**
     * Cap on kept messages; the add methods trim the oldest entries against it.
     */
    private int MAX = 50;//缓存的最大数量

    private Runnable changeState = new Runnable() {
        @Override
        public void run() {
            // Goes back to auto-scroll and moves smoothly to the last item, undoing the NORMAL
            // mode set on ACTION_DOWN.
            mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (mList != null && mAdapter.getCount() > 0) {
                mList.smoothScrollToPosition(mAdapter.getCount() - 1);
            }
        }
    };
    //endregion

    //region orientation

    @Override
    public boolean isLandscape() {
        return mIsLandScape;
    }

    @Override
    public void setLandscape(boolean landscape) {
        mIsLandScape = landscape;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads sizes from the layout params, so the view must be added with params already set.
        mWidth = getLayoutParams().width;
        mHeight = getLayoutParams().height;
        if (getContext() != null) {
            mIsLandScape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        // The slide-in runs on each attach, using the orientation read just above.
        showSmooth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listener reruns updateWindowInsets whenever insets are dispatched. The direct
            // call after it applies the current insets at once.
            mOnApplyWindowInsetsListener = new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    updateWindowInsets(v);
                    return insets;
                }
            };
            setOnApplyWindowInsetsListener(mOnApplyWindowInsetsListener);
            updateWindowInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending inset update so that it cannot run after detach.
        if (mUpdateViewInsetRunnable != null) {
            removeCallbacks(mUpdateViewInsetRunnable);
        }
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnApplyWindowInsetsListener(null);
        }
    }

    private View.OnApplyWindowInsetsListener mOnApplyWindowInsetsListener;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller is told about the change first; only then is the local orientation flag
        // updated.
        LiveUIController.onConfigurationChanged(newConfig);
        mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Insets are read 500 ms later rather than at once, giving the window time to settle
            // in the new orientation. The runnable clears its own field and acts only if the view
            // is still visible, parented and attached.
            mUpdateViewInsetRunnable = new Runnable() {
                @Override
                public void run() {
                    mUpdateViewInsetRunnable = null;
                    boolean visibility = getVisibility() == VISIBLE;
                    if (visibility && getParent() != null) {
                        if (isAttachedToWindow()) {
                            try {
                                updateWindowInsets(BarrageView.this);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            };
            postDelayed(mUpdateViewInsetRunnable, 500);
        }
    }
    //endregion

    //region touch && click
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children only get the event when this view's own onTouchEvent returns true first. The
        // empty click listener makes the view clickable, which keeps that true while the view is
        // enabled.
        // The fling detector is fed here, once per event, as onTouchEvent can run twice.
        mGesture.onTouchEvent(ev);
        return onTouchEvent(ev) && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    //endregion

    @Override
    public void close() {

    }

    private void initHeader(Context context) {
        // inflate with this as root attaches the layout and returns this view itself, so the
        // findViewById calls search the whole panel.
        mHeader = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "live_barrage_header"), this);
        tvLive = mHeader.findViewById(ResUtil.getId(getContext(), "tv_header_like"));
        tvPeoples = mHeader.findViewById(ResUtil.getId(getContext(), "tv_header_people"));
        ivUser = mHeader.findViewById(ResUtil.getId(getContext(), "iv_header_icon"));
        tvName = mHeader.findViewById(ResUtil.getId(getContext(), "tv_header_name"));
        // Header counts start from the last values saved in DataManager, with "0" when none are
        // saved.
        tvLive.setText(TextUtils.isEmpty(DataManager.getLastLike()) ? "0" : DataManager.getLastLike());
        tvPeoples.setText(TextUtils.isEmpty(DataManager.getLastCount()) ? "0" : DataManager.getLastCount());
    }

    private void initFooter(Context context) {
        mFooter = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "live_barrage_footer"), this);
        ImageView ivSmall = mFooter.findViewById(ResUtil.getId(context, "iv_small"));
        ivSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUIController.getController().showSmall();
            }
        });
        final View tvClose = mFooter.findViewById(ResUtil.getId(context, "tv_close"));
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                Context context;
                // With overlay permission, the dialog uses the clicked view's context. Without it,
                // the dialog uses the current activity, and the panel first shrinks to the small
                // view.
                if (UiUtil.canDrawOverlays(GameLive.getInstance().getContext())) {
                    context = v.getContext();
                } else {
                    context = UiUtil.getCurrentActivity();
                    LiveUIController.getController().showSmall();
                }
                Statics.logAllinLiveEvent("allin_sdk_end_live");
                TipDialog.Builder builder = new TipDialog.Builder(context);
                builder.setTitle(UiUtil.getString(context, "live_tip_close"));
                // The commit button carries the cancel text and keeps the live going. The cancel
                // button carries the confirm text and stops the live.
                builder.setCommitButton(UiUtil.getString(context, "live_tip_cancel"));
                builder.setCancelButton(UiUtil.getString(context, "live_tip_confirm"));
                builder.setOnCommitListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // keep the live going
                        Statics.logAllinLiveEvent("allin_sdk_end_live_continue");
                    }
                });
                builder.setOnCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // end the live
                        Statics.logAllinLiveEvent("allin_sdk_end_live_close");
                        GameLive.getInstance().stopLive();
                    }
                });
                builder.show();
                Statics.logAllinLiveEvent("allin_sdk_end_live_reconfirmation");
            }
        });
        final ImageView iv_mic = mFooter.findViewById(ResUtil.getId(context, "iv_mic"));
        iv_mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the mic state: empty or "0" means on, so a click turns it off and
                // stores "1"; "1" means off, so a click turns it back on and stores "0".
                ViewUtil.clickDelay(v);
                String tag = (String) v.getTag();
                if (TextUtils.isEmpty(tag) || "0".equals(tag)) {
                    v.setTag("1");
                    iv_mic.setImageResource(ResUtil.getDrawable(v.getContext(), "livesdk_micro_off"));
                    GameLive.getInstance().closeMicrophone();
                } else {
                    v.setTag("0");
                    iv_mic.setImageResource(ResUtil.getDrawable(v.getContext(), "livesdk_micro_on"));
                    GameLive.getInstance().openMicrophone();
                }
            }
        });
    }

    //region update UI

    public void setHeader(String showCount, String peoples) {
        // updateHeader compares against the old mPeoples, so it must run before mPeoples is
        // overwritten.
        updateHeader(showCount, peoples);
        mPeoples = peoples;
        DataManager.setLastCount(peoples);
    }

    public void setUser(Pair<String, String> user) {
        // The icon comes from DataManager, not from the pair. Only the pair's second value is
        // used, as the name.
        ivUser.setImageBitmap(DataManager.getInstance().getUserIcon());
        tvName.setText(user.second);
    }

    public void updateHeader(String showCount, String peoples) {
        // showCount is displayed, but peoples decides whether anything changed. An empty or
        // unchanged peoples leaves the text alone, unless the text is blank, in which case it
        // becomes "0".
        if (!TextUtils.isEmpty(peoples) && !peoples.equals(mPeoples)) {
            tvPeoples.setText(showCount);
        } else if (TextUtils.isEmpty(tvPeoples.getText().toString())) {
            tvPeoples.setText("0");
        }
    }

    public void updateLikeCount(String likeCount) {
        // The label changes only for a non-empty count that differs from the last one. An empty
        // count leaves both mLikeCount and the saved value untouched.
        if (!TextUtils.isEmpty(likeCount) && !likeCount.equals(mLikeCount)) {
            tvLive.setText(likeCount);

        } else if (TextUtils.isEmpty(tvLive.getText().toString())) {
            tvLive.setText("0");
        }
        if (!TextUtils.isEmpty(likeCount)) {
            mLikeCount = likeCount;
            DataManager.setLastLike(likeCount);
        }
    }
    //endregion

    //region add
    @Override
    public void addBarrage(Barrage barrage) {
        // The oldest message is dropped only once the list already holds more than MAX. For
        // example, with 51 entries, one is removed before the add, leaving 51 again.
        if (mBarrage.size() > MAX) {
            mBarrage.remove(0);
        }
        mBarrage.add(barrage);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addBarrages(List<Barrage> list) {
        // The excess beyond MAX is removed from the front, capped at the current size. For
        // example, 45 kept plus 10 new gives an excess of 5, so indices 4 down to 0 go, leaving 40
        // plus 10 for 50. A batch of 60 clears all 45 entries and keeps all 60.
        if (mBarrage.size() + list.size() > MAX) {
            // Indices are removed from high to low, so each removal leaves the lower indices still
            // valid.
            for (int i = Math.min(mBarrage.size() + list.size() - MAX, mBarrage.size()) - 1; i >= 0; --i) {
                mBarrage.remove(i);
            }
        }
        mBarrage.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
    //endregion

    //region smooth

    private void translationView(float distance) {
        this.setTranslationX(distance);
        mCurrentDx = (int) distance;
    }

    private void recovery() {
        final ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0F);
        animator.setDuration(500L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                final int w = (int) (mCurrentDx * floatValue);
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        BarrageView.this.translationView(w);
                        mCurrentDx = 0;
                    }
                });
            }
        });
        animator.start();
    }

    private void hideViewSmooth() {
        // Goes from 1 to 0: the offset grows from 0 to the full size, moving the panel out. When
        // it ends, the panel switches to the small view.
        smooth(0, 1, true, mIsLandScape);
    }

    private void showSmooth() {
        // Goes from 1 to 0: the offset shrinks from the full size to 0, bringing the panel into
        // place.
        smooth(1, 0, false, mIsLandScape);
    }

    private void smooth(float start, float end, final boolean isHide, final boolean isLandScape) {
        if (mIsScroll) return;
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(400L);
        animator.setInterpolator(new DecelerateInterpolator());
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // The distance is the layout width in landscape, where the slide is horizontal, and the
        // height in portrait, where it is vertical.
        final int width = mIsLandScape ? layoutParams.width : layoutParams.height;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                //开始的位置+移动的像素
                final int w = (int) ((width - mCurrentDx) * floatValue) + mCurrentDx;
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = BarrageView.this.getLayoutParams();
                        // Embedded FrameLayout children are moved with a negative right or top
                        // margin. Floating windows with WindowManager params are moved by
                        // translation: to the right in landscape, upward in portrait.
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            if (isLandScape) {
                                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, -w, 0);
                            } else {
                                ((FrameLayout.LayoutParams) layoutParams).setMargins(0, -w, 0, 0);
                            }
                        } else if (layoutParams instanceof WindowManager.LayoutParams) {
                            if (isLandScape) {
                                BarrageView.this.setTranslationX(w);
                            } else {
                                BarrageView.this.setTranslationY(-w);
                            }
                        }
                        // Setting the params again makes the new margins take effect by triggering
                        // a fresh layout.
                        BarrageView.this.setLayoutParams(layoutParams);
                    }
                });
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsScroll = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the guard and the start offset, and puts margins and translation back to
                // 0. The view therefore rests in place once the slide ends, including after a
                // hide.
                mIsScroll = false;
                mCurrentDx = 0;
                if (isHide) {
                    LiveUIController.getController().showSmall();
                }
                ViewGroup.LayoutParams layoutParams = BarrageView.this.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    if (isLandScape) {
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                    } else {
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                    }
                } else if (layoutParams instanceof WindowManager.LayoutParams) {
                    if (isLandScape) {
                        BarrageView.this.setTranslationX(0);
                    } else {
                        BarrageView.this.setTranslationY(0);
                    }
                }
                BarrageView.this.setLayoutParams(layoutParams);
                // After the slide, the list jumps to the newest message if there is one.
                if (mList != null && mAdapter.getCount() > 0) {
                    mList.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }
        });
        animator.start();
    }

    //endregion
}
