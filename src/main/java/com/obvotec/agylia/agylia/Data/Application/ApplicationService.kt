package com.obvotec.agylia.agylia.Data.Application

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * One entry of consul's service catalogue: where a named service (e.g. "papi") listens.
 */
open class ApplicationService : RealmObject() {
    @SerializedName(value = "ServiceName", alternate = ["serviceName"]) var serviceName: String = ""
    @SerializedName(value = "ServiceAddress", alternate = ["serviceAddress"]) var serviceAddress: String = ""
    @SerializedName(value = "ServicePort", alternate = ["servicePort"]) var servicePort: Int = 0
}
