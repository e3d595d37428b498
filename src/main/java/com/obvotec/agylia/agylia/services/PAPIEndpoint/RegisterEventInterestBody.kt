/*
 * Body classes for registering interest in an event, nested so the fields land under "params".
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

/**
 * Gson writes this as {"params":{"username":…,"eventId":…}}.
 */
class RegisterEventInterestBody(var params: RegisterEventInterestBodyParams)

class RegisterEventInterestBodyParams(var username: String, var eventId: String)
