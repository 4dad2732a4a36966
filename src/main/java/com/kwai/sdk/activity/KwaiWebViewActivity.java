package com.kwai.sdk.activity;

/**
 * The newer stack's web page Activity (extras extra_url, extra_title, extra_need_show_title). The
 * older stack's page does the same job and serves it.
 */
public class KwaiWebViewActivity extends com.kwai.common.internal.web.KwaiWebViewActivity {
}
