/*
 * Command that AppRouter.share sends to the navigator. It carries the file to share, its MIME type
 * and a string resource id for the accompanying message, all fixed at construction.
 */
package co.ixrotor.call.recorder.navigation;

import java.io.File;

import ru.terrakok.cicerone.commands.Command;

public class Share implements Command {
    private final File file;
    private final String type;
    private final int messageId;

    public Share(File file, String type, int messageId) {
        this.file = file;
        this.type = type;
        this.messageId = messageId;
    }

    public File getFile() {
        return file;
    }

    public String getType() {
        return type;
    }

    public int getMessageId() {
        return messageId;
    }
}
