/*
 * Holder pairing an integer code with a text message; the no-argument constructor leaves code 0
 * and text null.
 */
package unnamed;

public class StatusInfo {
    public int code;
    public String text;

    public StatusInfo() {
    }

    public StatusInfo(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
