/*
 * Wraps every server reply with a status code, a description and a typed payload.
 */
package cn.lannenia.calendar.net;

/**
 * The envelope of the app server's answers: {"status": 1000, "desc": "...", "data": ...};
 * any status other than SUCCESS is an error, with desc as its message.
 */
public class ApiResponse<T> {

    public static final int SUCCESS = 1000;

    /**
     * Compared against SUCCESS, so a missing status, which stays 0, counts as a failure.
     */
    public int status;
    public String desc;
    public T data;

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
