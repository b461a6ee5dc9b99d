/*
 * Holds a call's type and phone number, both fixed at construction, plus an allowed flag that
 * starts true and can be switched off with setAllowed.
 */
package co.ixrotor.call.recorder.models;

public class CallInfo {
    private final int type;
    private final String phone;
    private boolean allowed;

    public CallInfo(int type, String phone) {
        this.type = type;
        this.phone = phone;
        allowed = true;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
