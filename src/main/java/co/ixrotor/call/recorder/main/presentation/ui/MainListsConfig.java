/*
 * Holds the delete and search flags of the main lists and tells, through ListConfig, whether
 * paging is locked. Setting either flag alone is enough to lock it.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import co.ixrotor.call.recorder.components.ListConfig;

import javax.inject.Inject;

/**
 * Delete and search modes of the main lists. Written on Rx threads and read on the UI thread, so
 * the flags are volatile.
 */
public class MainListsConfig implements ListConfig {

    private volatile boolean deleteMode = false;
    private volatile boolean searchMode = false;

    @Inject
    public MainListsConfig() {
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Paging is locked in delete and search modes.
     */
    @Override
    public boolean isLocked() {
        // For example, with delete off and search on, this returns true.
        return deleteMode || searchMode;
    }
}
