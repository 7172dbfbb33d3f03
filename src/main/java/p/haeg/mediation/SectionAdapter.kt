package p.haeg.mediation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

/** Shows a dashboard tab's rows: a switch row for a SwitchItem, a title and value for the others. */
internal class SectionAdapter : RecyclerView.Adapter<SectionAdapter.RowHolder>() {
    private var items: List<DebugItem> = emptyList()

    fun setItems(items: List<DebugItem>) {
        this.items = items
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is DebugItem.SwitchItem) R.layout.item_debug_switch else R.layout.item_debug_label_value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val context = holder.itemView.context
        val item = items[position]
        val json = item.toJson(context)
        val (title, value) = when (item) {
            is DebugItem.AdNetworkItem -> item.name to listOf(
                "SDK version: " + json.optString("version"), "Supported versions: " + json.optString("supported_versions"),
                json.optString("status"), json.optString("interstitialTimeLimit"), json.optString("rewardedTimeLimit")
            ).joinToString("\n")
            is DebugItem.AdFormatUnitIDs -> json.optString("title") to item.joinUnitIds(context)
            is DebugItem.SwitchItem -> item.title.toJson(context) to item.description.toJson(context)
            else -> json.optString("title") to json.optString("value")
        }
        holder.title.text = title
        holder.value.text = value
        // An empty value hides its line, so a row with only a title takes no extra space.
        holder.value.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        // Only the switch layout has this view, so the cast below holds for rows that have one.
        holder.switch?.let { switch ->
            val switchItem = item as DebugItem.SwitchItem
            // Cleared before setting the state, so a recycled row's old listener doesn't fire for
            // the new item.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = switchItem.isChecked()
            switch.setOnCheckedChangeListener { _, checked -> switchItem.onCheckedChange(checked) }
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.debug_item_title)!!
        val value: TextView = view.findViewById<TextView>(R.id.debug_item_value)!!
        /**
         * Nullable because the label and value layout has no switch.
         */
        val switch: CompoundButton? = view.findViewById(R.id.debug_item_switch)
    }
}
