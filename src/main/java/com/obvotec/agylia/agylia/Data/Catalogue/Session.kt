/*
 * Holds one event session as Gson parses it, accepting capitalised or camel-case keys, and stores
 * it in Realm. status is compared with the SESSIONSTATE constants.
 */
package com.obvotec.agylia.agylia.Data.Catalogue

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.io.Serializable
import java.util.Date

/**
 * One session of an event item. status is the learner's attendance; enrolment is the learner's
 * enrolment in this session (CatalogueItem's ENROLMENT_* values).
 */
open class Session : RealmObject(), Serializable {
    @SerializedName(value = "Id", alternate = ["id"]) var id: String = ""
    @SerializedName(value = "Status", alternate = ["status"]) var status: String? = null
    @SerializedName(value = "StartDate", alternate = ["startDate"]) var startDate: Date? = null
    /**
     * Unlike the other dates, endDate is never null: it keeps Date(0) when the JSON gives none.
     */
    @SerializedName(value = "EndDate", alternate = ["endDate"]) var endDate: Date = Date(0)
    @SerializedName(value = "EnrolmentDeadline", alternate = ["enrolmentDeadline"]) var enrolmentDeadline: Date? = null
    @SerializedName(value = "CancellationDeadline", alternate = ["cancellationDeadline"]) var cancellationDeadline: Date? = null
    /**
     * Stays 0 when the JSON leaves it out.
     */
    @SerializedName(value = "AvailableSeats", alternate = ["availableSeats"]) var availableSeats: Int = 0
    @SerializedName(value = "Enrolment", alternate = ["enrolment"]) var enrolment: String? = null

    companion object {
        const val SESSIONSTATE_ATTENDED = "Attended"
        const val SESSIONSTATE_ATTENDING = "Attending"
        const val SESSIONSTATE_NOT_ATTENDED = "NotAttended"
    }
}
