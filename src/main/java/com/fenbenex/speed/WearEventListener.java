/*
 * Declares a one-method callback, onConnected, that receives a Bundle argument.
 */
package com.fenbenex.speed;

import android.os.Bundle;

public interface WearEventListener {
    void onConnected( Bundle bundle );
}
