/*
 * Shows one row per draw date, and each row holds a nested list of that date's draws. Callers pass
 * in (date string, items) pairs through add. On every bind, onBindViewHolder formats the date and
 * builds a new DrawListAdapter for the row's inner RecyclerView. Both add and clear redraw every
 * row.
 */
package rax.hlsplayerdemo.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.listeners.draw_bean.DrawDataItem

class DrawDateAdapter(val context: Context) :
    RecyclerView.Adapter<DrawDateAdapter.MyViewHolder>() {
    var data = ArrayList<Pair<String?,List<DrawDataItem?>>>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        val view = inflater.inflate(R.layout.view_date, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val d = data[position]
        val date = holder.itemView.findViewById<TextView>(R.id.draw_date)
        date.text = formatDate(d.first ?: "")
        // A new inner adapter on each bind means a recycled row never keeps the draws from a date
        // it showed before.
        val drawListAdapter = DrawListAdapter(context)
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = drawListAdapter
        // The cast needs the pair's list to be an ArrayList at runtime, because
        // DrawListAdapter.add accepts only that type.
        drawListAdapter.add(d.second as ArrayList<DrawDataItem>)
    }


    /**
     * Only strings containing a hyphen are parsed, as yyyy-MM-dd, and come out as weekday, short
     * month, day and year in the device locale. Anything without a hyphen gives an empty label,
     * including the empty string that stands in for a null date.
     */
    fun formatDate(dateString: String): String {
        return if (dateString.contains("-")) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat = SimpleDateFormat("EEEE, MMM d, yyyy", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date)
        } else {
            ""
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun add(dataItem: List<Pair<String?,List<DrawDataItem?>>>) {
        data.addAll(dataItem)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
