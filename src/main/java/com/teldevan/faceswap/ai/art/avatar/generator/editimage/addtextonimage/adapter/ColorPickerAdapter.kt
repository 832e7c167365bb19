/*
 * Feeds a fixed palette of color values into a RecyclerView as one clickable swatch per entry. The
 * palette is built once in the constructor by getDefaultColors and is never changed afterwards, so
 * the item count and positions stay stable. Each swatch view gets a ColorItemClickListener built
 * from this adapter and its holder. A host registers an OnColorPickerClickListener through
 * setOnColorPickerClickListener, which stores it in a public field. The adapter itself keeps no
 * selection state.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.teldevan.faceswap.ai.art.avatar.generator.R
import unnamed.ColorItemClickListener
import unnamed.WindowUtils

/**
 * The activity supplies both the inflater and the context used to resolve colors; a null activity
 * is not supported, since init dereferences it.
 */
class ColorPickerAdapter (activity: FragmentActivity?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var inflater: LayoutInflater
        /**
         * Built once at construction; positions index straight into this list, so its size is the
         * item count.
         */
        val colors: List<Int>
        @JvmField var onColorPickerClickListener: OnColorPickerClickListener? = null


        /**
         * The inflater and the palette both come from the same activity, so the activity must
         * already be available when the adapter is constructed.
         */
        init {
            inflater = LayoutInflater.from(activity)
            colors = getDefaultColors(activity!!)
        }

        /**
         * Inflates one swatch and caches its color view in the holder, so binding needs no view
         * lookup; the click listener is attached once per created view, not on every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = inflater.inflate(R.layout.color_picker_item_list, parent, false)
            val viewHolder = ViewHolder(view)
            viewHolder.colorPickerView = view.findViewById(R.id.color_picker_view)
            // The listener is created here rather than in onBindViewHolder, so the same listener
            // object stays with the view while the holder is rebound to other positions.
            view.setOnClickListener(ColorItemClickListener(1,this,viewHolder))
            return viewHolder
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates ViewHolder, and
         * colorPickerView was assigned there, so the lateinit property is initialized; for
         * example, position 0 paints the value from the first addColorResource call.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val colorPickerHolder: ViewHolder = holder as ViewHolder
            colorPickerHolder.colorPickerView.setBackgroundColor(colors[position])
        }

        override fun getItemCount(): Int {
            return colors.size
        }

        /**
         * Replaces any listener set earlier; only one listener is held at a time.
         */
        fun setOnColorPickerClickListener(onColorPickerClickListener: OnColorPickerClickListener) {
            this.onColorPickerClickListener = onColorPickerClickListener
        }

        /**
         * Implemented by the host to receive a color int.
         */
        interface OnColorPickerClickListener {
            fun onColorPicked(colorCode: Int)
        }

        /**
         * colorPickerView is lateinit and is assigned right after construction in
         * onCreateViewHolder; reading it before then throws.
         */
        class ViewHolder : RecyclerView.ViewHolder {
            lateinit var colorPickerView: View

            constructor(view: View) : super(view)

            companion object {
                const val DEFAULT_TYPE = 0
            }
        }

        companion object {

            /**
             * Builds a new list on each call by handing the same list to
             * WindowUtils.addColorResource for each of the 40 resources in turn, so the order of
             * these calls fixes the order of the list that is returned and shown.
             */
            fun getDefaultColors(context: Context): List<Int> {
                val colorsValueList: MutableList<Int> = ArrayList()
                WindowUtils.addColorResource(context,R.color.blue_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.brown_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.green_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.orange_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.red_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.red_orange_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.sky_blue_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.violet_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.white,colorsValueList)
                WindowUtils.addColorResource(context, R.color.yellow_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.yellow_green_color_picker,colorsValueList)
                WindowUtils.addColorResource(context, R.color.cyan,colorsValueList)
                WindowUtils.addColorResource(context, R.color.magenta,colorsValueList)
                WindowUtils.addColorResource(context, R.color.lavender,colorsValueList)
                WindowUtils.addColorResource(context, R.color.silver,colorsValueList)
                WindowUtils.addColorResource(context, R.color.gold,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_pink,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_pink,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_green,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_green,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_blue,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_blue,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_yellow,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_yellow,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_orange,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_orange,colorsValueList)
                WindowUtils.addColorResource(context, R.color.light_brown,colorsValueList)
                WindowUtils.addColorResource(context, R.color.dark_brown,colorsValueList)
                WindowUtils.addColorResource(context, R.color.teal,colorsValueList)
                WindowUtils.addColorResource(context, R.color.navy_blue,colorsValueList)
                WindowUtils.addColorResource(context, R.color.coral,colorsValueList)
                WindowUtils.addColorResource(context, R.color.turquoise,colorsValueList)
                WindowUtils.addColorResource(context, R.color.peach,colorsValueList)
                WindowUtils.addColorResource(context, R.color.plum,colorsValueList)
                WindowUtils.addColorResource(context, R.color.maroon,colorsValueList)
                WindowUtils.addColorResource(context, R.color.olive,colorsValueList)
                WindowUtils.addColorResource(context, R.color.lime_green,colorsValueList)
                WindowUtils.addColorResource(context, R.color.saffron,colorsValueList)
                WindowUtils.addColorResource(context, R.color.beige,colorsValueList)
                WindowUtils.addColorResource(context, R.color.black,colorsValueList)
                return colorsValueList
            }
        }
    }
