/*
 * Binds each Session to one row, in list order, showing its date range, seat count and status. A
 * tap passes the session's id to the fragment's tapSession.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Catalogue.Session

import com.obvotec.agylia.agylia.R

import java.text.SimpleDateFormat

/**
 * An event's sessions: dates, free seats and the learner's status. A tap asks the fragment to
 * enrol or cancel.
 */
class EventSessionsAdapter(private val fragment: EventItemFragment, private val sessions: List<Session>) :
    RecyclerView.Adapter<EventSessionsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.session_date)
        val seats: TextView = view.findViewById(R.id.session_seats)
        val status: TextView = view.findViewById(R.id.session_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.event_session_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val session = sessions[position]
        // The format gives day, short month name, year and 24-hour time, using the device's
        // default locale and time zone.
        val format = SimpleDateFormat("dd-MMM-yyyy HH:mm")
        // A missing end date shows only the start date. When both dates are present they are
        // joined with " - ", and when both are null the line is empty.
        holder.date.text = listOfNotNull(session.startDate, session.endDate).joinToString(" - ") { format.format(it) }
        holder.seats.text = "${session.availableSeats} seats"
        // Shows status, or the enrolment value when status is null.
        holder.status.text = session.status ?: session.enrolment
        holder.itemView.setOnClickListener { fragment.tapSession(session.id) }
    }

    override fun getItemCount(): Int {
        return sessions.size
    }
}
