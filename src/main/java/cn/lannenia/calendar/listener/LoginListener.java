/*
 * A callback that receives a non-null LoginEvent through onLoginEvent.
 */
package cn.lannenia.calendar.listener;

import android.support.annotation.NonNull;

import cn.lannenia.calendar.event.LoginEvent;

public interface LoginListener {
    void onLoginEvent(@NonNull LoginEvent loginEvent);
}
