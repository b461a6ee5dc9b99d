/*
 * Cicerone router with extra commands for messages, sharing, links and dialogs. Each method wraps
 * its arguments in a command object and hands it to executeCommands, which passes it on to the
 * active navigator. The Singleton scope shares one instance across the app.
 */
package co.ixrotor.call.recorder.navigation;

import android.support.annotation.StringRes;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.terrakok.cicerone.Router;

@Singleton
public class AppRouter extends Router {

    @Inject
    public AppRouter() {
    }

    public void showMessage(@StringRes int text) {
        executeCommands(new SystemLocalizedMessage(text));
    }

    public void shareAudio(File file, @StringRes int message) {
        share(file, "audio/*", message);
    }

    public void share(File file, String type, @StringRes int message) {
        executeCommands(new Share(file, type, message));
    }

    public void openLink(String link) {
        executeCommands(new OpenBrowser(link));
    }

    public void showDialog(String screenKey, Object data) {
        executeCommands(new ShowDialog(screenKey, data));
    }
}
