/*
 * Wraps a list of certificates, which starts out empty.
 */
package com.obvotec.agylia.agylia.Data.Certification

class CertificationResult {
    var certificates: List<Certification> = ArrayList()
}
