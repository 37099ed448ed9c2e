package app.alvitia;

/**
 * Why a cross-promotion ad could not be had: a message and a code (0 empty, 2 blank response,
 * 3 placement disabled, 4 no placement name, 5 not loaded, 6 no intent, 7 offline, or the
 * networking error's code).
 */
public class AdError2 {

    private final String message;
    private final int code;

    public AdError2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
