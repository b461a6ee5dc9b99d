/*
 * A navigation command holding only an int resource id, which the handling navigator turns into
 * text; the id is stored as given and never checked here.
 */
package co.ixrotor.call.recorder.navigation;

import ru.terrakok.cicerone.commands.Command;

/**
 * Carries a string resource id; the navigator resolves it to text and shows it as a toast.
 */
public class SystemLocalizedMessage implements Command {
    private final int messageId;

    public SystemLocalizedMessage(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
