// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): goes back to a screen in the
// chain; a null key means the root.
package ru.terrakok.cicerone.commands;

public class BackTo implements Command {
    private final String screenKey;

    public BackTo(String screenKey) {
        this.screenKey = screenKey;
    }

    public String getScreenKey() {
        return screenKey;
    }
}
