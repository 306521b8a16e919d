/*
 * Pairs an id with a nested User holding profile, name and status; both classes are Serializable.
 */
package com.solroren.Chat.model

import java.io.Serializable

class Member (
    var id: String = "",
    var user: User
) : Serializable {
    class User(
        var profile: String = "",
        var name: String = "",
        var status: String=""
    ) : Serializable
}
