/*
 * Builds and posts the ongoing notification that keeps a service in the foreground and opens the
 * app's configured activity when tapped. The constructor registers the "channel_status" channel on
 * Android O and later, then sets ready. show() builds a notification on that channel, posts it and
 * promotes the service to foreground. hide() takes the service out of foreground and cancels the
 * same notification. show() and hide() return without acting while ready is false.
 */
package app.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.zalnera.ease_mouse.R;
import app.core.main.di.AppConfig;

public class ForegroundNotification {
   public final CharSequence contentText;
   public final Service service;
   public final Class<? extends Activity> activityClass;

   /**
    * ready becomes true only as the constructor's last step; shown is set once show() has posted
    * the notification.
    */
   public boolean ready;
   public boolean shown;

   public ForegroundNotification(Service service, CharSequence contentText) {
      this.service = service;
      this.contentText = contentText;
      // The activity class is read once here, so every later show() opens this same activity.
      this.activityClass = AppConfig.activityRef.getActivityClass();

      // Channels exist only from API 26; on older versions the builder's channel id is ignored, so
      // no setup is needed.
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
         CharSequence channelName = service.getString(R.string.notification_channel_name);
         String description = service.getString(R.string.notification_channel_description, contentText);
         int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

         // This id must match the one given to the builder in show().
         NotificationChannel channel = new NotificationChannel("channel_status", channelName, channelImportance);
         channel.setDescription(description);
         channel.enableLights(false);
         channel.enableVibration(false);
         notificationManager.createNotificationChannel(channel);
      }

      this.ready = true;
   }

   public void show() {
      if(!ready) return;

      // The new-task flag is needed because the intent is started from a service rather than an
      // activity, and the exclude flag keeps that task out of the recents list.
      Intent configureIntent = new Intent(this.service, this.activityClass);
      configureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      PendingIntent intent = PendingIntent.getActivity(this.service, 0, configureIntent, 0);

      Notification notification = new NotificationCompat.Builder(this.service, "channel_status")
              .setSmallIcon(R.drawable.ic_notification_enabled)
              .setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(),
                          R.drawable.ic_launcher))
              .setContentTitle(contentText)
              .setContentIntent(intent).setPriority(NotificationCompat.PRIORITY_MAX)
              .setShowWhen(true).build();

      NotificationManager notificationManager = (NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE);
      if(notificationManager != null) {
         // Id 1 is shared with startForeground and with cancel in hide(), so they all refer to the
         // same notification.
         notificationManager.notify(1, notification);
      }

      service.startForeground(1, notification);
      shown = true;
   }

   public void hide() {
      if(!ready) return;

      // Passing true also removes the foreground notification; cancel(1) then clears the copy that
      // was posted through the manager.
      service.stopForeground(true);

      NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
         notificationManager.cancel(1);
      }
   }
}
