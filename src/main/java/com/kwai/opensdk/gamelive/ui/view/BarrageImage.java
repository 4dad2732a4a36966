/*
 * A gift barrage row: an inflated layout with an icon, two-line name and content text, and a
 * BarrageCountView, all filled by update from a Barrage. The icon's tag holds the bitmap last
 * shown, so loadImage can move the image loader's reference from the old bitmap to the new one.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.common.utils.ResUtil;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrageView;
import com.kwai.opensdk.gamelive.ui.util.DataManager;

public class BarrageImage extends LinearLayout implements IBarrageView {
    private ImageView icon;
    private TextView gift;
    private BarrageCountView count;


    public BarrageImage(Context context) {
        super(context);
        init(context);
    }

    public BarrageImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrageImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Views are looked up by resource name through ResUtil, so the inflated layout has to
        // define these three ids.
        View v = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "live_barrage_image"), this);
        icon = (ImageView) v.findViewById(ResUtil.getId(context, "iv_gift_icon"));
        gift = (TextView) v.findViewById(ResUtil.getId(context, "tv_gift"));
        count = (BarrageCountView) v.findViewById(ResUtil.getId(context, "tv_count"));
    }

    private void reset() {
        // SHOW_ANIM is false, so this always passes false, and the count drops to 0 before the new
        // value is set.
        count.setCount(0, BarrageCountView.SHOW_ANIM ? true : false);
    }

    private void loadImage(final String image) {
        // The tag holds the bitmap shown last, or null on the first load.
        final Object od = icon.getTag();
        Bitmap bitmap = DataManager.getInstance().getBitmapFromUrl(image);
        icon.setImageBitmap(bitmap);

        // References move only when the bitmap changes. A different old bitmap is released and the
        // new one retained, the first load only retains, and the same bitmap again changes
        // nothing.
        if (od != null && od != bitmap) {
            DataManager.getInstance().getImageLoader().removeRefrence((Bitmap) od);
            DataManager.getInstance().getImageLoader().addRefrence(bitmap);
        } else if (od == null) {
            DataManager.getInstance().getImageLoader().addRefrence(bitmap);
        }
        icon.setTag(bitmap);
    }

    @Override
    public void update(Barrage barrage) {
        reset();
        //这里加载的主要是图片
        String content = barrage.name + "\n" + barrage.content;
        SpannableString ss = new SpannableString(content);
        // Name "abc" and content "rose" give "abc\nrose". Span 0 to 3 is the name, bold at 14 dp,
        // and 3 to 8, the newline plus content, is 12 dp.
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, barrage.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, barrage.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), barrage.name.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gift.setText(ss);
        loadImage(barrage.image);
        // With SHOW_ANIM false the barrage's own first-show flag is passed. It is then cleared, so
        // later updates of the same barrage pass false.
        count.setCount(barrage.giftCount, BarrageCountView.SHOW_ANIM ? true : barrage.isFirstShow);
        barrage.isFirstShow = false;
    }
}
