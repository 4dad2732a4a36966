/*
 * Contract for a face overlay view: tip and reason text, status, progress, and the face rectangle
 * with screen-to-face mapping.
 */
package com.webank.facelight.ui.live;

import android.graphics.Rect;
import android.graphics.RectF;

public interface FaceRectView {

	void setTipText(String text);

	void setReasonText( String text);

	void setTipVisibility(int visibility);

	void setStatus(int status);

	void setProgress(int progress);

	void setFaceRect(RectF rect);

	RectF getFaceRect();

	RectF mapToFaceRect(Rect screen);

}
