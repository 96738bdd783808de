package notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norvirel.admin_jokes.Data;
import com.norvirel.admin_jokes.R;
import com.norvirel.admin_jokes.SingleRow;

import database.DatabaseAccess;

import java.util.ArrayList;
import java.util.Random;

import sharedpreference.SharedPreferenceManager;

/**
 * Receives the daily reminder alarm set by MainActivity and posts a notification with a random
 * joke. The joke's row index is left in "random_not" with "noti" = "ok", so SingleRow opens on
 * that joke when the notification is tapped.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        DatabaseAccess db = DatabaseAccess.getInstance(context);
        db.open();
        ArrayList<Object> arrayList = db.getData();
        db.close();
        // Any row from 0 to size-1, as elsewhere in the app.
        int ran = new Random().nextInt(arrayList.size());
        Data data = (Data) arrayList.get(ran);

        SharedPreferenceManager sfm = new SharedPreferenceManager(context);
        sfm.connectDB();
        sfm.setInt("random_not", ran);
        sfm.setString("noti", "ok");
        sfm.closeDB();

        PendingIntent contentIntent = PendingIntent.getActivity(context, type,
                new Intent(context, SingleRow.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(data.quote)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(type, builder.build());
    }
}
