package com.cs.createtime.Firebase

/**
 * SHARED_PREF is the same preferences file name that the messaging service writes "regId" into.
 */
object Config {
    //FCM Config
    const val TOPIC_GLOBAL = "globle"

    // Broadcast actions
    const val REGISTRATION_COMPLETE = "registrationcomplete"
    const val PUSH_NOTIFICATION = "pushnotification"

    // Notification ids
    const val NOTIFICATION_ID = 100
    const val NOTIFICATION_ID_BIG_IMAGE = 101

    // Shared Preferences
    const val SHARED_PREF = "ah_firebase"

}
