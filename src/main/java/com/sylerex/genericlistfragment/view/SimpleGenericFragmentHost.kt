package com.sylerex.genericlistfragment.view

interface SimpleGenericFragmentHost {

    fun getUniqueScopeId(): String
    fun setScopeCreated(value: Boolean)
    fun getScopeCreated(): Boolean

    /**
     * The fragment key defaults to an empty string.
     */
    fun <R> getActionInterface(fragmentKey: String = ""): ActionInterfaceInstance<R>

}
