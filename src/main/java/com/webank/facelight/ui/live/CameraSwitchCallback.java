/*
 * Re-enables the fragment's camera switch button once the camera switcher reports the switch
 * finished. This undoes the disable done in CameraSwitchClickListener.onClick.
 */
package com.webank.facelight.ui.live;

import com.webank.mbank.wecamera.WeCameraSwitcher;

class CameraSwitchCallback implements WeCameraSwitcher.SwitchCallback {
    final CameraSwitchClickListener listener;

    CameraSwitchCallback(CameraSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.fragment.switchButton.setEnabled(true);
    }
}
