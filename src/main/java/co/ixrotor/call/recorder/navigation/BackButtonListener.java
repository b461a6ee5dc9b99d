/*
 * Callback for code that handles a back button press itself.
 */
package co.ixrotor.call.recorder.navigation;

public interface BackButtonListener {
    void onBackPressed();
}
