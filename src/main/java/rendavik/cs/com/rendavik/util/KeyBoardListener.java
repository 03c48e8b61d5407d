/*
 * getInstance builds a new listener on every call. init must run after setContentView, because it
 * takes the first child of the content frame and hooks a global layout listener on it. On each
 * layout pass, the visible window height is compared with the last height applied, and the child
 * is resized only when it changed.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content above the soft keyboard: the content's height follows the visible part of
 * the window.
 */
public class KeyBoardListener {

    private final Activity activity;
    private View content;
    /**
     * Starts at 0, so the first positive visible height is always applied.
     */
    private int usableHeightPrevious;

    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        // Before a layout is set, the frame has no child and init does nothing.
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                // Height of the window part not covered by system UI or keyboard. For example, a
                // visible frame of 2000 px that shrinks to 1200 px when the keyboard opens sets
                // the content to 1200.
                int usableHeight = visible.bottom - visible.top;
                if (usableHeight != usableHeightPrevious && usableHeight > 0) {
                    content.getLayoutParams().height = usableHeight;
                    content.requestLayout();
                    // Remembering the height stops the requested layout from causing another
                    // resize on the next pass.
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
