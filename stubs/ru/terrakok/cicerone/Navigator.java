// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): applies router commands.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommands(Command[] commands);
}
