/*
 * Shows a four-tab dashboard, where each tab has its own RecyclerView and SectionAdapter, filled
 * from the DashboardViewModel flows. onCreate reads the mediation id from the launching intent,
 * asks the view model to load data and wires the adapters and tab clicks. Collection runs only
 * between onStart and onStop, through one parent job whose child coroutines push each flow's items
 * into the matching adapter. A tab click stores selectedTab, and refreshTabs then restyles the
 * tabs and sets which list, separators and disclaimer are shown.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import p.haeg.mediation.DashboardTab
import p.haeg.mediation.DashboardViewModel
import p.haeg.mediation.SdkScopes
import p.haeg.mediation.SectionAdapter

internal class DashboardActivity : Activity() {

    private val viewModel by lazy {
        DashboardViewModel()
    }
    private var job: Job? = null

    /**
     * Every lazy view lookup here must first run after setContentView in onCreate, or findViewById
     * finds nothing; the first access comes from bindListeners.
     */
    private val sectionRecyclers: Map<DashboardTab, SectionRecyclerAndAdapter> by lazy {
        mapOf(
            DashboardTab.GENERAL_INFO to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_general_info_section),
                adapter = SectionAdapter()
            ),
            DashboardTab.MEDIATIONS to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_mediations_section),
                adapter = SectionAdapter()
            ),
            DashboardTab.AD_NETWORKS to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_ad_networks_section),
                adapter = SectionAdapter()
            ),
            DashboardTab.FEATURES to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_features_test_section),
                adapter = SectionAdapter()
            )
        )
    }
    private val doneButton: TextView? by lazy {
        findViewById(R.id.btn_done)
    }
    private val generalInfoTab: TextView by lazy {
        findViewById(R.id.tab_general_info)
    }
    private val mediationsTab: TextView by lazy {
        findViewById(R.id.tab_mediations)
    }
    private val adNetworksTab: TextView by lazy {
        findViewById(R.id.tab_ad_networks)
    }
    private val featuresTab: TextView by lazy {
        findViewById(R.id.tab_features)
    }
    private val separator1: View? by lazy {
        findViewById(R.id.tab_separator1)
    }
    private val separator2: View? by lazy {
        findViewById(R.id.tab_separator2)
    }
    private val separator3: View? by lazy {
        findViewById(R.id.tab_separator3)
    }
    private val disclaimerView: TextView? by lazy {
        findViewById(R.id.tv_features_test_disclaimer)
    }

    /**
     * Changed only by tab clicks, and read by refreshTabs to pick the highlighted tab and the
     * visible list.
     */
    private var selectedTab: DashboardTab = DashboardTab.GENERAL_INFO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        setContentView(R.layout.activity_dashboard)
        // getIntExtra gives -1 when the extra is missing, and a null intent passes null to
        // AdSdk.valueFrom.
        viewModel.setMediation(AdSdk.valueFrom(intent?.getIntExtra("MEDIATION", -1)))
        viewModel.loadData()
        bindListeners()
    }

    override fun onDestroy() {
        // The view model is released before the base class tears the activity down.
        viewModel.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Cancelling any earlier job first keeps a repeated onStart from stacking duplicate
        // collectors on the same adapters.
        job?.cancel()
        job = SdkScopes.instance.appScope().launch(Dispatchers.Main) {
            listOf(
                DashboardTab.GENERAL_INFO to viewModel.generalInfoFlow(),
                DashboardTab.MEDIATIONS to viewModel.mediationsFlow(),
                DashboardTab.AD_NETWORKS to viewModel.adNetworksFlow(),
                DashboardTab.FEATURES to viewModel.featuresFlow()
            ).forEach { (tab, flow) ->
                launch {
                    // A newer emission cancels any handler still running for the previous value.
                    flow.collectLatest {
                        // A null emission clears the section with an empty list, and a tab with no
                        // map entry is skipped.
                        sectionRecyclers[tab]?.adapter?.setItems(it ?: emptyList())
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
    }

    private fun bindListeners() {
        doneButton?.let { btn ->
            btn.setOnClickListener {
                finish()
            }
        }
        // A section whose RecyclerView is absent from the layout keeps its adapter unattached, but
        // still receives items from onStart.
        sectionRecyclers.values.forEach {
            it.rv?.adapter = it.adapter
        }
        listOf(
            generalInfoTab to DashboardTab.GENERAL_INFO,
            mediationsTab to DashboardTab.MEDIATIONS,
            adNetworksTab to DashboardTab.AD_NETWORKS,
            featuresTab to DashboardTab.FEATURES
        ).forEach {
            it.first.setOnClickListener { _ ->
                selectedTab = it.second
                refreshTabs()
            }
        }
    }

    private fun refreshTabs() {
        listOf(
            generalInfoTab,
            mediationsTab,
            adNetworksTab,
            featuresTab
        ).forEach {
            // Every tab is reset to black on transparent first, so only the tab chosen below stays
            // highlighted.
            it.setTextColor(ResourcesCompat.getColor(resources, android.R.color.black, null))
            it.setBackgroundResource(android.R.color.transparent)
        }
        val selectedView = when (selectedTab) {
            DashboardTab.GENERAL_INFO -> generalInfoTab
            DashboardTab.MEDIATIONS -> mediationsTab
            DashboardTab.AD_NETWORKS -> adNetworksTab
            DashboardTab.FEATURES -> featuresTab
        }
        sectionRecyclers.keys.forEach { tab ->
            sectionRecyclers[tab]?.let {
                // Exactly one section list is shown, the one whose key equals selectedTab.
                it.rv?.isVisible = tab == selectedTab
            }
        }
        disclaimerView?.isVisible = selectedTab == DashboardTab.FEATURES
        // Each separator hides when either neighbouring tab in its pair is selected; selecting
        // MEDIATIONS, for example, hides separators 1 and 2 and shows separator 3.
        separator1?.isVisible =
            listOf(DashboardTab.GENERAL_INFO, DashboardTab.MEDIATIONS).contains(selectedTab)
                .not()
        separator2?.isVisible =
            listOf(DashboardTab.MEDIATIONS, DashboardTab.AD_NETWORKS).contains(selectedTab)
                .not()
        separator3?.isVisible =
            listOf(DashboardTab.AD_NETWORKS, DashboardTab.FEATURES).contains(selectedTab)
                .not()
        selectedView?.let {
            it.setTextColor(ResourcesCompat.getColor(it.resources, android.R.color.white, null))
            it.setBackgroundResource(R.drawable.dashboard_selected_tab_bg)
        }
    }

    /**
     * The RecyclerView is nullable so a layout without that list still yields an entry whose
     * adapter can be updated.
     */
    data class SectionRecyclerAndAdapter(
        val rv: RecyclerView?,
        val adapter: SectionAdapter
    )

    companion object {
        // Logs the call before starting the activity; a null intent is ignored.
        fun startActivityWithLog(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        fun launch(context: Context, mediation: AdSdk) {
            val intent = Intent(context, DashboardActivity::class.java)
            // Stored as an Int because onCreate reads it back with getIntExtra under the same
            // "MEDIATION" key.
            intent.putExtra("MEDIATION", mediation.id.toInt())
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity, such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityWithLog(context, intent)
        }
    }
}
