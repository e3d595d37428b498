package com.obvotec.agylia.agylia.Data

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * Where the task service listens, from consul's service catalogue (the same shape as
 * ApplicationService).
 */
open class TaskService : RealmObject() {
    @SerializedName(value = "ServiceName", alternate = ["serviceName"]) var serviceName: String = ""
    @SerializedName(value = "ServiceAddress", alternate = ["serviceAddress"]) var serviceAddress: String = ""
    @SerializedName(value = "ServicePort", alternate = ["servicePort"]) var servicePort: Int = 0
}
