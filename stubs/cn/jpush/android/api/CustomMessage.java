// Stand-in for the JPush SDK: a custom (pass-through) message; the app reads its JSON extra.
package cn.jpush.android.api;

public class CustomMessage {
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{extra='" + extra + "'}";
    }
}
