/*
 * Intent action strings passed between the recording service and its listeners; ACTION_IN_SERVICE
 * is also the extra key that carries one of the other actions.
 */
package co.ixrotor.call.recorder.features.record.models;

public class ActionConstants {

    public static final String OPEN_APP = "co.ixrotor.call.recorder.OPEN_APP";

    public static final String ACTION_PAUSE = "co.ixrotor.call.recorder.PAUSE";

    public static final String ACTION_RESUME = "co.ixrotor.call.recorder.RESUME";

    public static final String ACTION_STOP = "co.ixrotor.call.recorder.STOP";

    public static final String ACTION_IN_SERVICE = "co.ixrotor.call.recorder.ACTION_IN_SERVICE";
}
