/*
 * Fills item_other_app rows from AppDataModel entries: the icon resource, the name and the text. A
 * tap on a row builds a market details intent from the entry's package name and starts it on the
 * adapter's context. When no activity can handle that scheme, a long toast is shown and the
 * exception goes no further.
 */
package com.melvoro.paragraph.otherapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.melvoro.paragraph.R

/**
 * Rows of the Other apps dialog. A tap opens the app's store page, as MainActivity.rateApp does.
 */
class OtherAppRecyclerView(
    private val list: ArrayList<AppDataModel>,
    private val context: Context
) : RecyclerView.Adapter<OtherAppRecyclerView.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIconIvId)
        val name: TextView = view.findViewById(R.id.appNameTvId)
        val text: TextView = view.findViewById(R.id.appTextTvId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_other_app, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = list[position]
        holder.icon.setImageResource(app.icon)
        holder.name.text = app.name
        holder.text.text = app.text
        holder.itemView.setOnClickListener {
            try {
                // The URI is the market scheme's details path with the entry's packageName
                // appended; MainActivityTest reads that same string back from the started intent.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Impossible to find an application for the market", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getItemCount(): Int = list.size
}
