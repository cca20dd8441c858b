// Stand-in for the JPush SDK: the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final String alias;

    JPushMessage(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Always 0 here; JPush gives the operation's own error code.
     */
    public int getErrorCode() {
        return 0;
    }
}
