// Stand-in for the unserved Cicerone library (ru.terrakok.cicerone): turns commands into
// transactions on a support FragmentManager, with one back stack entry (named by the screen key)
// per screen opened with Forward.
package ru.terrakok.cicerone.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedList;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;
import ru.terrakok.cicerone.commands.SystemMessage;

public abstract class SupportFragmentNavigator implements Navigator {
    private final FragmentManager fragmentManager;
    private final int containerId;
    /** Names of the back stack entries, kept in step with the commands applied in one batch. */
    protected LinkedList<String> localStackCopy;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        fragmentManager.executePendingTransactions();
        localStackCopy = new LinkedList<>();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            localStackCopy.add(fragmentManager.getBackStackEntryAt(i).getName());
        }
        for (Command command : commands) {
            applyCommand(command);
        }
    }

    protected void applyCommand(Command command) {
        if (command instanceof Forward) {
            Forward forward = (Forward) command;
            open(command, forward.getScreenKey(), forward.getTransitionData(), true);
        } else if (command instanceof Back) {
            if (localStackCopy.size() > 0) {
                fragmentManager.popBackStack();
                localStackCopy.removeLast();
            } else {
                exit();
            }
        } else if (command instanceof Replace) {
            Replace replace = (Replace) command;
            boolean inStack = localStackCopy.size() > 0;
            if (inStack) {
                fragmentManager.popBackStack();
                localStackCopy.removeLast();
            }
            open(command, replace.getScreenKey(), replace.getTransitionData(), inStack);
        } else if (command instanceof BackTo) {
            String key = ((BackTo) command).getScreenKey();
            if (key == null) {
                backToRoot();
            } else {
                int index = localStackCopy.lastIndexOf(key);
                if (index != -1) {
                    fragmentManager.popBackStack(key, 0);
                    while (localStackCopy.size() > index + 1) {
                        localStackCopy.removeLast();
                    }
                } else {
                    backToUnexisting(key);
                }
            }
        } else if (command instanceof SystemMessage) {
            showSystemMessage(((SystemMessage) command).getMessage());
        }
    }

    private void open(Command command, String screenKey, Object data, boolean addToBackStack) {
        Fragment fragment = createFragment(screenKey, data);
        if (fragment == null) {
            unknownScreen(command);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setupFragmentTransactionAnimation(command, fragmentManager.findFragmentById(containerId), fragment, transaction);
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(screenKey);
            localStackCopy.add(screenKey);
        }
        transaction.commit();
    }

    private void backToRoot() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        localStackCopy.clear();
    }

    /** Called for BackTo a key that is not in the stack: goes back to the root. */
    protected void backToUnexisting(String screenKey) {
        backToRoot();
    }

    /** Hook to set transitions on the fragments of a Forward or Replace transaction. */
    protected void setupFragmentTransactionAnimation(Command command, Fragment currentFragment,
                                                     Fragment nextFragment, FragmentTransaction fragmentTransaction) {
    }

    protected void unknownScreen(Command command) {
        throw new RuntimeException("Can't create a screen for passed screenKey.");
    }

    /** Returns the fragment for screenKey, or null when the key is unknown. */
    protected abstract Fragment createFragment(String screenKey, Object data);

    protected abstract void showSystemMessage(String message);

    protected abstract void exit();
}
