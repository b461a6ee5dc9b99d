/*
 * Builds and posts the notifications shown while a call is recorded and after it, plus one asking
 * for permissions. Texts and icon colour are read from resources once in the constructor, and
 * every notification uses the same channel id. Each carries a content intent with OPEN_APP sent to
 * AudioRecordService; the recording notification also has pause or resume and stop buttons aimed
 * at the same service, and the clear methods cancel by the fixed ids.
 */
package co.ixrotor.call.recorder.features.record.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.features.record.models.ActionConstants;
import co.ixrotor.call.recorder.features.record.models.RecordTime;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Notificator {

    /**
     * Fixed notification ids; clearTimerNotifications cancels only 100, so a recording
     * notification posted under another id is not cleared by it.
     */
    public final static int NOTIFY_RECORDING_ID = 100;
    public static final int NOTIFY_POST_RECORD_ID = 105;
    public static final int NEED_PERMISSIONS_ID = 106;

    /**
     * On Android O and later the channel name is what users see in the app's notification
     * settings.
     */
    private static final String CHANNEL_ID = "co.ixrotor.call.recorder.record_channel";
    private static final String CHANNEL_NAME = "Recording...";

    private final Context context;
    private final NotificationManager notificationManager;
    private String recording;
    private String stopRecording;
    private String recordingTicker;
    private String pauseRecording;
    private String resumeRecording;
    private String timeFormat;
    private String postRecordMessage;
    private String needPermessionsToRecording;

    private int iconColor;

    @Inject
    public Notificator(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Texts and colour are cached here, so a later change of locale or resources is not
        // reflected in notifications from this instance.
        initializeResources();
    }

    private void initializeResources() {
        Resources resources = context.getResources();
        recording = resources.getString(R.string.recording);
        recordingTicker = resources.getString(R.string.call_recording_started);
        resumeRecording = resources.getString(R.string.resume_recording);
        pauseRecording = resources.getString(R.string.pause_recording);
        stopRecording = resources.getString(R.string.stop_recording);
        timeFormat = resources.getString(R.string.record_time_format);
        postRecordMessage = resources.getString(R.string.call_been_recorded);
        needPermessionsToRecording = resources.getString(R.string.need_permissions_for_rec);
        iconColor = resources.getColor(R.color.colorPrimary);
    }

    /**
     * Posting again under the same id replaces the shown notification, which is how the displayed
     * time and buttons get updated.
     */
    public void makeRecordingNotification(int notificationId, RecordTime recordTime, boolean isPaused) {
        notificationManager.notify(notificationId, getRecordingNotification(recordTime, isPaused));
    }

    public void makePostRecordNotification() {
        notificationManager.notify(NOTIFY_POST_RECORD_ID, getPostRecordNotification());
    }

    public void makeNeedPermissionsNotification() {
        notificationManager.notify(NEED_PERMISSIONS_ID, getNeedPermissionsNotification());

    }

    public Notification getRecordingNotification(RecordTime recordTime, boolean isPaused) {
        // On Android O and later the shared channel is created only here, so the post-record and
        // permission notifications rely on this method having run first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // The first button flips with isPaused: when paused it shows the play icon and resume text
        // and sends ACTION_RESUME, otherwise the pause icon and text with ACTION_PAUSE. The stop
        // button is always present, and setOngoing keeps the notification from being swiped away.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(recordingTicker)
                .setContentTitle(recording)
                .setContentText(getTime(recordTime))
                .setChannelId(CHANNEL_ID)
                .setSound(null)
                .setVibrate(null)
                .addAction(isPaused ? R.drawable.ic_play : R.drawable.ic_pause, isPaused ? resumeRecording : pauseRecording,
                        getActionIntent(isPaused ? ActionConstants.ACTION_RESUME : ActionConstants.ACTION_PAUSE))
                .addAction(R.drawable.ic_stop_white_24dp, stopRecording, getActionIntent(ActionConstants.ACTION_STOP))
                .setOngoing(true);

        // From Android M the mic icon is tinted with the primary colour; older versions fall back
        // to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_mic).setColor(iconColor);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        builder.setContentIntent(getActionIntent(ActionConstants.OPEN_APP));

        return builder.build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.enableLights(true);
            // Sound and vibration are turned off on the channel as well, since on Android O and
            // later the channel settings govern them rather than the builder calls.
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Passes hours, minutes and seconds as the first, second and third arguments of the
     * record_time_format resource, formatted in the default locale.
     */
    private String getTime(RecordTime recordTime) {
        return String.format(Locale.getDefault(), timeFormat, recordTime.hours, recordTime.minutes, recordTime.seconds);
    }

    private PendingIntent getActionIntent(String action) {
        Intent intent = new Intent(context, AudioRecordService.class);
        intent.setAction(action);

        // All action intents share request code NOTIFY_RECORDING_ID and flags 0; they still map to
        // separate PendingIntents because their actions differ, and an existing one with the same
        // action is reused as it is.
        return PendingIntent.getService(context, NOTIFY_RECORDING_ID, intent, 0);
    }

    private Notification getPostRecordNotification() {
        // Auto-cancel removes this notification once the user taps it; it has no action buttons.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(postRecordMessage)
                .setContentTitle(postRecordMessage)
                .setChannelId(CHANNEL_ID)
                .setVibrate(null)
                .setSound(null)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_mic).setColor(iconColor);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        builder.setContentIntent(getActionIntent(ActionConstants.OPEN_APP));

        return builder.build();
    }

    private Notification getNeedPermissionsNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(needPermessionsToRecording)
                .setContentTitle(needPermessionsToRecording)
                .setChannelId(CHANNEL_ID)
                .setSound(null)
                .setVibrate(null)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.ic_mic).setColor(iconColor);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }

        builder.setContentIntent(getActionIntent(ActionConstants.OPEN_APP));

        return builder.build();
    }


    public void clearPostRecordNotifications() {
        notificationManager.cancel(NOTIFY_POST_RECORD_ID);
    }

    public void clearTimerNotifications() {
        notificationManager.cancel(NOTIFY_RECORDING_ID);
    }
}
