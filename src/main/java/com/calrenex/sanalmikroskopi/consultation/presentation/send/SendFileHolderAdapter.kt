/*
 * Shows TelepathFile rows, each with a name and a thumbnail, and uses DiffCallbackSendFileHolder
 * to work out list updates. Each thumbnail comes from typedThumbSource, a pair of an ImageType tag
 * and a payload. URL, FILE and RESOURCE_ID payloads go through the same Picasso request, while a
 * BITMAP is set directly on the view. Row taps are forwarded to rowClickListener with the holder's
 * current adapter position.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sylerex.genericlistfragment.model.ImageType
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import java.io.File

class SendFileHolderAdapter(val rowClickListener: RowClickListener) : ListAdapter<TelepathFile, SendFileHolderAdapter.MyViewHolder>(DiffCallbackSendFileHolder) {


    /**
     * Picasso instance taken from RetrofitTelepathClient; internal var so code in the same module
     * can replace it.
     */
    internal var picasso: Picasso = RetrofitTelepathClient.getPicasso()


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.textViewName.text = item.name

        LogHelper.d("nullSrcX","holder, position:$position")
        val thumbS = item?.typedThumbSource

        // When typedThumbSource is null the case is only logged, and the image view is left as it
        // is.
        if (thumbS != null) {
            if (thumbS.first == null) {
                LogHelper.d("nullSrcX","holder,null")
            }
            // A null tag matches none of the enum cases and falls to the else branch, which only
            // logs.
            when (thumbS.first) {
                ImageType.URL -> {
                    // The payload is cast to match its tag, so a URL payload that is not a String
                    // (or a FILE that is not a File, or a RESOURCE_ID that is not an Int) throws
                    // ClassCastException.
                    val src = thumbS.second as String
                    LogHelper.d("nullSrcX","holder, url,src: $src")

                    // NO_STORE keeps the result out of Picasso's memory cache. resize(300, 300)
                    // with centerCrop scales the image to fill the 300 by 300 box and crops what
                    // overflows. The placeholder shows while loading, and the error drawable shows
                    // if the load fails.
                    picasso.load(src)
                            .networkPolicy(NetworkPolicy.NO_STORE)
                            .centerCrop()
                            .resize(300, 300)
                            .placeholder(Constant.PICASSO_IDLE_HOLDER)
                            .error(Constant.PICASSO_ERROR_HOLDER)
                            .into(holder.imageView)
                }
                ImageType.FILE -> {
                    val src = thumbS.second as File

                    LogHelper.d("thumbx File", src.toString())
                    LogHelper.d("nullSrcX","holder, file,src: $src")



                    picasso.load(src)
                            .networkPolicy(NetworkPolicy.NO_STORE)
                            .centerCrop()
                            .resize(300, 300)
                            .placeholder(Constant.PICASSO_IDLE_HOLDER)
                            .error(Constant.PICASSO_ERROR_HOLDER)
                            .into(holder.imageView)
                }
                ImageType.RESOURCE_ID -> {
                    val src = thumbS.second as Int
                    LogHelper.d("nullSrcX","holder, file,src: $src")


                    LogHelper.d("thumbx ResId", src.toString())

                    picasso.load(src)
                            .networkPolicy(NetworkPolicy.NO_STORE)
                            .centerCrop()
                            .resize(300, 300)
                            .placeholder(Constant.PICASSO_IDLE_HOLDER)
                            .error(Constant.PICASSO_ERROR_HOLDER)
                            .into(holder.imageView)
                }
                ImageType.BITMAP -> {
                    LogHelper.d("nullSrcX","holder, bitmap")
                    // Cancels any Picasso load still pending for this recycled view, so an earlier
                    // request cannot finish later and overwrite the bitmap.
                    picasso.cancelRequest(holder.imageView)

                    holder.imageView.setImageBitmap(thumbS.second as Bitmap)
                }
                else -> LogHelper.d("nullSrcX","holder, else")
            }
        } else {
            LogHelper.d("nullSrcX","holder, typedThumbSource null")
        }


    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.file_upload_list_view_row, parent, false)
        return MyViewHolder(itemView)
    }


    /**
     * Declared inner so the click handler can reach the adapter's rowClickListener.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal var imageView: ImageView
        internal var textViewName: TextView

        init {
            textViewName = view.findViewById(R.id.imageToUploadName) as TextView
            imageView = view.findViewById(R.id.imageToUploadImage) as ImageView

            // adapterPosition is read when the tap happens, not at bind time, so it reflects later
            // moves; it is NO_POSITION (-1) while the holder is being removed.
            view.setOnClickListener { rowClickListener.onClick(adapterPosition) }

        }


    }

}
