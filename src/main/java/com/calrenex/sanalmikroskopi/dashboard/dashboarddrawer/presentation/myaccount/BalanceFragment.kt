/*
 * Shows the current user's plan name and a donut chart of used versus remaining data. The fetch
 * starts in onAttach, before any view exists. onViewCreated then sets up the chart and observes
 * balanceModelLiveData with the view lifecycle, so a result that arrived earlier is delivered once
 * observing starts. Success, Fail and Loading states either redraw the chart through setData or
 * toggle the swipe spinner, and a swipe fetches again.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylerex.dataholder.DataHolder
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.UsageModel
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class BalanceFragment : BaseFragment(), OnChartValueSelectedListener {
    private val viewModel: BalanceViewModel by viewModel()

    companion object {
        fun getInstance(): BalanceFragment {
            return BalanceFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.getBalanceData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.balance_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val planText = requireView().findViewById<TextView>(R.id.planText)
        planText.text = AppDataHolder.currentUser.usagePlan.name
        //Chart setup:
        val chart = requireView().findViewById<PieChart>(R.id.balanceChart)
        // Slices are shown as percentages of their sum; Used and Remaining always add up to 100,
        // so this equals the raw values.
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.dragDecelerationFrictionCoef = 0.95f
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.WHITE)
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110)
        // A hole at 58% and a translucent circle at 61% leave a thin translucent band on the inner
        // edge of the ring.
        chart.holeRadius = 58f
        chart.transparentCircleRadius = 61f
        chart.setDrawCenterText(true)
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // Registering this fragment as listener is why the two empty handlers below exist.
        chart.setOnChartValueSelectedListener(this)

        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        // The legend sits at the top right, stacked vertically, outside the chart area.
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        chart.setEntryLabelColor(Color.WHITE)
        chart.setEntryLabelTextSize(12f)
        
        //ViewModel observe:
        val observer = Observer<DataHolder<UsageModel>> {
            if (it is DataHolder.Success) {
                // This is float division: totalUsage 750 with maxSize 1000 gives 75f used and 25f
                // remaining; a maxSize of zero gives a non-finite value instead of throwing.
                setData(((it.data.totalUsage.toFloat() / it.data.maxSize) * 100))
                requireView().findViewById<SwipeRefreshLayout>(R.id.usageSwipeLayout).isRefreshing = false
            } else if (it is DataHolder.Fail) {
                // On failure the chart is drawn empty with the error as center text, falling back
                // to a generic string when errStr is null.
                setData(0f, true, it.errStr ?: getString(R.string.error))
                requireView().findViewById<SwipeRefreshLayout>(R.id.usageSwipeLayout).isRefreshing = false
            } else if (it is DataHolder.Loading) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.usageSwipeLayout).isRefreshing = true
            }
        }
        viewModel.balanceModelLiveData.observe(viewLifecycleOwner, observer)
        // A pull to refresh repeats the fetch; the observer stops the spinner once Success or Fail
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.usageSwipeLayout).setOnRefreshListener { viewModel.getBalanceData() }
    }

    /**
     * perc is the used share from 0 to 100; when fail is true no entries are added, so only the
     * center text shows.
     */
    private fun setData(perc: Float, fail: Boolean = false, errString: String = "") {
        val entries = ArrayList<PieEntry>()
        val dataSet = PieDataSet(entries, getString(R.string.data_usage))
        val data = PieData(dataSet)
        if (!fail) {
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 3f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 5f
            // Two colours for two slices, taken in order: Used gets primary and Remaining gets
            // colorPrimaryDark.
            dataSet.colors = ColorTemplate.createColors(resources, intArrayOf(R.color.primary, R.color.colorPrimaryDark))
            // Icons are attached to both entries but not drawn, because setDrawIcons(false) was
            // set above.
            entries.add(PieEntry(perc, "Used", ContextCompat.getDrawable(requireContext(), R.drawable.baseline_folder_black_18)))
            entries.add(PieEntry(100 - perc, "Remaining", ContextCompat.getDrawable(requireContext(), R.drawable.baseline_folder_black_18)))
            // Slice values are formatted as percentages, matching setUsePercentValues on the
            // chart.
            data.setValueFormatter(PercentFormatter(requireView().findViewById<View>(R.id.balanceChart) as PieChart?))
            data.setValueTextSize(11f)
            data.setValueTextColor(Color.WHITE)
        }
        val chart = requireView().findViewById<PieChart>(R.id.balanceChart)
        chart.data = data
        // Clears any tapped selection so the new data starts unhighlighted; invalidate then forces
        // a redraw.
        chart.highlightValues(null)
        chart.centerText = if (fail) errString else getString(R.string.data_usage)
        chart.invalidate()
    }

    /**
     * These are no-op handlers; a tap only shifts the chosen slice outward by selectionShift.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}

    /**
     * Styles three regions: the first 14 characters at 1.7x size, characters 14 to length - 15 in
     * smaller gray normal type, and the last 14 in italic holo blue, with one plain character
     * between the last two regions. The text must be at least 29 characters, or the middle span
     * gets an end before its start and setSpan rejects it. For example, length 40 styles the
     * ranges 0-14, 14-25 and 26-40.
     */
    private fun generateCenterSpannableText(text: String): SpannableString {
        val s = SpannableString(text)
        s.setSpan(RelativeSizeSpan(1.7f), 0, 14, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 14, s.length - 15, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), 14, s.length - 15, 0)
        s.setSpan(RelativeSizeSpan(.8f), 14, s.length - 15, 0)
        s.setSpan(StyleSpan(Typeface.ITALIC), s.length - 14, s.length, 0)
        s.setSpan(ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length - 14, s.length, 0)
        return s
    }
}
