/*
 * Callback that receives the share option a user tapped in the share dialog.
 */
package com.kwai.common.internal.web;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;

public interface WebViewShareItemClickListener {
	void onClick(AllInWebViewShareOption option);
}
