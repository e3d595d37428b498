package com.obvotec.agylia.agylia.Data.Certification

/**
 * A certificate the learner holds. issuedOn and expiresOn are "yyyy-MM-dd"; expiresOn is null
 * when it does not expire.
 */
class Certification {
    var name: String? = null
    var issuedOn: String? = null
    var expiresOn: String? = null
}
