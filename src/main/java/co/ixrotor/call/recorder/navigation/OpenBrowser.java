/*
 * A navigation command that carries only a link, which the navigator handling it reads back
 * through getLink.
 */
package co.ixrotor.call.recorder.navigation;

import ru.terrakok.cicerone.commands.Command;

/**
 * Asks the navigator to open the link in an outside app with ACTION_VIEW.
 */
public class OpenBrowser implements Command {
    private final String link;

    public OpenBrowser(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
