/*
 * Body for changing a user's enrolment in a session; the params class supplies the JSON keys.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

/**
 * Gson writes this as {"params":{"username":…,"sessionId":…,"enrolmentStatus":…}}.
 */
class UpdateSessionEnrolmentBody(var params: UpdateSessionEnrolmentParams)

class UpdateSessionEnrolmentParams(var username: String, var sessionId: String, var enrolmentStatus: String)
