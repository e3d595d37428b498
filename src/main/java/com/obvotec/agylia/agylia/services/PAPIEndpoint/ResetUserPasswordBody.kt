package com.obvotec.agylia.agylia.services.PAPIEndpoint

/**
 * Gson writes this as {"params":{"userId":…}}.
 */
class ResetUserPasswordBody(userId: String) {
    var params: Params = Params(userId)

    class Params(var userId: String)
}
