// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): attaches and detaches the navigator.
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
