// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): marker for navigation commands.
package ru.terrakok.cicerone.commands;

public interface Command {
}
