/*
 * Lets the user edit a poster's texts in a bottom sheet and returns the result through
 * PosterEditListener. onViewCreated prefills every field from the model, the org name and the
 * phone, and shows only the fields that editableFields marks as editable. It caps each field's
 * length with a live counter and expands the sheet once layout has run. Save writes the trimmed
 * texts into posterItemModel through its setters, dismisses the sheet, and passes the model with
 * the trimmed org name and phone to the listener.
 */
package app.poster.share

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.base.BaseBottomSheet
import co.alicia.rnbfj.R
import co.classplus.app.ui.tutor.grow.EditPosterActivity
import co.classplus.app.ui.tutor.grow.PosterItemModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The poster model, org name and phone come in as constructor arguments, not a Bundle. A platform
 * re-creation uses the no-argument constructor, which has none of them: that sheet closes at once.
 */
class EditPosterSheet(
    val posterItemModel: PosterItemModel,
    private val orgName: String,
    private val phone: String,
    private val editableFields: EditPosterActivity.EditableFields
) : BaseBottomSheet() {

    /**
     * The caller sets this after newInstance, and it is not restored on re-creation. When it is
     * null, Save still updates the model and dismisses the sheet, but no one is notified.
     */
    var listener: PosterEditListener? = null

    constructor() : this(PosterItemModel(), "", "", EditPosterActivity.EditableFields(PosterItemModel()))

    interface PosterEditListener {
        fun onPosterSaved(posterItemModel: PosterItemModel, orgName: String, phone: String)
    }

    companion object {
        fun newInstance(
            posterItemModel: PosterItemModel, orgName: String,
            phone: String, editableFields: EditPosterActivity.EditableFields
        ): EditPosterSheet {
            return EditPosterSheet(posterItemModel, orgName, phone, editableFields)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state is taken to mean the sheet was re-created with empty defaults.
        // dismissAllowingStateLoss closes it without throwing even if the host's state has already
        // been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_edit_poster, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFields()
        bindSaveClick()
        setupBottomSheetBehavior(view)
    }

    private fun populateFields() {
        bindField(
            posterItemModel.getHeading(),
            requireView().findViewById<EditText>(R.id.enter_heading),
            requireView().findViewById<TextInputLayout>(R.id.headingLayout),
            requireView().findViewById<TextView>(R.id.tvHeadingCharCount),
            editableFields.isHeadingEditable()
        )

        bindField(
            posterItemModel.getText1(),
            requireView().findViewById<EditText>(R.id.enter_title1),
            requireView().findViewById<TextInputLayout>(R.id.title1Layout),
            requireView().findViewById<TextView>(R.id.tvText1),
            editableFields.isText1Editable()
        )

        bindField(
            posterItemModel.getText2(),
            requireView().findViewById<EditText>(R.id.enter_title2),
            requireView().findViewById<TextInputLayout>(R.id.title2Layout),
            requireView().findViewById<TextView>(R.id.tvText2),
            editableFields.isText2Editable()
        )

        bindField(
            posterItemModel.getText3(),
            requireView().findViewById<EditText>(R.id.enter_title3),
            requireView().findViewById<TextInputLayout>(R.id.title3Layout),
            requireView().findViewById<TextView>(R.id.tvText3),
            editableFields.isText3Editable()
        )

        bindField(
            posterItemModel.getTip1(),
            requireView().findViewById<EditText>(R.id.enter_tip1),
            requireView().findViewById<TextInputLayout>(R.id.tips1Layout),
            requireView().findViewById<TextView>(R.id.tipText1),
            editableFields.isTip1Editable()
        )

        bindField(
            posterItemModel.getTip2(),
            requireView().findViewById<EditText>(R.id.enter_tip2),
            requireView().findViewById<TextInputLayout>(R.id.tips2Layout),
            requireView().findViewById<TextView>(R.id.tipText2),
            editableFields.isTip2Editable()
        )


        bindField(
            posterItemModel.getTip3(),
            requireView().findViewById<EditText>(R.id.enter_tip3),
            requireView().findViewById<TextInputLayout>(R.id.tips3Layout),
            requireView().findViewById<TextView>(R.id.tipText3),
            editableFields.isTip3Editable()
        )

        bindField(
            posterItemModel.getTip4(),
            requireView().findViewById<EditText>(R.id.enter_tip4),
            requireView().findViewById<TextInputLayout>(R.id.tips4Layout),
            requireView().findViewById<TextView>(R.id.tipText4),
            editableFields.isTip4Editable()
        )

        // Org name and phone come from the constructor strings, not the model. bindOptionalField
        // never touches the visibility of their counters, tvOrgName and tvWhatsAppNo, so those
        // keep the visibility the layout gives them even when the field is hidden.
        bindOptionalField(
            orgName,
            requireView().findViewById<EditText>(R.id.enter_org),
            requireView().findViewById<TextInputLayout>(R.id.orgLayout),
            editableFields.isOrgNameEditable()
        )

        bindOptionalField(
            phone,
            requireView().findViewById<EditText>(R.id.enter_whatsapp),
            requireView().findViewById<TextInputLayout>(R.id.whatsAppLayout),
            editableFields.isPhoneEditable()
        )
        // The limits work out to 80 / 2 = 40 for the heading, 25 * 2 = 50 for each of the three
        // texts and four tips, 35 for org name and 23 for phone. The length filter is installed
        // only after bindField has already set the text. A prefilled value longer than its limit
        // is therefore kept whole, and its counter can read above the limit, for example 60/50.
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_heading),
            requireView().findViewById<TextView>(R.id.tvHeadingCharCount),
            80 / 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_title1),
            requireView().findViewById<TextView>(R.id.tvText1),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_title2), requireView().findViewById<TextView>(
                R.id.tvText2
            ),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_title3),
            requireView().findViewById<TextView>(R.id.tvText3),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_tip1), requireView().findViewById<TextView>(
                R.id.tipText1
            ),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_tip2), requireView().findViewById<TextView>(
                R.id.tipText2
            ),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_tip3), requireView().findViewById<TextView>(
                R.id.tipText3
            ),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_tip4), requireView().findViewById<TextView>(
                R.id.tipText4
            ),
            25 * 2
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_org), requireView().findViewById<TextView>(
                R.id.tvOrgName
            ),
            35
        )
        bindCharCounter(
            requireView().findViewById<EditText>(R.id.enter_whatsapp),
            requireView().findViewById<TextView>(R.id.tvWhatsAppNo),
            23
        )
    }

    /**
     * Every field is prefilled with its value. Editable fields are shown; others are hidden with
     * GONE and keep their value, so on save they are written back unchanged.
     */
    private fun bindField(
        model: String?,
        editText: EditText,
        layout: TextInputLayout,
        countTextView: TextView,
        isEditable: Boolean
    ) {
        editText.setText(model)
        if (isEditable) {
            layout.visibility = View.VISIBLE
            countTextView.visibility = View.VISIBLE
            editText.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
            editText.visibility = View.GONE
            countTextView.visibility = View.GONE
        }
    }

    /**
     * Works the same as bindField but has no counter view to show or hide.
     */
    private fun bindOptionalField(
        model: String?,
        editText: EditText,
        layout: TextInputLayout,
        isEditable: Boolean
    ) {
        editText.setText(model)
        if (isEditable) {
            layout.visibility = View.VISIBLE
            editText.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
            editText.visibility = View.GONE
        }
    }

    /*
        Generating comma separated string of strings in sequence of edit fields Order
     */
    private fun buildEditItems(): String? {
        // The model texts are asserted non-null with !!, so a poster with a null heading or null
        // Text1 to Text3 throws here when Save is tapped.
        // The result lists labels in field order, joined by commas, for fields whose trimmed text
        // differs from the original. If heading and OrgName changed, the result is
        // "Header,OrgName". If nothing changed, it stays "". Tips are not compared.
        var editItems = appendEditItem(
            posterItemModel.getHeading()!!,
            requireView().findViewById<EditText>(R.id.enter_heading).text.toString(),
            "",
            "Header"
        )

        editItems = appendEditItem(
            posterItemModel.getText1()!!,
            requireView().findViewById<EditText>(R.id.enter_title1).text.toString(),
            editItems,
            "Text1"
        )

        editItems = appendEditItem(
            posterItemModel.getText2()!!,
            requireView().findViewById<EditText>(R.id.enter_title2).text.toString(),
            editItems,
            "Text2"
        )

        editItems = appendEditItem(
            posterItemModel.getText3()!!,
            requireView().findViewById<EditText>(R.id.enter_title3).text.toString(),
            editItems,
            "Text3"
        )

        editItems = appendEditItem(
            orgName,
            requireView().findViewById<EditText>(R.id.enter_org).text.toString(),
            editItems,
            "OrgName"
        )

        return appendEditItem(
            phone,
            requireView().findViewById<EditText>(R.id.enter_whatsapp).text.toString(),
            editItems,
            "Phone No."
        )
    }

    /**
     * Compares the untrimmed original against the trimmed current text. An original with leading
     * or trailing spaces therefore counts as changed even when the user never touched it. For
     * example, with editsSoFar "Header" and label "Text1" the result is "Header,Text1", and with
     * editsSoFar "" it is just "Text1".
     */
    private fun appendEditItem(
        originalText: String,
        currentText: String,
        editsSoFar: String?,
        label: String
    ): String? {
        if (originalText != currentText.trim()) {
            // A comma goes in only when something has already been listed, so the result never
            // starts with a comma.
            val separator = if (editsSoFar.isNullOrEmpty()) "" else ","
            return "$editsSoFar$separator$label"
        }
        return editsSoFar
    }

    /*
        Building the final edits Map
     */
    private fun buildPayload() {
        val editData = HashMap<String, Any?>()
        editData["imageId"] = posterItemModel.getImageId()
        editData["editItems"] = buildEditItems()
    }

    /*
        Save Button click listener
     */
    private fun bindSaveClick() {
        requireView().findViewById<TextView>(R.id.btn_save).setOnClickListener {
            // buildPayload runs first. If the model has a null heading or a null Text1 to Text3,
            // the throw happens there, before any field is written back to the model.
            buildPayload()

            // Each text is written back trimmed. Hidden, non-editable fields are written back too,
            // with the value they were prefilled with.
            posterItemModel.setHeading(requireView().findViewById<EditText>(R.id.enter_heading).text.toString().trim())
            posterItemModel.setText1(requireView().findViewById<EditText>(R.id.enter_title1).text.toString().trim())
            posterItemModel.setText2(requireView().findViewById<EditText>(R.id.enter_title2).text.toString().trim())
            posterItemModel.setText3(requireView().findViewById<EditText>(R.id.enter_title3).text.toString().trim())
            posterItemModel.setTip1(requireView().findViewById<EditText>(R.id.enter_tip1).text.toString().trim())
            posterItemModel.setTip2(requireView().findViewById<EditText>(R.id.enter_tip2).text.toString().trim())
            posterItemModel.setTip3(requireView().findViewById<EditText>(R.id.enter_tip3).text.toString().trim())
            posterItemModel.setTip4(requireView().findViewById<EditText>(R.id.enter_tip4).text.toString().trim())

            // The phone is read before dismiss, while the org name is read inside the listener
            // call. Both come from the same still-attached view.
            val whatsappNumber =
                requireView().findViewById<EditText>(R.id.enter_whatsapp).text.toString().trim()

            dismiss()
            // The listener receives the same model instance that was just modified. Org name and
            // phone go to it as separate strings, because no code here stores them on the model.
            listener?.onPosterSaved(
                posterItemModel,
                requireView().findViewById<EditText>(R.id.enter_org).text.toString().trim(),
                whatsappNumber
            )
        }
    }

    /**
     * Deferred to the first global layout so the dialog's views are in place. The listener removes
     * itself first so it runs only once. It then expands the sheet fully, and a peek height of 0
     * leaves no partly visible collapsed state.
     */
    private fun setupBottomSheetBehavior(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Below Jelly Bean only the older removal method exists, so the call is chosen by
                // the platform version.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                // The cast and the !! assume the dialog is a BottomSheetDialog that contains a
                // design_bottom_sheet view. If either does not hold, this throws during layout.
                val dialog = getDialog() as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val behaviour = BottomSheetBehavior.from(bottomSheet)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                behaviour.peekHeight = 0
            }
        })
    }

    /**
     * Replaces the EditText's whole filter array with a single LengthFilter, so any filters set
     * earlier, such as from the layout, are dropped. The limit applies to new input and to later
     * setText calls.
     */
    fun setMaxLength(editText: EditText, maxLength: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxLength)
        editText.filters = filterArray
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the length cap, shows the starting count for the text already present, and then
     * refreshes the count on every change. For example, a 12-character heading first shows
     * "12/40".
     */
    private fun bindCharCounter(editText: EditText, counterTextView: TextView, limit: Int) {
        setMaxLength(editText, limit)
        updateCharCount(counterTextView, limit, editText.text.length)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The null guard only skips the update; the counter keeps its last value.
                if (s != null) {
                    updateCharCount(counterTextView, limit, s.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun updateCharCount(counterTextView: TextView, limit: Int, currentCount: Int) {
        // Shows the count as current length over limit, for example "0/35" for an empty org name.
        counterTextView.text = "$currentCount/$limit"
    }
}
