package com.q1.sdk.listener;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * Receives the task details a red-packet tab fragment has loaded.
 */
public interface TaskDetailListener {

    void onTaskDetailsLoaded(List<RedPacketTaskDetailEntity> entityList);
}
