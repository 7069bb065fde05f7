package com.q1.sdk.listener;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * Relays the task details loaded by a tab fragment to the listener set by the red-packet page.
 */
public class RedPacketDataListener {

    /**
     * One listener at a time; setting another replaces it, and null stops the relay.
     */
    private TaskDetailListener listener;

    public void setListener(TaskDetailListener listener) {
        this.listener = listener;
    }

    public void onDataLoaded(List<RedPacketTaskDetailEntity> details) {
        // Details loaded while no listener is set are dropped, not kept for later.
        if (listener != null) {
            listener.onTaskDetailsLoaded(details);
        }
    }
}
