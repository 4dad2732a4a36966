/*
 * Base class for the face pages. onCreateView inflates a shared frame that holds a title bar and a
 * vertical container, then calls the subclass's initViews. initViews usually calls addLayout to
 * put its own content into the container, and findView or findClickableView to look up views in
 * it. Lookups search only the container, so they work only after onCreateView has stored it.
 */
package com.webank.facelight.ui.live;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.sdk.R;
import com.webank.facelight.ui.component.TitleBar;
import com.webank.normal.tools.WLogger;

public abstract class BaseFaceFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that addLayout can inflate content later, from inside initViews.
     */
    private LayoutInflater inflater;
    private LinearLayout   container;
    private TitleBar       titleBar;

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 加载内容布局并加入容器，返回容器
     */
    public View addLayout(int contentLayoutId) {
        // Inflated with no parent, so the XML root's layout attributes are dropped; the next line
        // sets match-parent width and height instead.
        View contentView = inflater.inflate(contentLayoutId, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
        // Returns the container, not the inflated content view.
        return container;
    }

    public void onClick(View v) {

    }

    /**
     * 获得xml控件
     */
    @SuppressWarnings("unchecked")
    public <T extends Object> T findView(int id) {
        return (T)container.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findClickableView(int id) {
        T v = (T)container.findViewById(id);
        // The id must exist in the container, because the listener is set without a null check;
        // clicks then reach this fragment's onClick.
        v.setOnClickListener(this);
        return v;

    }

    /**
     * 隐藏titlebar
     */
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    int getColorById(int id) {
        // A detached fragment does not read resources; it logs an error and returns 0.
        if (this.isAdded()) {
            return getResources().getColor(id);
        } else {
            WLogger.e(getClass().getSimpleName(), "the face page is not attached to Activity");
            return 0;
        }
    }

    String getStringById(int id) {
        // Same attachment check as getColorById; a detached fragment gets an empty string.
        if (this.isAdded()) {
            return getResources().getString(id);
        } else {
            WLogger.e(getClass().getSimpleName(), "the face page is not attached to Activity");
            return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        this.container = (LinearLayout)rootView.findViewById(R.id.wbcf_contain);
        // Must come after the container is assigned, because findView searches the container.
        titleBar = findView(R.id.wbcf_title_bar);
        // Called last so that the inflater, container and title bar are all set before subclass
        // code uses them.
        initViews();
        return rootView;
    }

}
