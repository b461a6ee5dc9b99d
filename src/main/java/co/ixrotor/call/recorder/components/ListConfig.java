/*
 * Single query a pager uses to decide whether page swiping is locked.
 */
package co.ixrotor.call.recorder.components;

public interface ListConfig {

    boolean isLocked();
}
