/*
 * Shows and edits a case's text fields by pairing each tagged TextInputEditText in the layout with
 * a key into a shared holder's caseInfo.strings map. The holder is an activity-scoped ViewModel
 * whose class arrives in the arguments. Holder values reach the fields through LiveData observers,
 * and every keystroke goes back through updateCaseInfoField. Editability from the holder toggles
 * focus and counters across the view tree, and a layout listener tracks whether the soft keyboard
 * is open.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.CaseDetailViewBinding
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper

class CaseInfoFragment : Fragment() {

    private lateinit var viewModel: CaseInfoViewModel
    private lateinit var caseInfoHolder: CaseInfoHolder

    private lateinit var dataBinding: CaseDetailViewBinding

    private var isKeyboardOpen = false
    private var fieldPropertiesSet = false

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Keyed by each field's String tag; if two fields share a tag, the later one in traversal
     * order wins.
     */
    private val stringTextInputEditTextHashMap = HashMap<String, TextInputEditText>()

    companion object {
        val CASE_INFO_HOLDER_CLASS = "CASE_INFO_HOLDER_CLASS"

        // Only the class is stored; onCreate resolves it through the activity's ViewModelProvider,
        // so that ViewModel must implement CaseInfoHolder or the cast there fails.
        fun <T> newInstance(
            parentViewModelClass: Class<T>
        ): CaseInfoFragment {
            val fragment = CaseInfoFragment()
            val args = Bundle()

            args.putSerializable(
                CASE_INFO_HOLDER_CLASS,
                parentViewModelClass
            )

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(false)

        // caseInfoHolder and viewModel are assigned only when the holder class is present, so the
        // fragment must come from newInstance before onCreateView reads viewModel.
        val args = arguments
        if (args != null) {
            if (args.containsKey(CASE_INFO_HOLDER_CLASS)) {
                val parentViewModelClass: Class<ViewModel> =
                    (args.getSerializable(CASE_INFO_HOLDER_CLASS) as Class<ViewModel>)

                // Asking the activity's provider returns the instance shared by everything that
                // requests this class from the same activity, which is how edits here reach the
                // other screens.
                caseInfoHolder =
                    activity?.let {
                        (ViewModelProvider(it).get(
                            parentViewModelClass
                        )) as CaseInfoHolder
                    }!!

                viewModel = ViewModelProvider(
                    this,
                    MyViewModelFactory(caseInfoHolder)
                ).get(CaseInfoViewModel::class.java)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.case_detail_view, container, false)

        val rootView = dataBinding.root

        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this

        return rootView
    }

    class MyViewModelFactory(val caseInfoHolder: CaseInfoHolder) :
        ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored; every call builds a CaseInfoViewModel around the holder.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CaseInfoViewModel(caseInfoHolder) as T
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering before the map is filled is fine because LiveData delivers only once the
        // view lifecycle starts, after onViewCreated returns; a key absent from strings gives
        // null, which the field shows as empty.
        caseInfoHolder.caseInfo.observe(viewLifecycleOwner, Observer { caseInfo ->
            LogHelper.d("observedx", "CaseInfoFragOnViewCreated")
            stringTextInputEditTextHashMap.forEach { hashEntry ->
                hashEntry.value.setText(caseInfo.strings[hashEntry.key])
            }

        })

        caseInfoHolder.isCaseEditable.observe(viewLifecycleOwner, Observer { isEditable ->
            loopViewsForEditability(dataBinding.caseInfoTextInputLayout, isEditable)
        })

        // Treat the keyboard as open when it covers more than 15% of the screen height
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // With a root height of 2000 px and a visible frame ending at 1200, keypadHeight is
            // 800, above the 300 threshold, so the keyboard counts as open.
            val r = Rect()
            dataBinding.caseInfoRootView.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = dataBinding.caseInfoRootView.rootView.height

            val keypadHeight: Int = screenHeight - r.bottom

            isKeyboardOpen = keypadHeight > screenHeight * 0.15
        }
        globalLayoutListener = layoutListener
        dataBinding.caseInfoRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        val caseInfoTextInputLayout = dataBinding.caseInfoTextInputLayout

        // Must run before the loop below, which wires listeners only onto fields already
        // collected.
        loopViewsForHashMap(caseInfoTextInputLayout)

        stringTextInputEditTextHashMap.forEach { map ->

            map.value.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Also fires for setText from the caseInfo observer, so each pushed value is
                    // written back under the same key.
                    caseInfoHolder.updateCaseInfoField(map.key, s.toString())
                }

            })

            // setRawInputType changes only what the keyboard is told, so it treats input as
            // single-line text and offers Done, while the field keeps its own display settings.
            map.value.imeOptions = EditorInfo.IME_ACTION_DONE
            map.value.setRawInputType(InputType.TYPE_CLASS_TEXT)

        }

    }

    override fun onDestroyView() {
        // The view is already detached here, so its own observer is no longer the window's one.
        globalLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        super.onDestroyView()
    }

    /**
     * Recurses depth-first so nested fields are reached; non-focusable fields cannot be typed
     * into, and counters show only while editing is allowed.
     */
    private fun loopViewsForEditability(viewGroup: ViewGroup, isEditable: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            if (view is TextInputLayout) {
                view.isCounterEnabled = isEditable
            }

            if (view is TextInputEditText) {
                view.isFocusable = isEditable
                view.isFocusableInTouchMode = isEditable

            }


            if (view is ViewGroup) {
                loopViewsForEditability(view, isEditable)
            }
        }
    }

    /**
     * Depth-first; every TextInputEditText found needs a String tag, as its key comes from casting
     * the tag.
     */
    private fun loopViewsForHashMap(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            if (view is TextInputEditText) {
                val key = view.tag as String
                stringTextInputEditTextHashMap[key] = view
            }

            if (view is ViewGroup) {
                loopViewsForHashMap(view)
            }
        }
    }

}
