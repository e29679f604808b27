// Stand-in for the app maker's helper library (not public): holds the device's OAID for the library.
package android;

public class OaidUtils {
    private static final OaidUtils INSTANCE = new OaidUtils();
    private String oaid;

    public static OaidUtils getInstance() {
        return INSTANCE;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
