// Stand-in for the unserved tutorialview library: one step of a showcase sequence.
package com.braunster.tutorialview;

import android.view.View;

public class ShowCaseInstance {
    final View view;
    final String title;
    final String description;
    final int padding;
    final boolean first;
    boolean gotItAboveView;

    public ShowCaseInstance(View view, String title, String description, int padding, boolean first) {
        this.view = view;
        this.title = title;
        this.description = description;
        this.padding = padding;
        this.first = first;
    }

    public void setSetGotItAboveView(boolean gotItAboveView) {
        this.gotItAboveView = gotItAboveView;
    }
}
