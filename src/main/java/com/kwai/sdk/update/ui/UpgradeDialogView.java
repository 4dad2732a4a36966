/*
 * state holds a DownloadManager status code. It is seeded from the DownStatus in the params, with
 * 0 when there is none, and updated from DownStatus events on RxBus. refresh maps it to the status
 * line and the button text. The OK button installs once the download succeeded, starts a download
 * unless one is running, and does nothing while one runs. finish disposes the event subscription
 * before closing.
 */
package com.kwai.sdk.update.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The SDK's own upgrade prompt (router "view_upgrade_apk"): downloads the new version, shows its
 * progress and installs it once downloaded. A forced update has no "later".
 */
public class UpgradeDialogView extends FrameView {
    /**
     * Required in the params: attachActivity calls info.isForceUpdate() and the download uses it.
     */
    private VersionUpgradeInfo info;
    /**
     * 0 matches no DownloadManager status, so refresh shows the download button with no status
     * text.
     */
    private int state;
    private View view;
    private TextView statusTv;
    private TextView okBtn;
    private Disposable statusSubscription;

    public UpgradeDialogView(Activity activity, Bundle params) {
        super(activity, params);
        info = params.getParcelable("key_upgrade_version_info");
        DownStatus status = params.getParcelable("key_upgrade_is_downloaded");
        state = status == null ? 0 : status.getState();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "kwai_view_upgrade"), null);
        statusTv = view.findViewById(ResourceUtil.getId(activity, "upgrade_status"));
        okBtn = view.findViewById(ResourceUtil.getId(activity, "upgrade_ok_btn"));
        View laterBtn = view.findViewById(ResourceUtil.getId(activity, "upgrade_later_btn"));
        // A forced update hides the later button, leaving only the download or install button.
        laterBtn.setVisibility(info.isForceUpdate() ? View.GONE : View.VISIBLE);
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUpgrade upgrade = PluginManager.getPlugin(IUpgrade.class);
                if (state == DownloadManager.STATUS_SUCCESSFUL) {
                    upgrade.installDownloadedPackage();
                } else if (state != DownloadManager.STATUS_RUNNING) {
                    // Set to RUNNING before the download starts, so a second tap before the first
                    // status event cannot start another download.
                    state = DownloadManager.STATUS_RUNNING;
                    upgrade.downloadWithoutCheck(info);
                    refresh(0);
                }
            }
        });
        // Subscribes only once even if attachActivity runs again; finish disposes it and resets it
        // to null.
        if (statusSubscription == null) {
            statusSubscription = RxBus.INSTANCE.observe(DownStatus.class, 2).subscribe(new Consumer<DownStatus>() {
                @Override
                public void accept(DownStatus downStatus) {
                    state = downStatus.getState();
                    long total = downStatus.getTotalLength();
                    // Example: 3,000,000 of 12,000,000 bytes gives 25 percent. A total of 0 or
                    // less shows 0 percent.
                    refresh(total > 0 ? (int) (downStatus.getDownloadLength() * 100 / total) : 0);
                }
            });
        }
        // Shows the starting state, e.g. the install button when the params say the package is
        // already downloaded.
        refresh(0);
    }

    /**
     * The status line and button follow state. PAUSED is none of the three named cases, so it
     * falls to the last branch: download button and empty status. In the running and pending
     * branch the button text is left unchanged.
     */
    private void refresh(int percent) {
        Activity activity = getActivity();
        if (state == DownloadManager.STATUS_SUCCESSFUL) {
            statusTv.setText("");
            okBtn.setText(ResourceUtil.getString(activity, "kwai_sdk_upgrade_install"));
        } else if (state == DownloadManager.STATUS_RUNNING || state == DownloadManager.STATUS_PENDING) {
            // The downloading string is a format string that takes percent as its argument.
            statusTv.setText(activity.getString(ResourceUtil.getResourceId(activity, "kwai_sdk_upgrade_downloading", "string"), percent));
        } else {
            statusTv.setText(state == DownloadManager.STATUS_FAILED ? ResourceUtil.getString(activity, "kwai_sdk_upgrade_failed") : "");
            okBtn.setText(ResourceUtil.getString(activity, "kwai_sdk_upgrade_download"));
        }
    }

    @Override
    public void finish() {
        // Stops status events before closing, so none arrive at a finished view.
        if (statusSubscription != null) {
            statusSubscription.dispose();
            statusSubscription = null;
        }
        super.finish();
    }
}
