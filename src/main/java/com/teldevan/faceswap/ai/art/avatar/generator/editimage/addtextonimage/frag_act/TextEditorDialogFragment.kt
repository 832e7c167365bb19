/*
 * Presents a full-screen, non-draggable bottom sheet for typing text and choosing its color.
 * onViewCreated fills a horizontal color strip with ColorPickerAdapter, and each pick updates
 * textColor and the edit text's color. It also seeds the text and color from the arguments,
 * focuses the field and posts a ShowKeyboardRunnable. onStart, which runs after onViewCreated,
 * then reshapes the dialog window. A host passes initial values under extraInputText and
 * extraColorCode and a TextEditorListener through setOnTextEditorListener.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.frag_act

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.teldevan.faceswap.ai.art.avatar.generator.R
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.adapter.ColorPickerAdapter
import unnamed.CancelClickListener
import unnamed.ShowKeyboardRunnable

class TextEditorDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set by the host; null until setOnTextEditorListener is called.
     */
    var textEditorListener: TextEditorListener? = null

    lateinit var addTextEditText: EditText
    lateinit var addTextDoneTextView: TextView
    lateinit var inputMethodManager: InputMethodManager
    /**
     * Current text color int. It starts at 0, is set from the arguments or to white in
     * onViewCreated, and is replaced by every pick from the color strip.
     */
    var textColor = 0

    /**
     * Applies the rounded sheet drawable to the view's parent; the cast requires the view to
     * already sit in a parent View, otherwise it throws.
     */
    private fun setDialogBackground(view: View) {
        val viewParent = view.parent as View
        viewParent.setBackgroundResource(R.drawable.shape_bottom_sheet_edit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_text_editor_dialog, container, false)
    }

    @Override
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.window!!.setWindowAnimations(R.style.DialogAnimations)
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.isDraggable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity: FragmentActivity = requireActivity()

        addTextEditText = view.findViewById(R.id.add_text_edit_text)
        inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        addTextDoneTextView = view.findViewById<TextView>(R.id.add_text_done_tv)
        val addTextColorPickerRecyclerView: RecyclerView =
            view.findViewById(R.id.add_text_color_picker_recycler_view)
        val layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        addTextColorPickerRecyclerView.setLayoutManager(layoutManager)

        val colorPickerAdapter = ColorPickerAdapter(activity)
        // The picked color is stored in textColor as well as applied to the field, so textColor
        // always matches the color currently shown.
        val onColorPickerClickListener: ColorPickerAdapter.OnColorPickerClickListener =
            object : ColorPickerAdapter.OnColorPickerClickListener {
                override fun onColorPicked(colorCode: Int) {
                    textColor = colorCode
                    addTextEditText.setTextColor(colorCode)
                }
            }
        colorPickerAdapter.setOnColorPickerClickListener(onColorPickerClickListener)
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter)

        // If arguments exist but lack extraColorCode, Bundle.getInt returns 0, which is fully
        // transparent; white is used only when there are no arguments at all.
        val bundle = arguments
        val inputText = bundle?.getString(extraInputText) ?: ""
        textColor = if (bundle != null) bundle.getInt(extraColorCode) else ContextCompat.getColor(activity, R.color.white)
        addTextEditText.setText(inputText)
        addTextEditText.setTextColor(textColor)

        // Focus is requested before the keyboard runnable is posted, and the runnable fires 200 ms
        // later rather than immediately.
        addTextEditText.setFocusableInTouchMode(true)
        addTextEditText.requestFocus()
        addTextEditText.postDelayed(ShowKeyboardRunnable(this, 4),200)

        // The done button gets a CancelClickListener built from this fragment.
        addTextDoneTextView.setOnClickListener(CancelClickListener(this,11))

        setDialogBackground(view)
    }
    /**
     * Argument keys the host uses to pass the starting text and the starting color int.
     */
    companion object {
        const val extraInputText = "extra_input_text"
        const val extraColorCode = "extra_color_code"
    }

    fun setOnTextEditorListener(textEditorListener: TextEditorListener) {
        this.textEditorListener = textEditorListener
    }
    interface TextEditorListener {
        fun onTextEntered(colorCode: Int, inputText: String?)
    }
}
