/*
 * Provides a simple adapter of text rows and a helper that builds a vertical RecyclerView which
 * asks for more rows when scrolled to its bottom. The adapter keeps its own copy of the strings,
 * and setRows replaces that copy whole. pagedList leaves all paging state to its caller, through
 * canLoadMore and loadMore.
 */
package co.classplus.app.ui.tutor.batchdetails

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A plain list of text rows; [onClick] (if any) gets the tapped row's position. */
class TextRowAdapter(private val onClick: ((Int) -> Unit)? = null) : RecyclerView.Adapter<TextRowAdapter.Row>() {

    /**
     * This is a copy, so later changes to the caller's list show only after the next setRows.
     */
    private val rows = ArrayList<String>()

    fun setRows(texts: List<String>) {
        rows.clear()
        rows.addAll(texts)
        // The whole list is refreshed, because any row may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val text = TextView(parent.context)
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Row(text)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.text.text = rows[position]
        // The position is read when the row is tapped, so it is the row's current place rather
        // than the place it had when bound.
        if (onClick != null) holder.text.setOnClickListener { onClick.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = rows.size

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)
}

/** A vertical list that asks for the next page when scrolled to its end, while [canLoadMore] says so. */
fun pagedList(context: Context, adapter: RecyclerView.Adapter<*>, canLoadMore: () -> Boolean, loadMore: () -> Unit): RecyclerView {
    val list = RecyclerView(context)
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = adapter
    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A false canScrollVertically(1) means the list is at its bottom. Every scroll
            // callback there calls loadMore, so canLoadMore must turn false while a load is
            // running to avoid repeat calls.
            if (!recyclerView.canScrollVertically(1) && canLoadMore()) loadMore()
        }
    })
    return list
}
