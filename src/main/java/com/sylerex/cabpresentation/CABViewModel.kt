package com.sylerex.cabpresentation

import kotlinx.coroutines.Job

/**
 * A view model that keeps its running jobs keyed by the tag of the Loading they started with, so a
 * cancelled loading dialog can cancel its job.
 */
interface CABViewModel {
    val jobMap: HashMap<String, Job>
}
