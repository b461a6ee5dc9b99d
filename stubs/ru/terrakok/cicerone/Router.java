// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): the router calls the app makes.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.SystemMessage;

public class Router extends BaseRouter {

    public void navigateTo(String screenKey) {
        navigateTo(screenKey, null);
    }

    public void navigateTo(String screenKey, Object data) {
        executeCommands(new Forward(screenKey, data));
    }

    /** Clears the chain back to the root screen, then opens screenKey on top of it. */
    public void newScreenChain(String screenKey, Object data) {
        executeCommands(new BackTo(null), new Forward(screenKey, data));
    }

    public void exit() {
        executeCommands(new Back());
    }

    public void showSystemMessage(String message) {
        executeCommands(new SystemMessage(message));
    }
}
