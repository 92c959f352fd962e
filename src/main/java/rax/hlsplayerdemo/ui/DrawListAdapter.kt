/*
 * Lists the draws of one date and shows each item's time and draw number. DrawDateAdapter creates
 * one of these per date row and fills it through add. Both add and clear redraw every row.
 */
package rax.hlsplayerdemo.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import rax.hlsplayerdemo.R
import rax.hlsplayerdemo.listeners.draw_bean.DrawDataItem

class DrawListAdapter(val context: Context) :
    RecyclerView.Adapter<DrawListAdapter.MyViewHolder>() {
    var data = ArrayList<DrawDataItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        val view = inflater.inflate(R.layout.view_drawlist, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val d = data[position]
        val time = holder.itemView.findViewById<TextView>(R.id.draw_time)
        time.text = removeSecondsFromTimeString(d.time ?: "")
        val drawNo = holder.itemView.findViewById<TextView>(R.id.draw)
        drawNo.text = d.draw
    }

    /**
     * The time is split on spaces. With two or more parts, it keeps the first five characters of
     * the first part and appends the second part, so "10:30:00 AM" becomes "10:30 AM". With no
     * space, the string is returned whole, so an empty time shows as empty. When a space is
     * present, the first part must have at least five characters or substring throws.
     */
    private fun removeSecondsFromTimeString(time: String):CharSequence {
        val l=time.split(" ")
        var finalDate: CharSequence
        if(l.size>1){
            finalDate="${l[0].substring(0,5)} ${l[1]}"
        } else{
            finalDate=l[0]
        }
        return finalDate
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun add(dataItem: ArrayList<DrawDataItem>) {
        data.addAll(dataItem)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
