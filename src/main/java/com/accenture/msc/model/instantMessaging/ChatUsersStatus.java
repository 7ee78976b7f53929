package com.accenture.msc.model.instantMessaging;

import com.accenture.msc.model.Aggregation;

/**
 * Model using aggregation.
 */
public class ChatUsersStatus extends Aggregation<ChatUserStatus> {
}
