// Stand-in for the JPush SDK: a notification shown, opened or dismissed.
package cn.jpush.android.api;

public class NotificationMessage {
}
