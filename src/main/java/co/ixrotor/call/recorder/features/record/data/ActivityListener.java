/*
 * A static counter tracks foreground activities. Each activityResumed must be matched by one
 * activityPaused, and the activity counts as visible while the counter is above zero.
 */
package co.ixrotor.call.recorder.features.record.data;

public class ActivityListener {

  private static int activityVisible = 0;

  public static boolean isActivityVisible() {
    return activityVisible  > 0;
  }

  public static void activityResumed() {
    activityVisible++;
  }

  public static void activityPaused() {
    activityVisible--;
  }
}
