/*
 * Callbacks that Listener invokes for suspend, resume and taskbar-created messages.
 */
package com.zallavia.epa.service.notifications;

public interface PowerStateListener {
    void suspend();

    void resume();
    void taskbarCreated();
}
