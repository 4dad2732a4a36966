// Stand-in for the closed pay library's ActivityResultCallback (com.velbeno.gateway.pay.callback): the
// result of an activity a library screen started.
package com.velbeno.gateway.pay.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
