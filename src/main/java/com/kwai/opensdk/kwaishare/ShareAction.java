/*
 * Holds the page and platform a share targets, defaulting to the editor and the app; checkShare
 * receives it but does not read it.
 */
package com.kwai.opensdk.kwaishare;

public class ShareAction {

    public SharePage sharePage = SharePage.KWAI_EDITOR;
    public SharePlatform sharePlatform = SharePlatform.KWAI;

    public ShareAction() {}

    public ShareAction(SharePage page,SharePlatform platform){
        sharePage = page;
        sharePlatform = platform;
    }

    public SharePage getSharePage() {
        return sharePage;
    }

    public void setSharePage(SharePage sharePage) {
        this.sharePage = sharePage;
    }

    public SharePlatform getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(SharePlatform sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

}
