/*
 * Binds each WelcomeElement's caption into an item_article row. A tap publishes this adapter's
 * whole list through GlobalVar.gDataModel, then starts WebViewActivity with the list size and the
 * tapped index as string extras. The reader therefore pages the same list that was on screen,
 * whether filtered or not.
 */
package com.melvoro.paragraph

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each article's caption. A tap hands the list shown to the reader and opens it at that
 * article.
 */
class RecyclerViewAdapter(
    private val list: ArrayList<WelcomeElement>,
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val caption: TextView = view.findViewById(R.id.captionTvId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_article, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.caption.text = list[position].caption
        holder.itemView.setOnClickListener {
            // Assigned before startActivity so it is in place when the reader starts; it is the
            // same list object, not a copy.
            GlobalVar.gDataModel = list
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("count", list.size.toString())
            intent.putExtra("position", position.toString())
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = list.size
}
