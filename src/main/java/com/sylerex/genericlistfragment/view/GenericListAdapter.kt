/*
 * Shows a list of wrapped items in a RecyclerView, each row with an image, a name, an optional
 * cancel or retry button, an options menu, a badge and a status dot, and tracks multi-selection.
 * Row taps and long presses call the select and unselect helpers, which set isSelected on the
 * wrapper objects, count the selected entries in currentList, post the result to
 * selectionActionBarUILiveData and show or hide the fab in the fragment binding. Taps that do not
 * change the selection go to genericItemActionInterface instead. Images are loaded with a Picasso
 * instance chosen once in init.
 */
package com.sylerex.genericlistfragment.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sylerex.genericlistfragment.Config
import com.sylerex.genericlistfragment.R
import com.sylerex.genericlistfragment.databinding.GenericListFragmentLayoutBinding
import com.sylerex.genericlistfragment.databinding.GenericListFragmentListRowLayoutBinding
import com.sylerex.genericlistfragment.model.GenericListItemState
import com.sylerex.genericlistfragment.model.ImageType
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.io.File

/**
 * Diffing is done by the diffUtilCallback passed in, and okHttp3Downloader is only used when
 * config asks for a custom downloader.
 */
class GenericListAdapter<T>(val config: Config, val genericItemActionInterface: GenericItemActionInterface<T>, val dataBinding: GenericListFragmentLayoutBinding, okHttp3Downloader: OkHttp3Downloader?, diffUtilCallback: DiffUtil.ItemCallback<GenericListItemWrapper<T>>): ListAdapter<GenericListItemWrapper<T>,GenericListAdapter<T>.MyViewHolder>(diffUtilCallback){

    /**
     * Starts as the shared Picasso instance and may be replaced in init.
     */
    var picasso: Picasso = Picasso.get()

    init {
        // Item ids are plain positions (see getItemId), so they cannot be stable and stable ids
        // stay off.
        setHasStableIds(false)
        // A custom instance is built only when the config flag is set and a downloader was given;
        // its listener prints each failed image load.
        picasso = if (config.useCustomDownloaderForImages) {
            if (okHttp3Downloader != null) {
                val builder = Picasso.Builder(dataBinding.root.context)
                builder.downloader(okHttp3Downloader)
                builder.listener { _, _, exception -> exception.printStackTrace() }
                val built = builder.build()
                built ?: Picasso.get()
            } else {
                Picasso.get()
            }
        } else {
            Picasso.get()
        }
    }

    /**
     * Holds (selected count, partial flag, active flag). The third value is true whenever at least
     * one item is selected. The second is false when none or all are selected, so 5 of 5 selected
     * posts (5,false,true) and 0 posts (0,false,false).
     */
    val selectionActionBarUILiveData = MutableLiveData<Triple<Int,Boolean,Boolean>>(Triple(0,false,false))

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Listeners are set once per holder and look up the item at click time through
     * adapterPosition, so a recycled holder always acts on its current row.
     */
    inner class MyViewHolder(val binding: GenericListFragmentListRowLayoutBinding) : RecyclerView.ViewHolder(binding.root){
        init {
            binding.root.setOnClickListener {
                // adapterPosition is -1 (NO_POSITION) while the row is being laid out or removed,
                // and the tap is then ignored.
                if (adapterPosition > -1 && itemCount > 0){
                    val item = getItem(adapterPosition)
                    if (!item.isSelectable){
                        setNotClickableAnimation(binding.root)
                    }else{
                        // isGrayed is set before the selection logic runs and is never cleared
                        // here.
                        if (config.isClickingMakesRowGray){
                            item.isGrayed = true
                            notifyItemChanged(adapterPosition)
                        }
                        if (item.isSelected){
                            unselectItemAndSetFabState(adapterPosition,item)
                        } else {
                            // A plain tap selects the row only when selection mode is already on
                            // (one or more items selected); otherwise it returns false and the tap
                            // counts as a normal click.
                            if (!selectItemAndSetFabState(adapterPosition, item, false)){
                                // Scrolls to the top only for items whose state is neither SUCCESS
                                // nor INITIAL.
                                if (config.scrollToTopWhenPressedToActionButton && itemCount > 0 && getItem(adapterPosition).state != GenericListItemState.SUCCESS && getItem(adapterPosition).state != GenericListItemState.INITIAL){
                                    dataBinding.recyclerView.scrollToPosition(0)
                                }
                                genericItemActionInterface.itemClicked(adapterPosition, getItem(adapterPosition))
                            }
                        }
                    }
                }
            }
            binding.root.setOnLongClickListener {
                if (adapterPosition > -1 && itemCount > 0){
                    getItem(adapterPosition)?.let { item ->
                        if (!item.isSelectable) {
                            setNotClickableAnimation(binding.root)
                        }else{
                            // Without multi-select the long press is forwarded. With multi-select
                            // it starts or extends the selection, and a long press on an already
                            // selected row does nothing.
                            if (!config.isMultiSelectable){
                                genericItemActionInterface.itemLongPressed(adapterPosition,item)
                            }else if (!item.isSelected){
                                selectItemAndSetFabState(adapterPosition,item,true)
                            }
                        }
                    }
                }
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                true
            }
        }
    }

    // Shakes the row horizontally to show that it can't be selected
    internal fun setNotClickableAnimation(itemView: View){
        // Moves the row to -100 and then +100 over 100 ms each, then to -50, +50 and back to 0
        // over 50 ms each, for 350 ms in total.
        playAnims(listOf<Pair<Float, Long>>(Pair(-100f,100),Pair(100f,100), Pair(-50f,50),Pair(50f,50),Pair(0f,50)),itemView)
    }

    /**
     * Each pair becomes one translationX animator (target, duration), and the animators run one
     * after another in list order.
     */
    private fun playAnims(list: List<Pair<Float, Long>>, itemView: View) {
        AnimatorSet().apply {
            this.playSequentially(
                list.map { pair ->
                    ObjectAnimator.ofFloat(itemView, "translationX", pair.first)
                        .apply {
                            duration = pair.second
                        }
                }
            )
            start()
        }
    }

    /**
     * Two wrappers count as the same item only if they are the same object, and their contents
     * match when their uuid matches. Setting isSelected on the same object leaves both checks
     * true, which is why the selection methods call notifyItemChanged themselves.
     */
    class DiffCallback<T> : DiffUtil.ItemCallback<GenericListItemWrapper<T>>() {
        override fun areContentsTheSame(oldItem: GenericListItemWrapper<T>, newItem: GenericListItemWrapper<T>): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        override fun areItemsTheSame(oldItem: GenericListItemWrapper<T>, newItem: GenericListItemWrapper<T>): Boolean {
            return oldItem === newItem
        }
    }

    /**
     * Scans the whole currentList on every call.
     */
    private fun getSelectedCount(): Int{
        return currentList.filter { it.isSelected }.size
    }

    /**
     * Returns true when the item was selected. A long click marks the item first and then counts,
     * so the item is included in the count. A tap counts first and adds 1; for example, tapping
     * the fifth of 5 items with 4 selected posts (5,false,true).
     */
    internal fun selectItemAndSetFabState(position: Int, item: GenericListItemWrapper<T>, isLongClick: Boolean): Boolean {
        if (isLongClick) {
            item.isSelected = true
            val selectedCount = getSelectedCount()
            if (selectedCount == currentList.size) {
                selectionActionBarUILiveData.postValue(Triple(selectedCount, false,true))
            } else {
                selectionActionBarUILiveData.postValue(Triple(selectedCount, true ,true))
            }
            notifyItemChanged(position)
            dataBinding.fab.show()
            return true
        } else {
            val selectedCount = getSelectedCount()
            if (selectedCount > 0) {
                item.isSelected = true
                if ((selectedCount + 1) == currentList.size) {
                    selectionActionBarUILiveData.postValue(Triple(selectedCount + 1, false, true))
                } else {
                    selectionActionBarUILiveData.postValue(Triple(selectedCount + 1, true, true))
                }
                notifyItemChanged(position)
                dataBinding.fab.show()
                return true
            }
        }
        return false
    }

    /**
     * The count is taken after clearing the flag, so removing the last selected item posts
     * (0,false,false) and hides the fab, which ends selection mode.
     */
    internal fun unselectItemAndSetFabState(position: Int, item: GenericListItemWrapper<T>) {
        item.isSelected = false
        notifyItemChanged(position)
        val selectedCount = getSelectedCount()
        if (selectedCount > 0){
            selectionActionBarUILiveData.postValue(Triple(selectedCount, true, true))
        }else {
            dataBinding.fab.hide()
            selectionActionBarUILiveData.postValue(Triple(selectedCount, false, false))
        }
    }

    /**
     * Every row changes here, so the whole data set is refreshed rather than single positions.
     */
    fun selectAll(){
        currentList.forEach {
            it.isSelected = true
        }
        selectionActionBarUILiveData.postValue(Triple(currentList.size, false,true))
        notifyDataSetChanged()
        dataBinding.fab.show()
    }

    fun unselectAll(){
        currentList.forEach {
            it.isSelected = false
        }
        selectionActionBarUILiveData.postValue(Triple(0, false,false))
        notifyDataSetChanged()
        dataBinding.fab.hide()
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.generic_list_fragment_list_row_layout,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        holder.binding.config = config
        if (item.isSelected){
            // A selected row shows selectedImageSource in place of its own image, and the same
            // source is also used as the error image.
            picasso.load(config.selectedImageSource).networkPolicy(NetworkPolicy.NO_STORE).centerCrop().resize(300, 300).placeholder(config.placeHolderImageSource).error(config.selectedImageSource).into(holder.binding.selectFragmentLvRowImage)
        }else{
            // getImage returns the image type together with its payload, and each branch casts the
            // payload to match that type. Picasso loads are center-cropped to 300x300 and skip
            // storing results in the disk cache (NO_STORE).
            when (item.getImage().first) {
                ImageType.FILE -> picasso.load(item.getImage().second as File).networkPolicy(NetworkPolicy.NO_STORE).centerCrop().resize(300, 300).placeholder(config.placeHolderImageSource).error(config.errorImageSource).into(holder.binding.selectFragmentLvRowImage)
                ImageType.URL -> picasso.load(item.getImage().second as String).networkPolicy(NetworkPolicy.NO_STORE).centerCrop().resize(300, 300).placeholder(config.placeHolderImageSource).error(config.errorImageSource).into(holder.binding.selectFragmentLvRowImage)
                ImageType.RESOURCE_ID -> picasso.load(item.getImage().second as Int).networkPolicy(NetworkPolicy.NO_STORE).centerCrop().resize(300, 300).placeholder(config.placeHolderImageSource).error(config.errorImageSource).into(holder.binding.selectFragmentLvRowImage)
                ImageType.BITMAP -> {
                    // Cancels any Picasso load still pending for this recycled ImageView, so an
                    // earlier request cannot overwrite the bitmap set next.
                    picasso.cancelRequest(holder.binding.selectFragmentLvRowImage)
                    holder.binding.selectFragmentLvRowImage.setImageBitmap(item.getImage().second as Bitmap)
                }
            }
        }
        // A spannable name, when present, takes precedence over the plain name.
        holder.binding.selectFragmentLvRowNameTv.text = item.spannableStringName ?: item.getName()
        val downloadProgressBar = holder.binding.selectFragmentLvRowProgressActIB
        // The action button shows cancel while in progress, retry for cancelled or failed items
        // when retry is enabled, and is hidden otherwise.
        if (item.state == GenericListItemState.ON_PROGRESS){
            downloadProgressBar.visibility = View.VISIBLE
            downloadProgressBar.setImageResource(config.cancelProccessImageSource)
            // Captures the item from bind time and reads the row's current position on click. While
            // the row waits for a rebind (after notifyDataSetChanged) the bind-time one is used, so
            // the tap is not lost during progress updates.
            downloadProgressBar.setOnClickListener {
                val currentPosition = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position
                if (config.scrollToTopWhenPressedToActionButton && itemCount > 0){
                    dataBinding.recyclerView.scrollToPosition(0)
                }
                genericItemActionInterface.cancelProgressButtonClicked(currentPosition, item)
                // Resets the row's progress bar as soon as cancel is tapped, without waiting for a
                // rebind.
                holder.binding.progressBar.progress = 0
            }
        }else if (config.retryStateIsEnabled && (item.state == GenericListItemState.CANCELLED || item.state == GenericListItemState.FAILED)){
            downloadProgressBar.visibility = View.VISIBLE
            downloadProgressBar.setImageResource(config.retryProccessImageSource)
            downloadProgressBar.setOnClickListener {
                // Uses the same position fallback as the cancel button.
                val currentPosition = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position
                if (config.scrollToTopWhenPressedToActionButton && itemCount > 0){
                    dataBinding.recyclerView.scrollToPosition(0)
                }
                genericItemActionInterface.retryProgressButtonClicked(currentPosition, item)
            }
            // Returning false leaves the touch unhandled, so the click listener above still
            // receives it.
            downloadProgressBar.setOnTouchListener { _, _ ->
                false
            }
        }else{
            downloadProgressBar.visibility = View.GONE
        }
        if (config.optsButtonEnabled){
            holder.binding.selectFragmentLvRowOptsIB.setOnClickListener {
                val builder = AlertDialog.Builder(dataBinding.root.context)
                // Options set for this item's uuid take the place of the global list, and `which`
                // is the index into whichever list was shown.
                val string = config.uuidOptions[item.uuid] ?: (config.options)
                builder.setItems(string.toTypedArray<CharSequence>(), DialogInterface.OnClickListener { _, which->
                    genericItemActionInterface.optionsButtonClicked(which,item)
                })
                builder.show()
            }
        }

        // The badge is shown only when badgeString is set; otherwise the run block below hides it.
        item.badgeString?.let { badge->
            val badgeTv = holder.binding.commSelectorRowBadgePlusTv
            badgeTv.text = badge
            // badgeBackgroundColor holds a color resource id, resolved to a color int on the next
            // line, with R.color.primary as the fallback.
            val color = item.badgeBackgroundColor  ?: R.color.primary
            val colorCode = ContextCompat.getColor(holder.binding.root.context,color)

            badgeTv.visibility  = View.VISIBLE
            // API 29 and later tint with BlendModeColorFilter; older versions use the deprecated
            // PorterDuff overload with the same SRC_ATOP mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                badgeTv.background.colorFilter = BlendModeColorFilter(colorCode, BlendMode.SRC_ATOP)

            } else {
                @Suppress("DEPRECATION")
                badgeTv.background.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP)
            }
        } ?: run {
            holder.binding.commSelectorRowBadgePlusTv.visibility  = View.GONE
        }

        // The status dot is tinted only when the item has a color; the version split matches the
        // one used for the badge.
        item.statusDotColor?.let { color ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                holder.binding.statusDot.background.colorFilter = BlendModeColorFilter(ContextCompat.getColor(holder.binding.root.context,color), BlendMode.SRC_ATOP)

            }else{
                @Suppress("DEPRECATION")
                holder.binding.statusDot.background.setColorFilter(ContextCompat.getColor(holder.binding.root.context,color), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
}
