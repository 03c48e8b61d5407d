/*
 * Alert dialog with leave and continue buttons; setExiCallback decides what leaving does.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import rendavik.cs.com.rendavik.common.http.CSExitCallback;

/**
 * Asks whether to leave the game; confirming calls the exit callback.
 */
public class CSExitDialog extends AlertDialog {

    /**
     * Null until setExiCallback is called; until then the exit button only closes the dialog.
     */
    private CSExitCallback exitCallback;

    public CSExitDialog(Activity activity) {
        super(activity);
        setMessage("确定要退出游戏吗？");
        setButton(BUTTON_POSITIVE, "退出", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitCallback != null) {
                    exitCallback.onExit();
                }
            }
        });
        // A null listener still dismisses the dialog, so continue simply closes it and the game
        // goes on.
        setButton(BUTTON_NEGATIVE, "继续游戏", (OnClickListener) null);
    }

    public void setExiCallback(CSExitCallback callback) {
        this.exitCallback = callback;
    }
}
