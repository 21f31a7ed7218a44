// Stand-in for the iOS-style dialog library's DialogUtils: resource colour lookup.
package com.gmail.samehadar.iosdialog.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
