/*
 * A host exposes a scope id, a scope-created flag, and action interfaces looked up by fragment
 * key.
 */
package com.sylerex.genericlistfragment.view

interface SimpleGenericFragmentHost {

    val uniqueScopeId: String
    var scopeCreated: Boolean

    fun <R> getActionInterface(fragmentKey: String = ""): ActionInterfaceInstance<R>

}
