/*
 * Pages a share can open; only the editor exists.
 */
package com.kwai.opensdk.kwaishare;

public enum SharePage {
    /**
     * open KwaiEditor
     */
    KWAI_EDITOR,
}
