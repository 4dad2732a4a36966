package com.kwai.kanas.debug;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.page.PageRecord;

/**
 * Debug overlay that shows the page Kanas takes as current, laid over the top of an activity.
 */
public class PageInfoView extends TextView {

  /**
   * Where refresh() reads the current page; Kanas sets it when it starts.
   */
  @Nullable
  public static volatile Supplier<PageRecord> currentPage;

  public PageInfoView(Context context) {
    super(context);
    setBackgroundColor(0xCC000000);
    setTextColor(Color.WHITE);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    refresh();
  }

  public void refresh() {
    Supplier<PageRecord> source = currentPage;
    PageRecord record = source == null ? null : source.get();
    if (record == null) {
      setText("Kanas: no page");
      return;
    }
    setText("page: " + record.name + "\nidentity: " + record.identity + "\nparams: " + record.getParams()
        + "\nrefer: " + (record.referPage == null ? "" : record.referPage.name));
  }
}
