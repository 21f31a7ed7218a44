// Stand-in for the happybubble library's BubbleDialog: a dialog whose content is the view given to
// addContentView, placed at the screen edge its Position names. The chained setters return the
// dialog as the caller's type.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class BubbleDialog extends Dialog {
    public enum Position {
        TOP
    }

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setPosition(Position position) {
        getWindow().setGravity(Gravity.TOP);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T addContentView(View view) {
        setContentView(view);
        return (T) this;
    }
}
