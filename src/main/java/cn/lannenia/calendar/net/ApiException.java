/*
 * Carries a server-side error status and its message through the reactive chain as an unchecked
 * exception.
 */
package cn.lannenia.calendar.net;

/**
 * An error the server reported: its status as code and its desc as msg.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        // For code 1001 and msg bad, the exception message reads 1001: bad.
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
