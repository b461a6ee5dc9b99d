/*
 * Section heading row in the info list; it holds fixed text and reports InfoUI.HEADER so the list
 * can tell it apart from call rows.
 */
package co.ixrotor.call.recorder.features.info.models;

public class HeaderUI extends InfoUI {

    private final String text;

    public HeaderUI(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getInfoType() {
        return InfoUI.HEADER;
    }
}
