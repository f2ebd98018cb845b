package com.dalvarel.platform;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.ixnolor.android.MainActivity;
import com.ixnolor.android.R;

/*
 * 本地push service
 * */
@SuppressLint("NewApi")
public class NotiService extends Service {

	private NotificationManager nm;

	private String info;
	private Time time;
	private NotiData[] notiData;
	private int notiCount;// 单次的数量
	private int everyDayNotiCount;// 每天的数量

	public class NotiData {
		public int day;// 星期几，0 表示每天
		public int hour;// 0-23
		public int minute;// 0 - 59
		public String info;
		public boolean isNoti;// 是否已经触发了
		public boolean isEverydayNoti;
	}

	@Override
	public void onCreate() {
		// first
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 获得系统Notification管理器

		time = new Time();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent != null) {
			info = intent.getStringExtra("info");
		}

		// A null intent keeps the info string from the previous start, so the schedule is still
		// checked.
		if (info != null) {
			Log.i("SanGuoActivity", "onStart info=" + info);
			// 分割数据
			String[] entries = info.split("#");
			if (entries != null && entries.length > 0) {
				// The schedule is parsed only once; later starts reuse it and just run another
				// check.
				if (notiData == null) {
					notiData = new NotiData[entries.length];
					for (int i = 0; i < entries.length; i++) {
						notiData[i] = new NotiData();

						String[] fields = entries[i].split("@");
						if (fields != null && fields.length > 0) {
							notiData[i].day = Integer.parseInt(fields[0]);
							notiData[i].hour = Integer.parseInt(fields[1]);
							notiData[i].minute = Integer.parseInt(fields[2]);
							notiData[i].info = fields[3];

							// Day 0 counts as daily. Since Time.weekDay is 0 for Sunday, weekly
							// entries can only match days 1 to 6.
							if (notiData[i].day == 0) {
								everyDayNotiCount++;
							} else {
								notiCount++;
							}
						}
						
					}
				}
				
			}

			// Each start runs a single check, so an entry fires only if a start lands in its exact
			// minute.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Action();
				}
			}).start();
		}
	}

	// Each start runs this on its own thread, so the shared time and flags are used by one at a time.
	private synchronized void Action() {
		// 先获取当前的时间
		time.setToNow();
		int day = time.weekDay; // 获取星期几
		Log.i("EasyPay", " day=" + day);
		int hour = time.hour;
		Log.i("EasyPay", " hour=" + hour);
		int minute = time.minute;
		Log.i("EasyPay", " minute=" + minute);

		// Flags are counted before this pass sets any, so a reset happens on the call after the
		// last entry fired. With two daily entries both fired, the next call counts 2 and clears
		// them, except an entry still in its own minute, which would otherwise show again at the
		// next start in that minute.
		int tempEverydayCount = 0;
		int tempNotiCount = 0;
		for (int i = 0; i < notiData.length; i++) {
			if (notiData[i].isEverydayNoti) {
				tempEverydayCount++;
			}
			if (notiData[i].isNoti) {
				tempNotiCount++;
			}

			if ((notiData[i].day) > 0) {
				if (!notiData[i].isNoti && notiData[i].day == day
						&& (notiData[i].hour == hour)
						&& (notiData[i].minute == minute)) {
					notiData[i].isNoti = true;
					showNotification(notiData[i].info);
				}
			} else {
				if (!notiData[i].isEverydayNoti && (notiData[i].hour == hour)
						&& (notiData[i].minute == minute)) {
					notiData[i].isEverydayNoti = true;
					showNotification(notiData[i].info);
				}
			}

		}
		
		if( tempEverydayCount >= everyDayNotiCount) {
			for (int i = 0; i < notiData.length; i++) {
				if (notiData[i].hour != hour || notiData[i].minute != minute)
					notiData[i].isEverydayNoti = false;
			}
		}

		if( tempNotiCount >= notiCount) {
			for (int i = 0; i < notiData.length; i++) {
				if (notiData[i].hour != hour || notiData[i].minute != minute)
					notiData[i].isNoti = false;
			}
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// last
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * 显示通知
	 * */
	private void showNotification(String info) {
		Log.i("EasyPay", " showNotification=" + info);
		Notification n = new Notification(R.drawable.ic_launcher, // 将要在状态栏显示的通知的小图标
				MainActivity.GAME_NAME, // 状态栏上显示的通知文本概要
				System.currentTimeMillis()); // 通知产生的时间，会在通知信息里显示

		n.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除此通知
		n.defaults |= Notification.DEFAULT_SOUND;

		Intent i = new Intent(this, MainActivity.class);
		// NEW_TASK is needed to start an activity from a service context.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT); // 在给定的上下文中通过执行一个给定的Intent来检索一个PendingIntent，启动一个Activity。
		n.setLatestEventInfo(this, MainActivity.GAME_NAME, info, contentIntent); // 设置通知的事件消息
		// The fixed id 1 makes each notification replace the previous one.
		nm.notify(1, n); // 发送通知,将此通知放到通知栏中
	}

}
