/*
 * Command for opening a dialog that pairs a Screens key with a payload of any type, which the
 * receiver must cast back itself.
 */
package co.ixrotor.call.recorder.navigation;

import ru.terrakok.cicerone.commands.Command;

public class ShowDialog implements Command {
    private final String screenKey;
    private final Object data;

    public ShowDialog(String screenKey, Object data) {
        this.screenKey = screenKey;
        this.data = data;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public Object getData() {
        return data;
    }
}
