/*
 * Holds one user report as four strings, each defaulting to empty, and is Serializable.
 */
package com.solroren.Chat.model

import java.io.Serializable

data class ReportUser(
    var reportedTime: String = "",
    var reportedUser: String = "",
    var reportDesc: String = "",
    var reportedBy: String = ""
) : Serializable
