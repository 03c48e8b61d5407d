/*
 * Called when the player confirms leaving, as CSExitDialog's exit button does.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSExitCallback {
    void onExit();
}
